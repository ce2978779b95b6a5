/*
 * Turns calculation results into display strings for one row of a circuit table. Separate
 * constructors fill the header row of a main or sub distribution and a circuit row, formatting
 * numbers with DecimalFormat patterns. Fields a constructor does not fill stay as empty strings.
 * The circuit number fields, tekst, typeSikring, stroem and kabeldim can be overwritten through
 * setters, while lengde and the current and voltage-drop values can only come from a constructor.
 */
package no.valvonor.netthandel.superwizard.composer;

import java.text.DecimalFormat;

import no.valvonor.haltrix.model.FordelingHovedType;
import no.valvonor.haltrix.model.FordelingUnderType;
import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.KursType;

/**
 * Én linje i en kurstabell: kursfortegnelsen (NettDokKursoversiktComposer) og
 * kortslutningsberegningen (NettDokBeregningComposer). Alle verdier er tekst,
 * tomme felt er "".
 */
public class DTOKurslinje {

	private String kursnummer = "";
	private String kursnummer2 = "";
	private String tekst = "";
	private String typeSikring = "";
	private String stroem = "";
	private String kabeldim = "";
	private String lengde = "";
	private String ikMaks = "";
	private String ikMin = "";
	private String spenningsfall = "";

	/**
	 * Linje for en komponent i kursfortegnelsen. Tekstene settes av kalleren.
	 */
	public DTOKurslinje(KomponentType komponent) {
	}

	/**
	 * Topplinje for hovedfordelingen: navn og kortslutningsstrømmer på skinnen.
	 */
	public DTOKurslinje(FordelingHovedType fordeling) {
		// A null name falls back to the fixed heading; only the name and both currents are set, so
		// the circuit columns stay empty on this row.
		tekst = fordeling.getSNavn() != null ? fordeling.getSNavn() : "Hovedfordeling";
		ikMaks = tall(fordeling.getDIk3pMax(), "0.00");
		ikMin = tall(fordeling.getDIk2pMin(), "0.00");
	}

	/**
	 * Topplinje for underfordelingen: navn og kortslutningsstrømmer på skinnen.
	 */
	public DTOKurslinje(FordelingUnderType fordeling) {
		tekst = fordeling.getSNavn() != null ? fordeling.getSNavn() : "Underfordeling";
		ikMaks = tall(fordeling.getDIk3pMax(), "0.00");
		ikMin = tall(fordeling.getDIk2pMin(), "0.00");
	}

	/**
	 * En kurs i beregningen: vern, merkestrøm, kabel, lengde, Ik3pmax, Ik2pmin
	 * og spenningsfall.
	 */
	public DTOKurslinje(KursType kurs) {
		kursnummer = tekst(kurs.getSKursNr());
		tekst = tekst(kurs.getSKursTekst());
		typeSikring = tekst(kurs.getSVern());
		// Rated current and length use the pattern "0", so 15.6 shows as "16"; currents get two
		// decimals, and voltage drop one, e.g. 2.46 gives "2.5".
		stroem = tall(kurs.getDIn(), "0");
		kabeldim = tekst(kurs.getSKabel());
		lengde = tall(kurs.getDLengde(), "0");
		ikMaks = tall(kurs.getDIk3pMax(), "0.00");
		ikMin = tall(kurs.getDIk2pMin(), "0.00");
		spenningsfall = tall(kurs.getDSpenningsfall(), "0.0");
	}

	private static String tekst(String s) {
		return s != null ? s : "";
	}

	/**
	 * A new DecimalFormat is made on each call with the default locale's symbols, so the separator
	 * follows the JVM locale: 3.14159 with "0.00" gives "3.14" or "3,14". Ties round half-even.
	 */
	private static String tall(double d, String format) {
		return new DecimalFormat(format).format(d);
	}

	public String getKursnummer() {
		return kursnummer;
	}

	public void setKursnummer(String kursnummer) {
		this.kursnummer = kursnummer;
	}

	public String getKursnummer2() {
		return kursnummer2;
	}

	public void setKursnummer2(String kursnummer2) {
		this.kursnummer2 = kursnummer2;
	}

	public String getTekst() {
		return tekst;
	}

	public void setTekst(String tekst) {
		this.tekst = tekst;
	}

	public String getTypeSikring() {
		return typeSikring;
	}

	public void setTypeSikring(String typeSikring) {
		this.typeSikring = typeSikring;
	}

	public String getStroem() {
		return stroem;
	}

	public void setStroem(String stroem) {
		this.stroem = stroem;
	}

	public String getKabeldim() {
		return kabeldim;
	}

	public void setKabeldim(String kabeldim) {
		this.kabeldim = kabeldim;
	}

	public String getLengde() {
		return lengde;
	}

	public String getIkMaks() {
		return ikMaks;
	}

	public String getIkMin() {
		return ikMin;
	}

	public String getSpenningsfall() {
		return spenningsfall;
	}

}
