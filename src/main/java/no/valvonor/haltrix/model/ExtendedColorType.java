/*
 * Wraps a ColorType under a Color element plus an Expression string. Field access means JAXB reads
 * and writes the two fields directly, with Color written first.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Farge med uttrykk. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtendedColorType", propOrder = {
	"color",
	"expression"
})
public class ExtendedColorType {

	// Null when the Color element is missing, so callers must check it before reading anything
	// from it.
	@XmlElement(name = "Color")
	protected ColorType color;
	@XmlElement(name = "Expression")
	protected String expression;

	public ColorType getColor() {
		return color;
	}

	public void setColor(ColorType value) {
		this.color = value;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String value) {
		this.expression = value;
	}

}
