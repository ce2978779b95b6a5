/*
 * Keeps two component lists for a switchboard configuration, drawer components and protection
 * units, and fills or clears them together. Turning protection on builds the drawer list from the
 * selected main switch's pole count, then fills the protection list for the default A63 type.
 * Choosing another type later replaces only the protection list and notifies observers. Turning
 * protection off empties both lists. A missing component or an unselected main switch surfaces as
 * an Exception from the private lookup wrappers.
 */
package no.valvonor.netthandel.superwizard.model;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.KomponentType;

public abstract class GUIDTOSuperWizardKortsluttningsvern extends
		GUIDTOSuperWizardKlemmer {
	
	/**
	 * Each constant is mapped in setKortsluttningsvernVern to one component id and to a rating
	 * string; for example, A100 gives "100".
	 */
	public enum Type{
		A63,A80,A100,A125,A160
	};
	private List<KomponentType> skuffeKomponenter = new ArrayList<KomponentType>();
	private List<KomponentType> vernKomponenter = new ArrayList<KomponentType>();
	/**
	 * Rating as text. It is "" until a type is first chosen, and clearing the lists does not reset
	 * it.
	 */
	String vernStoerrelse = "";
	
	/**
	 * The drawer is built first because it needs the main switch. If no main switch is selected,
	 * the exception comes before either list is touched, so the earlier state stays.
	 */
	public void setTaMedKortsluttningsvern(boolean b) throws Exception {

		if (b) {
			setKorsluttningvernSkuff();	
			setKortsluttningsvernVern(Type.A63);
		} else {
			skuffeKomponenter.clear();
			vernKomponenter.clear();
		}
	}

	public boolean isValgtKortslutningssvern_enable() {
		// Kortslutningsvern er bare tilgjengelig på inntakstavler
		// IKKE tilgjengelig på avgreningstavler
		boolean b = false;

		// A null selection gives false. Otherwise the result is true only when the fordeling id
		// equals this fixed id exactly.
		if (getValgtFordelingType() != null) {
			String id = getValgtFordelingType().getFordelingID();
			if (id.compareTo("50000-1-1703028") == 0) // inntakstavle
				b = true;
		}

		return b;
	}
	public boolean isInntaksskap() {
		// Kortslutningsvern er bare tilgjengelig på inntakstavler
		// IKKE tilgjengelig på avgreningstavler
		boolean b = false;

		// Applies the same test as isValgtKortslutningssvern_enable, so both methods always agree.
		if (getValgtFordelingType() != null) {
			String id = getValgtFordelingType().getFordelingID();
			if (id.compareTo("50000-1-1703028") == 0) // inntakstavle
				b = true;
		}
		return b;
	}

	public String getVernStoerrelse() {
		return this.vernStoerrelse;
	}
	/**
	 * Brukerstyrt metode for å bytte vernkomponenter
	 */
	public void setKortsluttningsvernVern(Type type)
	 throws Exception {
		String komponentid = null;
		// A null type makes the switch throw NullPointerException before any field changes.
		switch(type) {
		case A63: 
			komponentid = "50003;1;1619229";
			vernStoerrelse = "63";
			break;
		case A80: 
			komponentid = "50003;1;1619230";
			vernStoerrelse = "80";
			break;
		case A100: 
			komponentid = "50003;1;1619231";
			vernStoerrelse = "100";
			break;
		case A125: 
			komponentid = "50003;1;1619232";
			vernStoerrelse = "125";
			break;
		case A160: 
			komponentid = "50003;1;1619233";
			vernStoerrelse = "160";
			break;
		}
		
		if (vernKomponenter == null)
			vernKomponenter = new ArrayList<KomponentType>();
		else
			vernKomponenter.clear();

		// Builds three units, cloned from the same lookup so each can carry its own index. They
		// are marked "-XQ0." with indexes 1, 2 and 3.
		for (int i = 0; i < 3; i++) {
			KomponentType k = cloneKomponentType(_getKomponent(komponentid));
			k.setReferansemerke1("-XQ0.");
			k.setReferansemerke1Index(i + 1);

			vernKomponenter.add(k);
		}
		// The old value is passed as null; observers receive the new list itself.
		notifyObservers("PROP_KORTSLUTNINGSVERN_vern", null, vernKomponenter);
	}


	public List<KomponentType> getSkuffKomponenter() {
		if (skuffeKomponenter == null)
			return null;
		return skuffeKomponenter;
	}

	/**
	 * Only the drawer list is tested, so this follows setTaMedKortsluttningsvern rather than the
	 * protection list.
	 */
	public boolean harKortsluttningsvern() {
		boolean r = false;
		if (getSkuffKomponenter() != null) {
			if (getSkuffKomponenter().size() > 0)
				r = true;
		}

		return r;
	}	

	public List<KomponentType> getVernKomponenter() {
		if (vernKomponenter == null)
			return null;
		return vernKomponenter;
	}


	/**
	 * Integer.valueOf throws NumberFormatException if Referansemerke3 of the main switch is not a
	 * number. Unlike the protection units, these components are used as returned by getKomponent,
	 * without cloning.
	 */
	private void setKorsluttningvernSkuff() throws Exception {
		/**
		 * Henter HovedbryterPoler slik at vi kan velge skuff som passer
		 */
		int antPoler = Integer.valueOf(_getValgtHovedbryter()
				.getReferansemerke3());

		/**
		 * 4 poler: skuff-base og egen komponent med indeks 4.
		 * Ellers: skuff-base 3-fas.
		 */

		skuffeKomponenter.clear();
		// Four poles give two entries: a base "-XQ" with index 0, and an extra "-XQ0." with index
		// 4, the index after the three protection units. Any other count gives the base alone.
		if (antPoler == 4) {
			KomponentType k = _getKomponent("50235;1;1687388");
			
			k.setReferansemerke1("-XQ");
			k.setReferansemerke1Index(0);
			skuffeKomponenter.add(k);

			k = _getKomponent("50235;1;1619295");
			k.setReferansemerke1("-XQ0.");
			k.setReferansemerke1Index(4);

			skuffeKomponenter.add(k);
		} else {
			KomponentType k = _getKomponent("50235;1;1687108");
			k.setReferansemerke1("-XQ");
			k.setReferansemerke1Index(0);
			skuffeKomponenter.add(k);
		}
	}

	/**
	 * Turns a null lookup into an Exception that names the requested id.
	 */
	private KomponentType _getKomponent(String komponentid) throws Exception {
		KomponentType k = getKomponent(komponentid);
		if (k == null) {
			throw new Exception("Finner ikke komponent " + komponentid);
		}
		return k;
	}

	private KomponentType _getValgtHovedbryter() throws Exception {
		KomponentType k = getValgtHovedbryter();
		if (k == null) {
			throw new Exception("Hovedbryter er ikke valgt.");
		}
		return k;
	}


}
