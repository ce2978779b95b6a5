/*
 * Pairs a boxed Double value with an Expression string. JAXB binds the fields one by one and
 * writes them in the order Value, then Expression.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Desimalverdi med uttrykk. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtendedDoubleType", propOrder = {
	"value",
	"expression"
})
public class ExtendedDoubleType {

	// Boxed so that a missing Value element gives null instead of 0.0, and auto-unboxing a null
	// return from getValue throws NullPointerException.
	@XmlElement(name = "Value")
	protected Double value;
	@XmlElement(name = "Expression")
	protected String expression;

	public Double getValue() {
		return value;
	}

	public void setValue(Double value) {
		this.value = value;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String value) {
		this.expression = value;
	}

}
