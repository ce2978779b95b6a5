/*
 * Wraps the repeated KomponentMaal element as a list of KomponentMaalType entries, bound straight
 * to the field.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Tabell over komponentmal (XML-rot "KomponentMaalListe"). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KomponentMaalListeType", propOrder = {
	"komponentMaal"
})
public class KomponentMaalListeType {

	@XmlElement(name = "KomponentMaal")
	protected List<KomponentMaalType> komponentMaal;

	// Creates an empty ArrayList when the field is null and returns that same list on every call,
	// so additions made by callers stay in this object.
	public List<KomponentMaalType> getKomponentMaal() {
		if (komponentMaal == null) {
			komponentMaal = new ArrayList<KomponentMaalType>();
		}
		return this.komponentMaal;
	}

}
