/*
 * Wraps the repeated Komponent element as a list of KomponentType. KomponentType and
 * KursKomponentType hold instances of it for nested component lists.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Liste av komponenter. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KomponenterType", propOrder = {
	"komponent"
})
public class KomponenterType {

	@XmlElement(name = "Komponent")
	protected List<KomponentType> komponent;

	// Creates the list on first call and returns it live, so callers add components to it
	// directly.
	public List<KomponentType> getKomponent() {
		if (komponent == null) {
			komponent = new ArrayList<KomponentType>();
		}
		return this.komponent;
	}

}
