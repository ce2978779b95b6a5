/*
 * Describes one text draw object: id, draw order, visibility, position and size, the text itself,
 * alignment, and the lock and drag flags, bound to XML in propOrder sequence. Only the draw order
 * and the alignment have setters. All other values are set by unmarshalling through the fields.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Tekst-tegneobjekt. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextType", propOrder = {
	"id",
	"drawindex",
	"isVisible",
	"x",
	"y",
	"width",
	"height",
	"string",
	"align",
	"lockHeight",
	"lockWidth",
	"dragAllowed"
})
public class TextType {

	@XmlElement(name = "ID")
	protected ExtendedStringType id;
	// Primitive int, unlike the wrapped fields, so it reads as 0 when missing and can never be
	// null.
	@XmlElement(name = "Drawindex")
	protected int drawindex;
	@XmlElement(name = "IsVisible")
	protected ExtendedBooleanType isVisible;
	@XmlElement(name = "X")
	protected ExtendedIntegerType x;
	@XmlElement(name = "Y")
	protected ExtendedIntegerType y;
	@XmlElement(name = "Width")
	protected ExtendedIntegerType width;
	@XmlElement(name = "Height")
	protected ExtendedIntegerType height;
	@XmlElement(name = "String")
	protected ExtendedStringType string;
	@XmlElement(name = "Align")
	protected ExtendedIntegerType align;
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

	public ExtendedStringType getString() {
		return string;
	}

	public ExtendedIntegerType getAlign() {
		return align;
	}

	// Replaces the whole alignment wrapper. Passing null leaves the Align element out when the
	// object is marshalled.
	public void setAlign(ExtendedIntegerType value) {
		this.align = value;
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
