/*
 * Holds a figure's font settings (name, height and style), each in an Extended wrapper type with a
 * getter only, so the values come from unmarshalling.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Skriftformat for en figur. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextFormatType", propOrder = {
	"name",
	"height",
	"style"
})
public class TextFormatType {

	@XmlElement(name = "Name")
	protected ExtendedStringType name;
	// Height and style are separate wrapper objects, and either is null when its element is
	// missing.
	@XmlElement(name = "Height")
	protected ExtendedIntegerType height;
	@XmlElement(name = "Style")
	protected ExtendedIntegerType style;

	public ExtendedStringType getName() {
		return name;
	}

	public ExtendedIntegerType getHeight() {
		return height;
	}

	public ExtendedIntegerType getStyle() {
		return style;
	}

}
