/*
 * Holds a nullable Boolean together with an Expression string. JAXB fills the fields directly and
 * writes Value before Expression.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Boolsk verdi med uttrykk. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtendedBooleanType", propOrder = {
	"value",
	"expression"
})
public class ExtendedBooleanType {

	// Boxed so that an absent Value element stays null instead of defaulting to false.
	@XmlElement(name = "Value")
	protected Boolean value;
	@XmlElement(name = "Expression")
	protected String expression;

	// Returns the boxed field as it is, so using the result directly in an if condition throws
	// NullPointerException when no Value was read.
	public Boolean isValue() {
		return value;
	}

	public void setValue(Boolean value) {
		this.value = value;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String value) {
		this.expression = value;
	}

}
