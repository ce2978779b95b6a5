/*
 * Holds a busbar's branches in order, along with the page numbers the busbar comes from and goes
 * to; both page numbers stay null until set.
 */
package no.valvonor.netthandel.superwizard.composer.model;

import java.util.ArrayList;

/**
 * 
 * En skinne består av 1 eller flere avganger.
 * 
 * 
 */
public class Skinne {
	Integer kommerfrasidenummer;
	Integer gaartilsidenummer;

	/** Liste over avganger på denne skinnen */
	ArrayList<IAvgang> avgangListe;

	public Skinne() {
		// The value 27 is only the initial capacity. The list starts empty and can grow past 27.
		avgangListe = new ArrayList<IAvgang>(EnlinjeskjemaComposerModel.antAvgangerPrSkinne);	
	}
	public Integer getKommerfrasidenummer() {
		return kommerfrasidenummer;
	}

	public void setKommerfrasidenummer(Integer kommerfrasidenummer) {
		this.kommerfrasidenummer = kommerfrasidenummer;
	}

	public Integer getGaartilsidenummer() {
		return gaartilsidenummer;
	}

	public void setGaartilsidenummer(Integer gaartilsidenummer) {
		this.gaartilsidenummer = gaartilsidenummer;
	}

	public ArrayList<IAvgang> getAvgangListe() {
		return avgangListe;
	}

	/**
	 * Replaces the whole list. Diagram then adds branches to whatever list is stored here.
	 */
	public void setAvgangListe(ArrayList<IAvgang> avgangListe) {
		this.avgangListe = avgangListe;
	}

}
