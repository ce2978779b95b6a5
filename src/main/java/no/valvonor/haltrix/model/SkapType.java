/*
 * Binds one FordelingHoved and one FordelingUnder element. Both have getters and setters, and
 * either is null when its element is absent or was never set.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Skap i kortslutningsberegning. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SkapType", propOrder = {
	"fordelingHoved",
	"fordelingUnder"
})
public class SkapType {

	// propOrder writes FordelingHoved before FordelingUnder.
	@XmlElement(name = "FordelingHoved")
	protected FordelingHovedType fordelingHoved;
	@XmlElement(name = "FordelingUnder")
	protected FordelingUnderType fordelingUnder;

	public FordelingHovedType getFordelingHoved() {
		return fordelingHoved;
	}

	public void setFordelingHoved(FordelingHovedType value) {
		this.fordelingHoved = value;
	}

	public FordelingUnderType getFordelingUnder() {
		return fordelingUnder;
	}

	public void setFordelingUnder(FordelingUnderType value) {
		this.fordelingUnder = value;
	}

}
