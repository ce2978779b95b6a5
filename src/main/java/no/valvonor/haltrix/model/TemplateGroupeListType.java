/*
 * Wraps the repeated TemplateGroupeList element, where each entry is one template group.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Liste av malgrupper. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TemplateGroupeListType", propOrder = {
	"templateGroupeList"
})
public class TemplateGroupeListType {

	@XmlElement(name = "TemplateGroupeList")
	protected List<TemplateGroupeType> templateGroupeList;

	// Creates and keeps the list on first call, so it never returns null. Editing the result is
	// the only way to fill the list from code.
	public List<TemplateGroupeType> getTemplateGroupeList() {
		if (templateGroupeList == null) {
			templateGroupeList = new ArrayList<TemplateGroupeType>();
		}
		return this.templateGroupeList;
	}

}
