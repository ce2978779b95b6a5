/*
 * Search result holding the archive elements found and two counts. The counts are primitive ints,
 * so an absent Levert or Mulige element reads as 0.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Resultat av arkivsok: arkivelementer med antall levert/mulige. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArkivElementListeType", propOrder = {
	"levert",
	"liste",
	"mulige"
})
public class ArkivElementListeType {

	@XmlElement(name = "Levert")
	protected int levert;
	@XmlElement(name = "Liste")
	protected List<ArkivElementType> liste;
	@XmlElement(name = "Mulige")
	protected int mulige;

	public int getLevert() {
		return levert;
	}

	// Created lazily and returned live, with no setter. Results are added through this list.
	public List<ArkivElementType> getListe() {
		if (liste == null) {
			liste = new ArrayList<ArkivElementType>();
		}
		return this.liste;
	}

	public int getMulige() {
		return mulige;
	}

	public void setLevert(int value) {
		this.levert = value;
	}

	public void setMulige(int value) {
		this.mulige = value;
	}

}
