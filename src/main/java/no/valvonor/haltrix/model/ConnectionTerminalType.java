/*
 * Named connection point on a shape whose fields can only be filled by unmarshalling, since no
 * setters exist. X and Y are ExtendedIntegerType, so a coordinate can carry an expression such as
 * the RIGHT or TOP codes from HaltrixObjectFactory.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Tilkoblingspunkt pa en figur. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConnectionTerminalType", propOrder = {
	"name",
	"x",
	"y"
})
public class ConnectionTerminalType {

	@XmlElement(name = "Name")
	protected String name;
	@XmlElement(name = "X")
	protected ExtendedIntegerType x;
	@XmlElement(name = "Y")
	protected ExtendedIntegerType y;

	public String getName() {
		return name;
	}

	public ExtendedIntegerType getX() {
		return x;
	}

	public ExtendedIntegerType getY() {
		return y;
	}

}
