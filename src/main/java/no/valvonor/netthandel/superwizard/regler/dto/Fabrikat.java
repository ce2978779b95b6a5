/*
 * Holds three manufacturer names read from an external rule set, one each for protection,
 * contactor and surge protection, as plain strings that stay null until their setter is called.
 */
package no.valvonor.netthandel.superwizard.regler.dto;

/**
 * JavaBean for å lese fabrikat fra eksternt regelsett.
 *
 */
public class Fabrikat {

	private String vern;
	private String kontaktor;
	private String overspenningsvern;

	public String getVern() {
		return vern;
	}

	public void setVern(String vern) {
		this.vern = vern;
	}

	public String getKontaktor() {
		return kontaktor;
	}

	public void setKontaktor(String kontaktor) {
		this.kontaktor = kontaktor;
	}

	public String getOverspenningsvern() {
		return overspenningsvern;
	}

	public void setOverspenningsvern(String overspenningsvern) {
		this.overspenningsvern = overspenningsvern;
	}

}
