/*
 * One polygon point whose x and y each sit in an ExtendedIntegerType wrapper with a getter only; a
 * missing X or Y element makes that getter return null.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Punkt i et polygon. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XYPointType", propOrder = {
	"x",
	"y"
})
public class XYPointType {

	@XmlElement(name = "X")
	protected ExtendedIntegerType x;
	@XmlElement(name = "Y")
	protected ExtendedIntegerType y;

	public ExtendedIntegerType getX() {
		return x;
	}

	public ExtendedIntegerType getY() {
		return y;
	}

}
