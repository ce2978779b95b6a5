/*
 * Pairs a String value with an Expression string. Both are plain fields that JAXB maps to the
 * Value and Expression elements, in that order.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Tekstverdi med uttrykk. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtendedStringType", propOrder = {
	"value",
	"expression"
})
public class ExtendedStringType {

	// Null when the Value element is absent, and the same holds for Expression.
	@XmlElement(name = "Value")
	protected String value;
	@XmlElement(name = "Expression")
	protected String expression;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String value) {
		this.expression = value;
	}

}
