/*
 * JAXB bindings for one XML element type, used as a plain holder of archived values. Field access
 * means JAXB reads and writes the protected fields directly, so the getters and setters serve Java
 * callers only and run no code during marshalling. The propOrder list fixes the order of child
 * elements when writing XML, and each field maps to the element name in its @XmlElement. Almost
 * every value is kept as an unparsed String, the Avganger entries form a lazily created list, and
 * three flags are booleans. Nothing here validates, converts or defaults values beyond what JAXB
 * does.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Arkivert tilstand for veiviseren (ett per handleprosjekt). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArkivElementType", propOrder = {
	"avganger",
	"elcadInntakDimlastcos",
	"elcadInntakDimlastkw",
	"elcadInntakIk2Pcos",
	"elcadInntakIk2Pmin",
	"elcadInntakIk3Pcos",
	"elcadInntakIk3Pmax",
	"elcadInntakKabelForlegning",
	"elcadInntakKabelLengde",
	"elcadInntakKabelNr",
	"elcadInntakKabelSamtidighetsfaktor",
	"elcadInntakProsjektId",
	"elcadInntakProsjektKursnr",
	"elcadInntakTrafoprimsp",
	"elcadInntakTrafoytelse",
	"fordelingId",
	"handelsprosjektId",
	"handlekurvAntall",
	"handlekurvKommentar",
	"handlekurvReferanse",
	"handlekurvVareadresseA",
	"handlekurvVareadresseB",
	"handlekurvVareadresseC",
	"handlekurvVareadresseD",
	"hovedbryterId",
	"inntakKabelAntallLedere",
	"inntakKabelMaterialtype",
	"inntakKabelTverrsnitt",
	"inntakNettype",
	"overspenningsvernId",
	"rapportKursfortegnelseAnleggsnummer",
	"rapportKursfortegnelseForA",
	"rapportKursfortegnelseForB",
	"rapportKursfortegnelseForC",
	"rapportKursfortegnelseInstallatoerA",
	"rapportKursfortegnelseInstallatoerB",
	"rapportKursfortegnelseInstallatoerC",
	"rapportKursfortegnelseMaalernummer",
	"rapportKursfortegnelseTelefonnr",
	"overspenningsvernNettJord",
	"tavledataTaMedRekkeklemmer",
	"handlekurvKomponentpakke"
})
public class ArkivElementType {

	// Each Avganger child element becomes one list entry in document order, filled in by JAXB
	// during unmarshalling. The field stays null until either an element is read or getAvganger is
	// called.
	@XmlElement(name = "Avganger")
	protected List<ArkivElementKursType> avganger;
	// Values that look numeric are stored as raw text and never parsed here, so a value such as
	// "0,95" or "0.95" passes through unchanged. Any conversion and error handling is up to the
	// caller. A missing element leaves the field null.
	@XmlElement(name = "ElcadInntakDimlastcos")
	protected String elcadInntakDimlastcos;
	@XmlElement(name = "ElcadInntakDimlastkw")
	protected String elcadInntakDimlastkw;
	@XmlElement(name = "ElcadInntakIk2Pcos")
	protected String elcadInntakIk2Pcos;
	@XmlElement(name = "ElcadInntakIk2Pmin")
	protected String elcadInntakIk2Pmin;
	@XmlElement(name = "ElcadInntakIk3Pcos")
	protected String elcadInntakIk3Pcos;
	@XmlElement(name = "ElcadInntakIk3Pmax")
	protected String elcadInntakIk3Pmax;
	@XmlElement(name = "ElcadInntakKabelForlegning")
	protected String elcadInntakKabelForlegning;
	@XmlElement(name = "ElcadInntakKabelLengde")
	protected String elcadInntakKabelLengde;
	@XmlElement(name = "ElcadInntakKabelNr")
	protected String elcadInntakKabelNr;
	@XmlElement(name = "ElcadInntakKabelSamtidighetsfaktor")
	protected String elcadInntakKabelSamtidighetsfaktor;
	@XmlElement(name = "ElcadInntakProsjektId")
	protected String elcadInntakProsjektId;
	@XmlElement(name = "ElcadInntakProsjektKursnr")
	protected String elcadInntakProsjektKursnr;
	@XmlElement(name = "ElcadInntakTrafoprimsp")
	protected String elcadInntakTrafoprimsp;
	@XmlElement(name = "ElcadInntakTrafoytelse")
	protected String elcadInntakTrafoytelse;
	// Identifier fields are opaque strings; this class neither checks their format nor resolves
	// them to other objects.
	@XmlElement(name = "FordelingId")
	protected String fordelingId;
	@XmlElement(name = "HandelsprosjektId")
	protected String handelsprosjektId;
	@XmlElement(name = "HandlekurvAntall")
	protected String handlekurvAntall;
	@XmlElement(name = "HandlekurvKommentar")
	protected String handlekurvKommentar;
	@XmlElement(name = "HandlekurvReferanse")
	protected String handlekurvReferanse;
	@XmlElement(name = "HandlekurvVareadresseA")
	protected String handlekurvVareadresseA;
	@XmlElement(name = "HandlekurvVareadresseB")
	protected String handlekurvVareadresseB;
	@XmlElement(name = "HandlekurvVareadresseC")
	protected String handlekurvVareadresseC;
	@XmlElement(name = "HandlekurvVareadresseD")
	protected String handlekurvVareadresseD;
	@XmlElement(name = "HovedbryterId")
	protected String hovedbryterId;
	@XmlElement(name = "InntakKabelAntallLedere")
	protected String inntakKabelAntallLedere;
	@XmlElement(name = "InntakKabelMaterialtype")
	protected String inntakKabelMaterialtype;
	@XmlElement(name = "InntakKabelTverrsnitt")
	protected String inntakKabelTverrsnitt;
	@XmlElement(name = "InntakNettype")
	protected String inntakNettype;
	@XmlElement(name = "OverspenningsvernId")
	protected String overspenningsvernId;
	@XmlElement(name = "RapportKursfortegnelseAnleggsnummer")
	protected String rapportKursfortegnelseAnleggsnummer;
	@XmlElement(name = "RapportKursfortegnelseForA")
	protected String rapportKursfortegnelseForA;
	@XmlElement(name = "RapportKursfortegnelseForB")
	protected String rapportKursfortegnelseForB;
	@XmlElement(name = "RapportKursfortegnelseForC")
	protected String rapportKursfortegnelseForC;
	@XmlElement(name = "RapportKursfortegnelseInstallatoerA")
	protected String rapportKursfortegnelseInstallatoerA;
	@XmlElement(name = "RapportKursfortegnelseInstallatoerB")
	protected String rapportKursfortegnelseInstallatoerB;
	@XmlElement(name = "RapportKursfortegnelseInstallatoerC")
	protected String rapportKursfortegnelseInstallatoerC;
	@XmlElement(name = "RapportKursfortegnelseMaalernummer")
	protected String rapportKursfortegnelseMaalernummer;
	@XmlElement(name = "RapportKursfortegnelseTelefonnr")
	protected String rapportKursfortegnelseTelefonnr;
	// A primitive boolean can never be null, so an absent OverspenningsvernNettJord element reads
	// as false. The element is always written on marshalling, even when false.
	@XmlElement(name = "OverspenningsvernNettJord")
	protected boolean overspenningsvernNettJord;
	// The wrapper Boolean keeps "absent" distinct from false: null means the element was missing.
	// JAXB omits a null element when marshalling, so a value read as null is also written back
	// without that element.
	@XmlElement(name = "TavledataTaMedRekkeklemmer")
	protected Boolean tavledataTaMedRekkeklemmer;
	@XmlElement(name = "HandlekurvKomponentpakke")
	protected Boolean handlekurvKomponentpakke;

	// The list is created on first call and stored, so later calls return the same instance. There
	// is no setter: callers add or remove entries through the returned live list. For example, on
	// a fresh object, getAvganger().add(k) followed by marshalling writes one Avganger element.
	// Calling this getter alone, without adding anything, still marshals no Avganger element,
	// because the list is empty.
	public List<ArkivElementKursType> getAvganger() {
		if (avganger == null) {
			avganger = new ArrayList<ArkivElementKursType>();
		}
		return this.avganger;
	}

	// Returns the stored text exactly as read or set; null if the element was absent or never set.
	public String getElcadInntakDimlastcos() {
		return elcadInntakDimlastcos;
	}

	// Accepts any string, including null and the empty string. Null removes the element from the
	// next marshalled output, while "" writes an empty element.
	public void setElcadInntakDimlastcos(String value) {
		this.elcadInntakDimlastcos = value;
	}

	public String getElcadInntakDimlastkw() {
		return elcadInntakDimlastkw;
	}

	public void setElcadInntakDimlastkw(String value) {
		this.elcadInntakDimlastkw = value;
	}

	public String getElcadInntakIk2Pcos() {
		return elcadInntakIk2Pcos;
	}

	public void setElcadInntakIk2Pcos(String value) {
		this.elcadInntakIk2Pcos = value;
	}

	public String getElcadInntakIk2Pmin() {
		return elcadInntakIk2Pmin;
	}

	public void setElcadInntakIk2Pmin(String value) {
		this.elcadInntakIk2Pmin = value;
	}

	public String getElcadInntakIk3Pcos() {
		return elcadInntakIk3Pcos;
	}

	public void setElcadInntakIk3Pcos(String value) {
		this.elcadInntakIk3Pcos = value;
	}

	public String getElcadInntakIk3Pmax() {
		return elcadInntakIk3Pmax;
	}

	public void setElcadInntakIk3Pmax(String value) {
		this.elcadInntakIk3Pmax = value;
	}

	public String getElcadInntakKabelForlegning() {
		return elcadInntakKabelForlegning;
	}

	public void setElcadInntakKabelForlegning(String value) {
		this.elcadInntakKabelForlegning = value;
	}

	public String getElcadInntakKabelLengde() {
		return elcadInntakKabelLengde;
	}

	public void setElcadInntakKabelLengde(String value) {
		this.elcadInntakKabelLengde = value;
	}

	public String getElcadInntakKabelNr() {
		return elcadInntakKabelNr;
	}

	public void setElcadInntakKabelNr(String value) {
		this.elcadInntakKabelNr = value;
	}

	public String getElcadInntakKabelSamtidighetsfaktor() {
		return elcadInntakKabelSamtidighetsfaktor;
	}

	// Stored as text like the other numeric-looking inputs; a caller that needs a number must
	// parse it and handle bad input itself.
	public void setElcadInntakKabelSamtidighetsfaktor(String value) {
		this.elcadInntakKabelSamtidighetsfaktor = value;
	}

	// Plain string field; null when ElcadInntakProsjektId is missing from the XML.
	public String getElcadInntakProsjektId() {
		return elcadInntakProsjektId;
	}

	public void setElcadInntakProsjektId(String value) {
		this.elcadInntakProsjektId = value;
	}

	public String getElcadInntakProsjektKursnr() {
		return elcadInntakProsjektKursnr;
	}

	public void setElcadInntakProsjektKursnr(String value) {
		this.elcadInntakProsjektKursnr = value;
	}

	public String getElcadInntakTrafoprimsp() {
		return elcadInntakTrafoprimsp;
	}

	public void setElcadInntakTrafoprimsp(String value) {
		this.elcadInntakTrafoprimsp = value;
	}

	public String getElcadInntakTrafoytelse() {
		return elcadInntakTrafoytelse;
	}

	public void setElcadInntakTrafoytelse(String value) {
		this.elcadInntakTrafoytelse = value;
	}

	public String getFordelingId() {
		return fordelingId;
	}

	public void setFordelingId(String value) {
		this.fordelingId = value;
	}

	// Plain string with no format check; an empty string and null are kept distinct.
	public String getHandelsprosjektId() {
		return handelsprosjektId;
	}

	public void setHandelsprosjektId(String value) {
		this.handelsprosjektId = value;
	}

	public String getHandlekurvAntall() {
		return handlekurvAntall;
	}

	public void setHandlekurvAntall(String value) {
		this.handlekurvAntall = value;
	}

	public String getHandlekurvKommentar() {
		return handlekurvKommentar;
	}

	public void setHandlekurvKommentar(String value) {
		this.handlekurvKommentar = value;
	}

	public String getHandlekurvReferanse() {
		return handlekurvReferanse;
	}

	public void setHandlekurvReferanse(String value) {
		this.handlekurvReferanse = value;
	}

	// The four address lines A to D are independent fields. Each one can be null on its own, and
	// this class does not join, reorder or trim them.
	public String getHandlekurvVareadresseA() {
		return handlekurvVareadresseA;
	}

	public void setHandlekurvVareadresseA(String value) {
		this.handlekurvVareadresseA = value;
	}

	public String getHandlekurvVareadresseB() {
		return handlekurvVareadresseB;
	}

	public void setHandlekurvVareadresseB(String value) {
		this.handlekurvVareadresseB = value;
	}

	public String getHandlekurvVareadresseC() {
		return handlekurvVareadresseC;
	}

	public void setHandlekurvVareadresseC(String value) {
		this.handlekurvVareadresseC = value;
	}

	public String getHandlekurvVareadresseD() {
		return handlekurvVareadresseD;
	}

	public void setHandlekurvVareadresseD(String value) {
		this.handlekurvVareadresseD = value;
	}

	public String getHovedbryterId() {
		return hovedbryterId;
	}

	public void setHovedbryterId(String value) {
		this.hovedbryterId = value;
	}

	// Kept as text even though it may hold a count; "3" and "03" are stored and written back as
	// given.
	public String getInntakKabelAntallLedere() {
		return inntakKabelAntallLedere;
	}

	public void setInntakKabelAntallLedere(String value) {
		this.inntakKabelAntallLedere = value;
	}

	public String getInntakKabelMaterialtype() {
		return inntakKabelMaterialtype;
	}

	public void setInntakKabelMaterialtype(String value) {
		this.inntakKabelMaterialtype = value;
	}

	public String getInntakKabelTverrsnitt() {
		return inntakKabelTverrsnitt;
	}

	public void setInntakKabelTverrsnitt(String value) {
		this.inntakKabelTverrsnitt = value;
	}

	public String getInntakNettype() {
		return inntakNettype;
	}

	public void setInntakNettype(String value) {
		this.inntakNettype = value;
	}

	public String getOverspenningsvernId() {
		return overspenningsvernId;
	}

	public void setOverspenningsvernId(String value) {
		this.overspenningsvernId = value;
	}

	// Like the other report fields, returned as stored, with no trimming or validation.
	public String getRapportKursfortegnelseAnleggsnummer() {
		return rapportKursfortegnelseAnleggsnummer;
	}

	public void setRapportKursfortegnelseAnleggsnummer(String value) {
		this.rapportKursfortegnelseAnleggsnummer = value;
	}

	public String getRapportKursfortegnelseForA() {
		return rapportKursfortegnelseForA;
	}

	public void setRapportKursfortegnelseForA(String value) {
		this.rapportKursfortegnelseForA = value;
	}

	public String getRapportKursfortegnelseForB() {
		return rapportKursfortegnelseForB;
	}

	public void setRapportKursfortegnelseForB(String value) {
		this.rapportKursfortegnelseForB = value;
	}

	public String getRapportKursfortegnelseForC() {
		return rapportKursfortegnelseForC;
	}

	public void setRapportKursfortegnelseForC(String value) {
		this.rapportKursfortegnelseForC = value;
	}

	public String getRapportKursfortegnelseInstallatoerA() {
		return rapportKursfortegnelseInstallatoerA;
	}

	public void setRapportKursfortegnelseInstallatoerA(String value) {
		this.rapportKursfortegnelseInstallatoerA = value;
	}

	public String getRapportKursfortegnelseInstallatoerB() {
		return rapportKursfortegnelseInstallatoerB;
	}

	public void setRapportKursfortegnelseInstallatoerB(String value) {
		this.rapportKursfortegnelseInstallatoerB = value;
	}

	public String getRapportKursfortegnelseInstallatoerC() {
		return rapportKursfortegnelseInstallatoerC;
	}

	public void setRapportKursfortegnelseInstallatoerC(String value) {
		this.rapportKursfortegnelseInstallatoerC = value;
	}

	public String getRapportKursfortegnelseMaalernummer() {
		return rapportKursfortegnelseMaalernummer;
	}

	public void setRapportKursfortegnelseMaalernummer(String value) {
		this.rapportKursfortegnelseMaalernummer = value;
	}

	// Returned as stored text, so any formatting in the original value is kept.
	public String getRapportKursfortegnelseTelefonnr() {
		return rapportKursfortegnelseTelefonnr;
	}

	public void setRapportKursfortegnelseTelefonnr(String value) {
		this.rapportKursfortegnelseTelefonnr = value;
	}

	// Uses the "is" prefix with a primitive return, so it yields false both for an explicit false
	// and for a missing element.
	public boolean isOverspenningsvernNettJord() {
		return overspenningsvernNettJord;
	}

	// Setting false still writes the element on the next marshal, because the primitive field is
	// never omitted.
	public void setOverspenningsvernNettJord(boolean value) {
		this.overspenningsvernNettJord = value;
	}

	// Returns the wrapper as stored and may return null. Callers that unbox it, for example in an
	// if condition, must check for null first or they get a NullPointerException.
	public Boolean isTavledataTaMedRekkeklemmer() {
		return tavledataTaMedRekkeklemmer;
	}

	// Passing null clears the flag, so the TavledataTaMedRekkeklemmer element is left out of the
	// next marshalled document.
	public void setTavledataTaMedRekkeklemmer(Boolean value) {
		this.tavledataTaMedRekkeklemmer = value;
	}

	// Same tri-state as the other Boolean flag: TRUE, FALSE, or null when HandlekurvKomponentpakke
	// was absent.
	public Boolean isHandlekurvKomponentpakke() {
		return handlekurvKomponentpakke;
	}

	// Stores the reference as given; null removes the element on the next marshal, matching the
	// setter above.
	public void setHandlekurvKomponentpakke(Boolean value) {
		this.handlekurvKomponentpakke = value;
	}

}
