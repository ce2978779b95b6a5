/*
 * Wraps the repeated NettDokKabler elements as a list of NettDokKabelType.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Kabelkatalog. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NettDokKabelListeType", propOrder = {
	"nettDokKabler"
})
public class NettDokKabelListeType {

	@XmlElement(name = "NettDokKabler")
	protected List<NettDokKabelType> nettDokKabler;

	// Creates the list on first call and returns the field itself, so additions become part of
	// what is marshalled. A document with no entries yields an empty list, never null.
	public List<NettDokKabelType> getNettDokKabler() {
		if (nettDokKabler == null) {
			nettDokKabler = new ArrayList<NettDokKabelType>();
		}
		return this.nettDokKabler;
	}

}
