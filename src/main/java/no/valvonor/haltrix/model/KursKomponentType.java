/*
 * Binds one entry of sixteen elements directly to fields, written in propOrder from Bryter to
 * Styrestromsikring. The fields are four KomponentType slots (Bryter, JFB, Komponent, Kontaktor),
 * a NettDokKabelType under Kabel, two KomponenterType lists (Paaheng, Styring), several strings,
 * an int Kursnr and a boolean. Every field has both a getter and a setter, and each getter returns
 * the stored reference itself, so changes made through it reach this object.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Kurs: vern, kabel og last. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KursKomponentType", propOrder = {
	"bryter",
	"cos",
	"forlegning",
	"jfb",
	"kabel",
	"komponent",
	"kontaktor",
	"kursbetegnelse1",
	"kursbetegnelse2",
	"kursnr",
	"kw",
	"lengde",
	"paaheng",
	"refMerke",
	"styring",
	"styrestromsikring"
})
public class KursKomponentType {

	// Bryter, JFB, Komponent and Kontaktor each hold their own KomponentType, and each is null
	// when its element is missing.
	@XmlElement(name = "Bryter")
	protected KomponentType bryter;
	// Cos, KW and Lengde are kept as strings, so any arithmetic on them needs parsing by the
	// caller, and a value that does not parse must be handled there.
	@XmlElement(name = "Cos")
	protected String cos;
	@XmlElement(name = "Forlegning")
	protected String forlegning;
	@XmlElement(name = "JFB")
	protected KomponentType jfb;
	// Null when the Kabel element is absent.
	@XmlElement(name = "Kabel")
	protected NettDokKabelType kabel;
	@XmlElement(name = "Komponent")
	protected KomponentType komponent;
	@XmlElement(name = "Kontaktor")
	protected KomponentType kontaktor;
	@XmlElement(name = "Kursbetegnelse1")
	protected String kursbetegnelse1;
	@XmlElement(name = "Kursbetegnelse2")
	protected String kursbetegnelse2;
	// A primitive int, so a missing Kursnr element reads as 0.
	@XmlElement(name = "Kursnr")
	protected int kursnr;
	@XmlElement(name = "KW")
	protected String kw;
	@XmlElement(name = "Lengde")
	protected String lengde;
	// Paaheng and Styring are null when their elements are absent. Only the inner list of a
	// KomponenterType is created on demand, so callers must check the wrapper itself before
	// calling getKomponent.
	@XmlElement(name = "Paaheng")
	protected KomponenterType paaheng;
	@XmlElement(name = "RefMerke")
	protected String refMerke;
	@XmlElement(name = "Styring")
	protected KomponenterType styring;
	// A primitive boolean, false when Styrestromsikring is absent.
	@XmlElement(name = "Styrestromsikring")
	protected boolean styrestromsikring;

	public KomponentType getBryter() {
		return bryter;
	}

	public void setBryter(KomponentType value) {
		this.bryter = value;
	}

	public String getCos() {
		return cos;
	}

	public void setCos(String value) {
		this.cos = value;
	}

	public String getForlegning() {
		return forlegning;
	}

	public void setForlegning(String value) {
		this.forlegning = value;
	}

	public KomponentType getJFB() {
		return jfb;
	}

	public void setJFB(KomponentType value) {
		this.jfb = value;
	}

	public NettDokKabelType getKabel() {
		return kabel;
	}

	public void setKabel(NettDokKabelType value) {
		this.kabel = value;
	}

	public KomponentType getKomponent() {
		return komponent;
	}

	public void setKomponent(KomponentType value) {
		this.komponent = value;
	}

	public KomponentType getKontaktor() {
		return kontaktor;
	}

	public void setKontaktor(KomponentType value) {
		this.kontaktor = value;
	}

	public String getKursbetegnelse1() {
		return kursbetegnelse1;
	}

	public void setKursbetegnelse1(String value) {
		this.kursbetegnelse1 = value;
	}

	public String getKursbetegnelse2() {
		return kursbetegnelse2;
	}

	public void setKursbetegnelse2(String value) {
		this.kursbetegnelse2 = value;
	}

	public int getKursnr() {
		return kursnr;
	}

	public void setKursnr(int value) {
		this.kursnr = value;
	}

	public String getKW() {
		return kw;
	}

	public void setKW(String value) {
		this.kw = value;
	}

	public String getLengde() {
		return lengde;
	}

	public void setLengde(String value) {
		this.lengde = value;
	}

	public KomponenterType getPaaheng() {
		return paaheng;
	}

	public void setPaaheng(KomponenterType value) {
		this.paaheng = value;
	}

	public String getRefMerke() {
		return refMerke;
	}

	public void setRefMerke(String value) {
		this.refMerke = value;
	}

	public KomponenterType getStyring() {
		return styring;
	}

	public void setStyring(KomponenterType value) {
		this.styring = value;
	}

	public boolean isStyrestromsikring() {
		return styrestromsikring;
	}

	public void setStyrestromsikring(boolean value) {
		this.styrestromsikring = value;
	}

}
