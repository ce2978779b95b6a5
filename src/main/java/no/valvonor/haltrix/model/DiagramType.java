/*
 * Root record for one diagram. It holds identity, template name and comments, two dateTime stamps,
 * and the shapes, connections and flow containers. Shapes and connections are single wrapper
 * objects, whereas flow containers are a repeated element directly under the diagram.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** Diagram (XML-rot "Diagram"). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiagramType", propOrder = {
	"diagramid",
	"template",
	"comments",
	"created",
	"accessed",
	"shapes",
	"connections",
	"flowContainer"
})
public class DiagramType {

	@XmlElement(name = "Diagramid")
	protected String diagramid;
	@XmlElement(name = "Template")
	protected String template;
	@XmlElement(name = "Comments")
	protected String comments;
	// Bound as xs:dateTime. IDatamanager.makeXMLGregorianCalendar converts a Date into this type.
	@XmlElement(name = "Created")
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar created;
	@XmlElement(name = "Accessed")
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar accessed;
	@XmlElement(name = "Shapes")
	protected ShapesType shapes;
	@XmlElement(name = "Connections")
	protected ConnectionsType connections;
	@XmlElement(name = "FlowContainer")
	protected List<FlowContainerType> flowContainer;

	public String getDiagramid() {
		return diagramid;
	}

	public void setDiagramid(String value) {
		this.diagramid = value;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String value) {
		this.template = value;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String value) {
		this.comments = value;
	}

	public XMLGregorianCalendar getCreated() {
		return created;
	}

	public void setCreated(XMLGregorianCalendar value) {
		this.created = value;
	}

	public XMLGregorianCalendar getAccessed() {
		return accessed;
	}

	public void setAccessed(XMLGregorianCalendar value) {
		this.accessed = value;
	}

	// Unlike getFlowContainer, this plain getter can return null when the XML had no Shapes
	// element. Callers must check for null or call setShapes first. getConnections behaves the
	// same way.
	public ShapesType getShapes() {
		return shapes;
	}

	public void setShapes(ShapesType value) {
		this.shapes = value;
	}

	public ConnectionsType getConnections() {
		return connections;
	}

	public void setConnections(ConnectionsType value) {
		this.connections = value;
	}

	// Created lazily and returned live, so it is never null.
	public List<FlowContainerType> getFlowContainer() {
		if (flowContainer == null) {
			flowContainer = new ArrayList<FlowContainerType>();
		}
		return this.flowContainer;
	}

}
