/*
 * Binds one page of projects: Count, TotalCount and the ProjectType list. Count and TotalCount are
 * boxed Integers, so either can be null and is then left out of the XML. Nothing ties Count to the
 * list size, so callers set it themselves.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Side av prosjekter. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProjectsType", propOrder = {
	"count",
	"totalCount",
	"project"
})
public class ProjectsType {

	@XmlElement(name = "Count")
	protected Integer count;
	@XmlElement(name = "TotalCount")
	protected Integer totalCount;
	@XmlElement(name = "Project")
	protected List<ProjectType> project;

	public Integer getCount() {
		return count;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	// Lazily created, and returns the field itself; setCount does not follow its size.
	public List<ProjectType> getProject() {
		if (project == null) {
			project = new ArrayList<ProjectType>();
		}
		return this.project;
	}

	public void setCount(Integer value) {
		this.count = value;
	}

	public void setTotalCount(Integer value) {
		this.totalCount = value;
	}

}
