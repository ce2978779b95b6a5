/*
 * Links a source shape and terminal to a target shape and terminal by plain string ids. Nothing
 * here checks that those ids refer to existing shapes or terminals. Moving or renaming a shape
 * therefore needs its connections updated separately.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Forbindelse mellom to tilkoblingspunkt. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConnectionType", propOrder = {
	"connectionid",
	"shapeSourceId",
	"terminalSourceId",
	"shapeTargetId",
	"terminalTargetId"
})
public class ConnectionType {

	@XmlElement(name = "Connectionid")
	protected String connectionid;
	@XmlElement(name = "ShapeSourceId")
	protected String shapeSourceId;
	@XmlElement(name = "TerminalSourceId")
	protected String terminalSourceId;
	@XmlElement(name = "ShapeTargetId")
	protected String shapeTargetId;
	@XmlElement(name = "TerminalTargetId")
	protected String terminalTargetId;

	// connectionid has no getter, but field access still marshals it as the first element.
	public void setConnectionid(String value) {
		this.connectionid = value;
	}

	public String getShapeSourceId() {
		return shapeSourceId;
	}

	public void setShapeSourceId(String value) {
		this.shapeSourceId = value;
	}

	public String getTerminalSourceId() {
		return terminalSourceId;
	}

	public void setTerminalSourceId(String value) {
		this.terminalSourceId = value;
	}

	public String getShapeTargetId() {
		return shapeTargetId;
	}

	public void setShapeTargetId(String value) {
		this.shapeTargetId = value;
	}

	public String getTerminalTargetId() {
		return terminalTargetId;
	}

	public void setTerminalTargetId(String value) {
		this.terminalTargetId = value;
	}

}
