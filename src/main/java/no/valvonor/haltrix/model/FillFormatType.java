/*
 * Groups three wrappers, DoFill, Alpha and Color, each holding a value next to an expression. JAXB
 * binds them directly to the fields in that order.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Fyllformat for en figur. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FillFormatType", propOrder = {
	"doFill",
	"alpha",
	"color"
})
public class FillFormatType {

	// This class has no setters, so these three fields are filled only by unmarshalling, and each
	// getter returns null when its element is absent.
	@XmlElement(name = "DoFill")
	protected ExtendedBooleanType doFill;
	@XmlElement(name = "Alpha")
	protected ExtendedIntegerType alpha;
	@XmlElement(name = "Color")
	protected ExtendedColorType color;

	public ExtendedBooleanType getDoFill() {
		return doFill;
	}

	public ExtendedIntegerType getAlpha() {
		return alpha;
	}

	public ExtendedColorType getColor() {
		return color;
	}

}
