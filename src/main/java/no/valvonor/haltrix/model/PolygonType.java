/*
 * Binds a polygon draw object: an ExtendedStringType ID, an int draw index, visibility, lock and
 * drag flags in ExtendedBooleanType wrappers, and an ordered list of XYPointType points. Outside
 * the package only the draw index has a setter; the points list is changed through its getter,
 * which returns the field itself. getCount is computed from that list and is not written to the
 * XML, since field access binds fields only.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Polygon-tegneobjekt. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PolygonType", propOrder = {
	"id",
	"drawindex",
	"isVisible",
	"points",
	"lockHeight",
	"lockWidth",
	"dragAllowed"
})
public class PolygonType {

	@XmlElement(name = "ID")
	protected ExtendedStringType id;
	// Primitive, so a missing Drawindex element unmarshals as 0 and the value is always written.
	@XmlElement(name = "Drawindex")
	protected int drawindex;
	@XmlElement(name = "IsVisible")
	protected ExtendedBooleanType isVisible;
	// The list order is the order of the Points elements in the XML, and marshalling writes them
	// back in list order.
	@XmlElement(name = "Points")
	protected List<XYPointType> points;
	@XmlElement(name = "LockHeight")
	protected ExtendedBooleanType lockHeight;
	@XmlElement(name = "LockWidth")
	protected ExtendedBooleanType lockWidth;
	@XmlElement(name = "DragAllowed")
	protected ExtendedBooleanType dragAllowed;

	public ExtendedStringType getID() {
		return id;
	}

	public int getDrawindex() {
		return drawindex;
	}

	public void setDrawindex(int value) {
		this.drawindex = value;
	}

	public ExtendedBooleanType getIsVisible() {
		return isVisible;
	}

	public List<XYPointType> getPoints() {
		if (points == null) {
			points = new ArrayList<XYPointType>();
		}
		return this.points;
	}

	public ExtendedBooleanType getLockHeight() {
		return lockHeight;
	}

	public ExtendedBooleanType getLockWidth() {
		return lockWidth;
	}

	public ExtendedBooleanType getDragAllowed() {
		return dragAllowed;
	}

	/** Derived, not an XML element: OID segment "Count" = number of points. */
	public Integer getCount() {
		// Goes through getPoints, so on a polygon whose list is still null this first stores an
		// empty list and returns 0; with three points it returns 3.
		return Integer.valueOf(getPoints().size());
	}

}
