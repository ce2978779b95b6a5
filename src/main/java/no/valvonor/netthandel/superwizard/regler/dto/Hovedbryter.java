package no.valvonor.netthandel.superwizard.regler.dto;

/**
 * JavaBean for å kommunisere hovedbryter mellom en regelmotor og
 * Wizarden.
 *
 */
public class Hovedbryter {

	// Brytertype.
	public static final int MODULAER = 0;
	/**
	 * type is meant to hold MODULAER or EFFEKT. setType does not check this, and an unset bean
	 * reads as MODULAER because an int starts at 0.
	 */
	public static final int EFFEKT = 1;
	
	// Brytertypen, MODULAER eller EFFEKT.
	private int type;
	
	// Antall poler på hovedbryteren.
	private int antallPoler;
	
	// Om hovedbryteren er slått til.
	private boolean In;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAntallPoler() {
		return antallPoler;
	}

	public void setAntallPoler(int antallPoler) {
		this.antallPoler = antallPoler;
	}

	public boolean isIn() {
		return In;
	}

	public void setIn(boolean in) {
		In = in;
	}

}
