package no.valvonor.netthandel.superwizard.regler.dto;

/**
 * DTO Klasse for å ta imot verdier for overspenningsvern fra regelmotor
 * til Wizard: antall poler og om vern kreves.
 *
 */
public class Overspenningsvern {

	private int antallPoler;
	/**
	 * Until set, this reads as zero poles and no protection required.
	 */
	private boolean kreverVern;
	
	public int getAntallPoler() {
		return antallPoler;
	}
	
	public void setAntallPoler(int antallPoler) {
		this.antallPoler = antallPoler;
	}

	public boolean isKreverVern() {
		return kreverVern;
	}

	public void setKreverVern(boolean kreverVern) {
		this.kreverVern = kreverVern;
	}
	
}
