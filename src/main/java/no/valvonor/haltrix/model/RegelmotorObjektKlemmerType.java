/*
 * Carries one RegelmotorObjektKlemmer record as thirteen strings: seven Input fields with getters
 * and setters, and six Output fields with getters only. From outside the package a caller fills
 * the Input fields. The Output fields can only be read, after they arrive through unmarshalling or
 * same-package code. JAXB writes the fields directly in propOrder sequence, which puts all Input
 * elements before all Output elements.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Regelmotorobjekt for klemmer (Input- og Output-felt). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegelmotorObjektKlemmerType", propOrder = {
	"inputInntakLeder",
	"inputInntakLederAntall",
	"inputInntakLederTverrsnitt",
	"inputInntakSystem",
	"inputKabelid",
	"inputVarenummerHovedbryter",
	"inputVarenummerVern",
	"outputKlemme1Antall",
	"outputKlemme1Varenummer",
	"outputKlemmeNAntall",
	"outputKlemmeNVarenummer",
	"outputKlemmePENAntall",
	"outputKlemmePENVarenummer"
})
public class RegelmotorObjektKlemmerType {

	@XmlElement(name = "InputInntakLeder")
	protected String inputInntakLeder;
	// Counts such as InputInntakLederAntall and InputInntakLederTverrsnitt are held as strings, so
	// no number parsing happens here. A value like "4" is stored and written as that text, and
	// non-numeric text is kept just the same.
	@XmlElement(name = "InputInntakLederAntall")
	protected String inputInntakLederAntall;
	@XmlElement(name = "InputInntakLederTverrsnitt")
	protected String inputInntakLederTverrsnitt;
	@XmlElement(name = "InputInntakSystem")
	protected String inputInntakSystem;
	@XmlElement(name = "InputKabelid")
	protected String inputKabelid;
	@XmlElement(name = "InputVarenummerHovedbryter")
	protected String inputVarenummerHovedbryter;
	@XmlElement(name = "InputVarenummerVern")
	protected String inputVarenummerVern;
	// The Output fields come in pairs of an Antall and a Varenummer string for Klemme1, KlemmeN
	// and KlemmePEN. Each is null when its element is absent and is then omitted when marshalling.
	@XmlElement(name = "OutputKlemme1Antall")
	protected String outputKlemme1Antall;
	@XmlElement(name = "OutputKlemme1Varenummer")
	protected String outputKlemme1Varenummer;
	@XmlElement(name = "OutputKlemmeNAntall")
	protected String outputKlemmeNAntall;
	@XmlElement(name = "OutputKlemmeNVarenummer")
	protected String outputKlemmeNVarenummer;
	@XmlElement(name = "OutputKlemmePENAntall")
	protected String outputKlemmePENAntall;
	@XmlElement(name = "OutputKlemmePENVarenummer")
	protected String outputKlemmePENVarenummer;

	public String getInputInntakLeder() {
		return inputInntakLeder;
	}

	// The setters assign the reference directly, with no trimming or validation. Passing null
	// drops the element from the next marshalled output.
	public void setInputInntakLeder(String value) {
		this.inputInntakLeder = value;
	}

	public String getInputInntakLederAntall() {
		return inputInntakLederAntall;
	}

	public void setInputInntakLederAntall(String value) {
		this.inputInntakLederAntall = value;
	}

	public String getInputInntakLederTverrsnitt() {
		return inputInntakLederTverrsnitt;
	}

	public void setInputInntakLederTverrsnitt(String value) {
		this.inputInntakLederTverrsnitt = value;
	}

	public String getInputInntakSystem() {
		return inputInntakSystem;
	}

	public void setInputInntakSystem(String value) {
		this.inputInntakSystem = value;
	}

	public String getInputKabelid() {
		return inputKabelid;
	}

	public void setInputKabelid(String value) {
		this.inputKabelid = value;
	}

	public String getInputVarenummerHovedbryter() {
		return inputVarenummerHovedbryter;
	}

	public void setInputVarenummerHovedbryter(String value) {
		this.inputVarenummerHovedbryter = value;
	}

	public String getInputVarenummerVern() {
		return inputVarenummerVern;
	}

	public void setInputVarenummerVern(String value) {
		this.inputVarenummerVern = value;
	}

	// The Output getters return the stored text as is, or null if it was never set. There is no
	// setter, so a value read here comes from the XML or from same-package code.
	public String getOutputKlemme1Antall() {
		return outputKlemme1Antall;
	}

	public String getOutputKlemme1Varenummer() {
		return outputKlemme1Varenummer;
	}

	public String getOutputKlemmeNAntall() {
		return outputKlemmeNAntall;
	}

	public String getOutputKlemmeNVarenummer() {
		return outputKlemmeNVarenummer;
	}

	public String getOutputKlemmePENAntall() {
		return outputKlemmePENAntall;
	}

	public String getOutputKlemmePENVarenummer() {
		return outputKlemmePENVarenummer;
	}

}
