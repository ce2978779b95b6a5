/*
 * Holds lists of FeilType and KursType entries, a name string and two doubles. JAXB binds the
 * fields directly and writes Feil, Kurs, SNavn, DIk3pMax, DIk2pMin in that order.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Hovedfordeling i et skap (beregning). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FordelingHovedType", propOrder = {
	"feil",
	"kurs",
	"sNavn",
	"dIk3pMax",
	"dIk2pMin"
})
public class FordelingHovedType {

	// Neither list has a setter. getFeil and getKurs create an empty ArrayList on first call and
	// return the live list, so callers add entries to it directly and later calls see the same
	// list.
	@XmlElement(name = "Feil")
	protected List<FeilType> feil;
	@XmlElement(name = "Kurs")
	protected List<KursType> kurs;
	@XmlElement(name = "SNavn")
	protected String sNavn;
	// Both values are primitive doubles, so an absent element leaves 0.0, which cannot be told
	// apart from a real zero.
	@XmlElement(name = "DIk3pMax")
	protected double dIk3pMax;
	@XmlElement(name = "DIk2pMin")
	protected double dIk2pMin;

	public List<FeilType> getFeil() {
		if (feil == null) {
			feil = new ArrayList<FeilType>();
		}
		return this.feil;
	}

	public List<KursType> getKurs() {
		if (kurs == null) {
			kurs = new ArrayList<KursType>();
		}
		return this.kurs;
	}

	public String getSNavn() {
		return sNavn;
	}

	public void setSNavn(String value) {
		this.sNavn = value;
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

}
