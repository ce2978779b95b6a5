/*
 * One palette template group: a database id, a name and a description, plus the templates that
 * belong to it. Each of those templates in turn holds its shape templates.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Malgruppe i paletten. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TemplateGroupeType", propOrder = {
	"databaseID",
	"description",
	"name",
	"template"
})
public class TemplateGroupeType {

	// Primitive int, so an absent DatabaseID element reads as 0.
	@XmlElement(name = "DatabaseID")
	protected int databaseID;
	@XmlElement(name = "Description")
	protected String description;
	@XmlElement(name = "Name")
	protected String name;
	@XmlElement(name = "Template")
	protected List<TemplateType> template;

	public int getDatabaseID() {
		return databaseID;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	// Returns a live list created on first call. Add templates to it directly, since the list has
	// no setter.
	public List<TemplateType> getTemplate() {
		if (template == null) {
			template = new ArrayList<TemplateType>();
		}
		return this.template;
	}

	public void setDatabaseID(int value) {
		this.databaseID = value;
	}

}
