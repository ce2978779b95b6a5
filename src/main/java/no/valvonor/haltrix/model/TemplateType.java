/*
 * One template in a palette group: its database id, the id of its group, a name, a description and
 * a list of shape templates, each of which carries a figure as XML. The scalar values have getters
 * and setters, while the shape templates are reached through a lazily created list.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Mal i paletten. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TemplateType", propOrder = {
	"databaseID",
	"description",
	"fkDatabaseIDTemplateGroupe",
	"name",
	"shapeTemplate"
})
public class TemplateType {

	@XmlElement(name = "DatabaseID")
	protected int databaseID;
	@XmlElement(name = "Description")
	protected String description;
	// Both ids are primitive ints, so missing elements read as 0. The group key is stored here
	// even when the template sits inside a TemplateGroupeType.
	@XmlElement(name = "FkDatabaseIDTemplateGroupe")
	protected int fkDatabaseIDTemplateGroupe;
	@XmlElement(name = "Name")
	protected String name;
	@XmlElement(name = "ShapeTemplate")
	protected List<ShapeTemplateType> shapeTemplate;

	public int getDatabaseID() {
		return databaseID;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public int getFkDatabaseIDTemplateGroupe() {
		return fkDatabaseIDTemplateGroupe;
	}

	public void setFkDatabaseIDTemplateGroupe(int value) {
		this.fkDatabaseIDTemplateGroupe = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	// Never null, and the returned list is the field itself, so anything added to it is
	// marshalled.
	public List<ShapeTemplateType> getShapeTemplate() {
		if (shapeTemplate == null) {
			shapeTemplate = new ArrayList<ShapeTemplateType>();
		}
		return this.shapeTemplate;
	}

	public void setDatabaseID(int value) {
		this.databaseID = value;
	}

}
