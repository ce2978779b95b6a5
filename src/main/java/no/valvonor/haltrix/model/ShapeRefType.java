/*
 * Describes a reference from one figure to another: its draw order and the flags for visibility,
 * height and width locking, and dragging, each bound to an XML element. Besides the bound getters,
 * it derives a plain string id from the wrapped shape id.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Referanse til en annen figur. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShapeRefType", propOrder = {
	"shapeid",
	"drawindex",
	"isActive",
	"lockHeight",
	"lockWidth",
	"dragAllowed"
})
public class ShapeRefType {

	@XmlElement(name = "Shapeid")
	protected ExtendedStringType shapeid;
	// Plain int, so a missing Drawindex element reads as 0.
	@XmlElement(name = "Drawindex")
	protected int drawindex;
	@XmlElement(name = "IsActive")
	protected ExtendedBooleanType isActive;
	@XmlElement(name = "LockHeight")
	protected ExtendedBooleanType lockHeight;
	@XmlElement(name = "LockWidth")
	protected ExtendedBooleanType lockWidth;
	@XmlElement(name = "DragAllowed")
	protected ExtendedBooleanType dragAllowed;

	public ExtendedStringType getShapeid() {
		return shapeid;
	}

	public int getDrawindex() {
		return drawindex;
	}

	public void setDrawindex(int value) {
		this.drawindex = value;
	}

	public ExtendedBooleanType getIsActive() {
		return isActive;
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

	/** Derived, not an XML element: OID segment "Id" = the referenced shape id. */
	public String getId() {
		// Returns null when no Shapeid element was present, instead of failing on the null
		// wrapper. Otherwise it returns whatever the wrapper's getValue gives.
		return shapeid == null ? null : shapeid.getValue();
	}

}
