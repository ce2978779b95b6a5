/*
 * Wraps the repeated KursKomponent element as a list of KursKomponentType entries, bound directly
 * to the field.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Liste av kurser. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KursKomponentListeType", propOrder = {
	"kursKomponent"
})
public class KursKomponentListeType {

	@XmlElement(name = "KursKomponent")
	protected List<KursKomponentType> kursKomponent;

	// Builds an empty ArrayList on first call if none was unmarshalled and returns the same live
	// list afterwards. There is no setter, so entries are added through this list.
	public List<KursKomponentType> getKursKomponent() {
		if (kursKomponent == null) {
			kursKomponent = new ArrayList<KursKomponentType>();
		}
		return this.kursKomponent;
	}

}
