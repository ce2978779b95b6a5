/*
 * Holds raw bytes in a single Data element. JAXB writes a byte[] as base64 text in the XML.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Binaerdata (base64), f.eks. PDF. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BinaryType", propOrder = {
	"data"
})
public class BinaryType {

	@XmlElement(name = "Data")
	protected byte[] data;

	// Returns the stored array itself, so changing it changes what is later marshalled.
	public byte[] getData() {
		return data;
	}

	public void setData(byte[] value) {
		this.data = value;
	}

}
