/*
 * Plain JAXB record of four string fields for one control component of an archived circuit. Field
 * access binds each field to its named element in propOrder order. No value is validated.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Styrekomponent for en arkivert kurs. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArkivElementStyringType", propOrder = {
	"ref1",
	"ref5",
	"styringKomponentId",
	"type"
})
public class ArkivElementStyringType {

	@XmlElement(name = "Ref1")
	protected String ref1;
	@XmlElement(name = "Ref5")
	protected String ref5;
	@XmlElement(name = "StyringKomponentId")
	protected String styringKomponentId;
	@XmlElement(name = "Type")
	protected String type;

	public String getRef1() {
		return ref1;
	}

	public void setRef1(String value) {
		this.ref1 = value;
	}

	public String getRef5() {
		return ref5;
	}

	public void setRef5(String value) {
		this.ref5 = value;
	}

	public String getStyringKomponentId() {
		return styringKomponentId;
	}

	public void setStyringKomponentId(String value) {
		this.styringKomponentId = value;
	}

	public String getType() {
		return type;
	}

	// Any string is accepted and written back unchanged.
	public void setType(String value) {
		this.type = value;
	}

}
