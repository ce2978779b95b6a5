/*
 * Groups the five line attributes Cap, Join, Style, Width and Color, each held in an Extended
 * wrapper type rather than a primitive. There are getters but no setters, so values reach it
 * through JAXB, which writes the fields directly, or through same-package code, since the fields
 * are protected.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Linjeformat for en figur. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LineFormatType", propOrder = {
	"cap",
	"join",
	"style",
	"width",
	"color"
})
public class LineFormatType {

	// Each wrapper is null when its element is absent, so callers must check before reading it.
	@XmlElement(name = "Cap")
	protected ExtendedIntegerType cap;
	@XmlElement(name = "Join")
	protected ExtendedIntegerType join;
	@XmlElement(name = "Style")
	protected ExtendedIntegerType style;
	@XmlElement(name = "Width")
	protected ExtendedDoubleType width;
	@XmlElement(name = "Color")
	protected ExtendedColorType color;

	public ExtendedIntegerType getCap() {
		return cap;
	}

	public ExtendedIntegerType getJoin() {
		return join;
	}

	public ExtendedIntegerType getStyle() {
		return style;
	}

	public ExtendedDoubleType getWidth() {
		return width;
	}

	public ExtendedColorType getColor() {
		return color;
	}

}
