/*
 * Holds a diagram entry made of an id, a name, a description and a FrameType. JAXB binds the four
 * fields directly and writes them in the order FlowContainerid, Name, Description, Frame.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Flytbeholder i et diagram. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowContainerType", propOrder = {
	"flowContainerid",
	"name",
	"description",
	"frame"
})
public class FlowContainerType {

	@XmlElement(name = "FlowContainerid")
	protected String flowContainerid;
	@XmlElement(name = "Name")
	protected String name;
	@XmlElement(name = "Description")
	protected String description;
	// Has a getter but no setter, so the frame comes only from unmarshalled XML and is null when
	// no Frame element was read. Callers then reach into it through getX, getY and the other
	// wrapper getters.
	@XmlElement(name = "Frame")
	protected FrameType frame;

	public String getFlowContainerid() {
		return flowContainerid;
	}

	public void setFlowContainerid(String value) {
		this.flowContainerid = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public FrameType getFrame() {
		return frame;
	}

}
