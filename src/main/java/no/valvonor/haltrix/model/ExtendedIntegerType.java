/*
 * Pairs a boxed Integer with an Expression string. FrameType and FillFormatType use it for their
 * numeric entries, and JAXB binds both fields directly in the order Value, then Expression.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Heltallsverdi med uttrykk. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtendedIntegerType", propOrder = {
	"value",
	"expression"
})
public class ExtendedIntegerType {

	// Null when Value is absent, so a read such as getX().getValue() on a FrameType needs a null
	// check at both levels.
	@XmlElement(name = "Value")
	protected Integer value;
	@XmlElement(name = "Expression")
	protected String expression;

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String value) {
		this.expression = value;
	}

}
