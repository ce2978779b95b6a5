/*
 * Binds one report entry of eleven elements directly to fields: four strings and seven doubles,
 * written from SKursNr to DIk2pCos in propOrder. Every field has a getter and a setter, so values
 * can come from unmarshalling or from code that builds the entry. FordelingHovedType holds these
 * entries in its Kurs list.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Kurs i beregningsrapport. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KursType", propOrder = {
	"sKursNr",
	"sKursTekst",
	"sVern",
	"dIn",
	"sKabel",
	"dLengde",
	"dIk3pMax",
	"dIk2pMin",
	"dSpenningsfall",
	"dIk3pCos",
	"dIk2pCos"
})
public class KursType {

	// Held as a String, so sorting entries by it compares text and puts "10" before "9".
	@XmlElement(name = "SKursNr")
	protected String sKursNr;
	@XmlElement(name = "SKursTekst")
	protected String sKursTekst;
	@XmlElement(name = "SVern")
	protected String sVern;
	// The double fields are primitives, so any element missing from the XML reads as 0.0, and a
	// 0.0 in DIk3pMax or DIk2pMin cannot be told apart from an absent value.
	@XmlElement(name = "DIn")
	protected double dIn;
	@XmlElement(name = "SKabel")
	protected String sKabel;
	@XmlElement(name = "DLengde")
	protected double dLengde;
	// JAXB writes doubles in the XML Schema double form, so NaN and infinite results come out as
	// NaN, INF and -INF.
	@XmlElement(name = "DIk3pMax")
	protected double dIk3pMax;
	@XmlElement(name = "DIk2pMin")
	protected double dIk2pMin;
	@XmlElement(name = "DSpenningsfall")
	protected double dSpenningsfall;
	@XmlElement(name = "DIk3pCos")
	protected double dIk3pCos;
	@XmlElement(name = "DIk2pCos")
	protected double dIk2pCos;

	public String getSKursNr() {
		return sKursNr;
	}

	public void setSKursNr(String value) {
		this.sKursNr = value;
	}

	public String getSKursTekst() {
		return sKursTekst;
	}

	public void setSKursTekst(String value) {
		this.sKursTekst = value;
	}

	public String getSVern() {
		return sVern;
	}

	public void setSVern(String value) {
		this.sVern = value;
	}

	public double getDIn() {
		return dIn;
	}

	public void setDIn(double value) {
		this.dIn = value;
	}

	public String getSKabel() {
		return sKabel;
	}

	public void setSKabel(String value) {
		this.sKabel = value;
	}

	public double getDLengde() {
		return dLengde;
	}

	public void setDLengde(double value) {
		this.dLengde = value;
	}

	public double getDIk3pMax() {
		return dIk3pMax;
	}

	public void setDIk3pMax(double value) {
		this.dIk3pMax = value;
	}

	public double getDIk2pMin() {
		return dIk2pMin;
	}

	public void setDIk2pMin(double value) {
		this.dIk2pMin = value;
	}

	public double getDSpenningsfall() {
		return dSpenningsfall;
	}

	public void setDSpenningsfall(double value) {
		this.dSpenningsfall = value;
	}

	public double getDIk3pCos() {
		return dIk3pCos;
	}

	public void setDIk3pCos(double value) {
		this.dIk3pCos = value;
	}

	public double getDIk2pCos() {
		return dIk2pCos;
	}

	public void setDIk2pCos(double value) {
		this.dIk2pCos = value;
	}

}
