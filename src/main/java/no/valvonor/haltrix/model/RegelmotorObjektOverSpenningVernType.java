/*
 * Holds one surge protection rule row: four input values describing a service intake and two
 * output item numbers, each mapped to one XML element. With FIELD access JAXB reads and writes the
 * protected fields directly, and propOrder fixes the order in which the elements are written.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Regelmotorobjekt for overspenningsvern (Input- og Output-felt). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegelmotorObjektOverSpenningVernType", propOrder = {
	"inputInntakAmpere",
	"inputInntakFabrikat",
	"inputInntakLederAntall",
	"inputInntakSystem",
	"outputOverspenningsvernVarenummer",
	"outputStrømvernVarenummer"
})
public class RegelmotorObjektOverSpenningVernType {

	// Boxed Integer rather than int, so an absent InputInntakAmpere element stays null instead of
	// becoming 0. The same holds for InputInntakLederAntall.
	@XmlElement(name = "InputInntakAmpere")
	protected Integer inputInntakAmpere;
	@XmlElement(name = "InputInntakFabrikat")
	protected String inputInntakFabrikat;
	@XmlElement(name = "InputInntakLederAntall")
	protected Integer inputInntakLederAntall;
	@XmlElement(name = "InputInntakSystem")
	protected String inputInntakSystem;
	@XmlElement(name = "OutputOverspenningsvernVarenummer")
	protected String outputOverspenningsvernVarenummer;
	@XmlElement(name = "OutputStrømvernVarenummer")
	protected String outputStrømvernVarenummer;

	public Integer getInputInntakAmpere() {
		return inputInntakAmpere;
	}

	public void setInputInntakAmpere(Integer value) {
		this.inputInntakAmpere = value;
	}

	public String getInputInntakFabrikat() {
		return inputInntakFabrikat;
	}

	public void setInputInntakFabrikat(String value) {
		this.inputInntakFabrikat = value;
	}

	public Integer getInputInntakLederAntall() {
		return inputInntakLederAntall;
	}

	public void setInputInntakLederAntall(Integer value) {
		this.inputInntakLederAntall = value;
	}

	public String getInputInntakSystem() {
		return inputInntakSystem;
	}

	public void setInputInntakSystem(String value) {
		this.inputInntakSystem = value;
	}

	// The two output item numbers have getters only. They are filled through the fields when JAXB
	// unmarshals, and this class can only read them.
	public String getOutputOverspenningsvernVarenummer() {
		return outputOverspenningsvernVarenummer;
	}

	public String getOutputStrømvernVarenummer() {
		return outputStrømvernVarenummer;
	}

}
