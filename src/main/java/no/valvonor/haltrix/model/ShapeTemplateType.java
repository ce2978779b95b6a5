/*
 * One palette template entry that keeps a figure as an XML string, together with its name,
 * description and two database foreign keys, in the element order given by propOrder. All five
 * values have both getters and setters, so the object can be built in code as well as
 * unmarshalled.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Figurmal i paletten (figur som XML). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShapeTemplateType", propOrder = {
	"description",
	"name",
	"fkDatabaseIDTemplate",
	"fkDatabaseIDTemplateGroupe",
	"xml"
})
public class ShapeTemplateType {

	@XmlElement(name = "Description")
	protected String description;
	@XmlElement(name = "Name")
	protected String name;
	// The two foreign keys are primitive ints. A missing element reads as 0, and an object that
	// was never set still writes 0 rather than leaving the element out.
	@XmlElement(name = "FkDatabaseIDTemplate")
	protected int fkDatabaseIDTemplate;
	@XmlElement(name = "FkDatabaseIDTemplateGroupe")
	protected int fkDatabaseIDTemplateGroupe;
	@XmlElement(name = "Xml")
	protected String xml;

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

	public void setFkDatabaseIDTemplate(int value) {
		this.fkDatabaseIDTemplate = value;
	}

	public void setFkDatabaseIDTemplateGroupe(int value) {
		this.fkDatabaseIDTemplateGroupe = value;
	}

	public void setXml(String value) {
		this.xml = value;
	}

	public int getFkDatabaseIDTemplate() {
		return fkDatabaseIDTemplate;
	}

	public int getFkDatabaseIDTemplateGroupe() {
		return fkDatabaseIDTemplateGroupe;
	}

	public String getXml() {
		return xml;
	}

}
