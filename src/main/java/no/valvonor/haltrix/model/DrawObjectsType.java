/*
 * Collects the drawing primitives of one shape in five lists, each created on first access and
 * returned live. Because propOrder groups elements by kind, marshalling writes all rectangles,
 * then ellipses, texts, polygons and shaperefs. Any interleaving of kinds in the source XML is
 * lost on a round trip.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Tegneobjekter i en figur. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DrawObjectsType", propOrder = {
	"rectangle",
	"ellipse",
	"text",
	"polygon",
	"shaperef"
})
public class DrawObjectsType {

	@XmlElement(name = "Rectangle")
	protected List<RectangleType> rectangle;
	@XmlElement(name = "Ellipse")
	protected List<EllipseType> ellipse;
	@XmlElement(name = "Text")
	protected List<TextType> text;
	@XmlElement(name = "Polygon")
	protected List<PolygonType> polygon;
	@XmlElement(name = "Shaperef")
	protected List<ShapeRefType> shaperef;

	public List<RectangleType> getRectangle() {
		if (rectangle == null) {
			rectangle = new ArrayList<RectangleType>();
		}
		return this.rectangle;
	}

	public List<EllipseType> getEllipse() {
		if (ellipse == null) {
			ellipse = new ArrayList<EllipseType>();
		}
		return this.ellipse;
	}

	public List<TextType> getText() {
		if (text == null) {
			text = new ArrayList<TextType>();
		}
		return this.text;
	}

	public List<PolygonType> getPolygon() {
		if (polygon == null) {
			polygon = new ArrayList<PolygonType>();
		}
		return this.polygon;
	}

	// The field is named shaperef, but the XML element is Shaperef. The getter therefore reads
	// getShaperef, not getShapeRef.
	public List<ShapeRefType> getShaperef() {
		if (shaperef == null) {
			shaperef = new ArrayList<ShapeRefType>();
		}
		return this.shaperef;
	}

}
