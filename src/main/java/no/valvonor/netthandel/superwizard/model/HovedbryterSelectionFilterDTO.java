package no.valvonor.netthandel.superwizard.model;

import no.valvonor.haltrix.model.KomponentType;

/**
 * DTO benyttes kun til filtrering av komponentliste til selection table (hovedbryterkomponenter)
 * 
 */
public class HovedbryterSelectionFilterDTO {


	/**
	 * The pole count and switch type are held as text. All three fields start null.
	 */
	private String antallPoler = null;
	private String typeHovedbryter = null;
	private KomponentType komponent =null;

	public String getAntallPoler() {
		return antallPoler;
	}

	public void setAntallPoler(String antall) {
		antallPoler = antall;
	}

	public String getTypeHovedbryter() {
		return typeHovedbryter;
	}

	public void setTypeHovedbryter(String typeHoved) {
		typeHovedbryter = typeHoved;
	}
	
	/**
	 * For å kunne sjekke verdiene
	 * 
	 * @param komponent
	 */
	public void setKomponent(KomponentType komponent) {
		// This is kept only so the values can be checked.
		this.komponent = komponent;
	}
	
	public KomponentType getKomponent() {
		return this.komponent;
	}	

}
