/*
 * Gives four ExtendedIntegerType wrappers and four ExtendedBooleanType wrappers, each able to
 * carry an expression next to its value. JAXB binds all eight fields directly in the order X, Y,
 * Width, Height, ShowBox, LockHeight, LockWidth, DragAllowed.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Posisjon og storrelse for figur eller flytbeholder. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FrameType", propOrder = {
	"x",
	"y",
	"width",
	"height",
	"showBox",
	"lockHeight",
	"lockWidth",
	"dragAllowed"
})
public class FrameType {

	// There are no setters, so these wrappers come only from unmarshalling. Any of them may be
	// null when its element is missing, and a wrapper that is present may still hold a null value.
	@XmlElement(name = "X")
	protected ExtendedIntegerType x;
	@XmlElement(name = "Y")
	protected ExtendedIntegerType y;
	@XmlElement(name = "Width")
	protected ExtendedIntegerType width;
	@XmlElement(name = "Height")
	protected ExtendedIntegerType height;
	@XmlElement(name = "ShowBox")
	protected ExtendedBooleanType showBox;
	@XmlElement(name = "LockHeight")
	protected ExtendedBooleanType lockHeight;
	@XmlElement(name = "LockWidth")
	protected ExtendedBooleanType lockWidth;
	@XmlElement(name = "DragAllowed")
	protected ExtendedBooleanType dragAllowed;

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

	public ExtendedBooleanType getShowBox() {
		return showBox;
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
