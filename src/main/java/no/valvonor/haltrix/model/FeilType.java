/*
 * Carries one optional text element, SSymbolFeil, bound directly to its field. FordelingHovedType
 * holds a list of these under Feil.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Feilmelding fra kortslutningsberegning. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FeilType", propOrder = {
	"sSymbolFeil"
})
public class FeilType {

	// Null when SSymbolFeil does not appear in the XML.
	@XmlElement(name = "SSymbolFeil")
	protected String sSymbolFeil;

	public String getSSymbolFeil() {
		return sSymbolFeil;
	}

	public void setSSymbolFeil(String value) {
		this.sSymbolFeil = value;
	}

}
