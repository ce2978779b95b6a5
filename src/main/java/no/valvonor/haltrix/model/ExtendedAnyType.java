/*
 * Pairs a Value element with an Expression string. Under FIELD access JAXB binds both fields
 * directly and writes them in the order Value, then Expression.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Verdi (xs:anyType) med uttrykk. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtendedAnyType", propOrder = {
	"value",
	"expression"
})
public class ExtendedAnyType {

	// Typed Object, which JAXB maps as xs:anyType, so the runtime class of the stored value
	// depends on the XML content rather than on this declaration.
	@XmlElement(name = "Value")
	protected Object value;
	@XmlElement(name = "Expression")
	protected String expression;

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String value) {
		this.expression = value;
	}

}
