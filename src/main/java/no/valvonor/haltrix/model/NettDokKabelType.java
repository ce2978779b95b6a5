/*
 * Holds one entry of the NettDok cable list: two doubles, three ints and two strings. JAXB fills
 * the fields directly in propOrder sequence. Outside the package they can only be read, since
 * there are no setters.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Kabeltype. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NettDokKabelType", propOrder = {
	"dTverrsnitt",
	"dTverrsnittJ",
	"lFaser",
	"lLnr",
	"lSpenning",
	"sKabelType",
	"sLederId"
})
public class NettDokKabelType {

	// The numeric fields are primitives, so a missing element reads as 0 or 0.0 rather than null,
	// and the value is always written on marshalling.
	@XmlElement(name = "DTverrsnitt")
	protected double dTverrsnitt;
	@XmlElement(name = "DTverrsnittJ")
	protected double dTverrsnittJ;
	@XmlElement(name = "LFaser")
	protected int lFaser;
	@XmlElement(name = "LLnr")
	protected int lLnr;
	@XmlElement(name = "LSpenning")
	protected int lSpenning;
	// The two strings stay null when absent and keep their text exactly as given.
	@XmlElement(name = "SKabelType")
	protected String sKabelType;
	@XmlElement(name = "SLederId")
	protected String sLederId;

	public double getDTverrsnitt() {
		return dTverrsnitt;
	}

	public double getDTverrsnittJ() {
		return dTverrsnittJ;
	}

	public int getLFaser() {
		return lFaser;
	}

	public int getLLnr() {
		return lLnr;
	}

	public int getLSpenning() {
		return lSpenning;
	}

	public String getSKabelType() {
		return sKabelType;
	}

	public String getSLederId() {
		return sLederId;
	}

}
