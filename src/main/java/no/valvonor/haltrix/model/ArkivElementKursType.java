/*
 * JAXB-bound record for one archived circuit, where each field maps to the element named in its
 * @XmlElement. propOrder fixes the element order on marshalling. All values are kept as strings,
 * including cable length and load figures, so nothing is parsed or range-checked here.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Arkivert kurs (avgang) i et arkivelement. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArkivElementKursType", propOrder = {
	"kabelForlegning",
	"kabelId",
	"kabelLengde",
	"kursbetegnelse",
	"lastCos",
	"lastKW",
	"ref1",
	"styring",
	"vernId",
	"kursNr"
})
public class ArkivElementKursType {

	// XmlAccessType.FIELD makes JAXB read and write these fields directly, so a field is bound
	// even when it has no getter.
	@XmlElement(name = "KabelForlegning")
	protected String kabelForlegning;
	@XmlElement(name = "KabelId")
	protected String kabelId;
	@XmlElement(name = "KabelLengde")
	protected String kabelLengde;
	@XmlElement(name = "Kursbetegnelse")
	protected String kursbetegnelse;
	@XmlElement(name = "LastCos")
	protected String lastCos;
	@XmlElement(name = "LastKW")
	protected String lastKW;
	@XmlElement(name = "Ref1")
	protected String ref1;
	// Repeated Styring elements sit directly under this element, with no wrapper element.
	@XmlElement(name = "Styring")
	protected List<ArkivElementStyringType> styring;
	@XmlElement(name = "VernId")
	protected String vernId;
	@XmlElement(name = "KursNr")
	protected String kursNr;

	public String getKabelForlegning() {
		return kabelForlegning;
	}

	public void setKabelForlegning(String value) {
		this.kabelForlegning = value;
	}

	public String getKabelId() {
		return kabelId;
	}

	public void setKabelId(String value) {
		this.kabelId = value;
	}

	public String getKabelLengde() {
		return kabelLengde;
	}

	public void setKabelLengde(String value) {
		this.kabelLengde = value;
	}

	public String getKursbetegnelse() {
		return kursbetegnelse;
	}

	public void setKursbetegnelse(String value) {
		this.kursbetegnelse = value;
	}

	public String getLastCos() {
		return lastCos;
	}

	public void setLastCos(String value) {
		this.lastCos = value;
	}

	public String getLastKW() {
		return lastKW;
	}

	public void setLastKW(String value) {
		this.lastKW = value;
	}

	public String getRef1() {
		return ref1;
	}

	public void setRef1(String value) {
		this.ref1 = value;
	}

	// Creates the list on first use and returns the live list. There is no setter, so callers add
	// or remove styring entries through this list.
	public List<ArkivElementStyringType> getStyring() {
		if (styring == null) {
			styring = new ArrayList<ArkivElementStyringType>();
		}
		return this.styring;
	}

	public String getVernId() {
		return vernId;
	}

	public void setVernId(String value) {
		this.vernId = value;
	}

	// kursNr has only a setter, but field access still marshals it, as the last element in
	// propOrder.
	public void setKursNr(String value) {
		this.kursNr = value;
	}

}
