/*
 * JAXB binding for a Name string and a Data wrapper. Because access is FIELD, JAXB reads and
 * writes the two fields directly, in the propOrder sequence Name then Data, so the accessors play
 * no part in the mapping.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Navngitt tilleggsegenskap for en figur. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExPropertiesType", propOrder = {
	"name",
	"data"
})
public class ExPropertiesType {

	@XmlElement(name = "Name")
	protected String name;
	// Holds a value together with an expression, and stays null when no Data element is present.
	@XmlElement(name = "Data")
	protected ExtendedAnyType data;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public ExtendedAnyType getData() {
		return data;
	}

	public void setData(ExtendedAnyType value) {
		this.data = value;
	}

}
