/*
 * Binds a rectangle draw object: an ExtendedStringType ID, an int draw index, X, Y, Width, Height,
 * CornerWidth and CornerHeight as ExtendedIntegerType, and visibility, lock and drag flags as
 * ExtendedBooleanType. Only the draw index has a setter. The other values come from unmarshalling
 * or from same-package code that writes the protected fields.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Rektangel-tegneobjekt. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RectangleType", propOrder = {
	"id",
	"drawindex",
	"isVisible",
	"x",
	"y",
	"width",
	"height",
	"cornerWidth",
	"cornerHeight",
	"lockHeight",
	"lockWidth",
	"dragAllowed"
})
public class RectangleType {

	@XmlElement(name = "ID")
	protected ExtendedStringType id;
	// Drawindex is the only primitive here: it defaults to 0 and is always written. Every wrapper
	// field is null until set and is then omitted.
	@XmlElement(name = "Drawindex")
	protected int drawindex;
	@XmlElement(name = "IsVisible")
	protected ExtendedBooleanType isVisible;
	// The six integer wrappers are independent. Nothing here checks their values against each
	// other or requires any of them to be present.
	@XmlElement(name = "X")
	protected ExtendedIntegerType x;
	@XmlElement(name = "Y")
	protected ExtendedIntegerType y;
	@XmlElement(name = "Width")
	protected ExtendedIntegerType width;
	@XmlElement(name = "Height")
	protected ExtendedIntegerType height;
	@XmlElement(name = "CornerWidth")
	protected ExtendedIntegerType cornerWidth;
	@XmlElement(name = "CornerHeight")
	protected ExtendedIntegerType cornerHeight;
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

	// Plain assignment with no range check; negative values are stored as given.
	public void setDrawindex(int value) {
		this.drawindex = value;
	}

	public ExtendedBooleanType getIsVisible() {
		return isVisible;
	}

	public ExtendedIntegerType getX() {
		return x;
	}

	public ExtendedIntegerType getY() {
		return y;
	}

	public ExtendedIntegerType getWidth() {
		return width;
	}

	public ExtendedIntegerType getHeight() {
		return height;
	}

	public ExtendedIntegerType getCornerWidth() {
		return cornerWidth;
	}

	public ExtendedIntegerType getCornerHeight() {
		return cornerHeight;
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

}
