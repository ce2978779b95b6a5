/*
 * Holds seven cable-type flags, all false by default, that a selection table reads when it filters
 * the component list. Each flag has its own plain getter and setter and no logic of its own.
 */
package no.valvonor.netthandel.superwizard.model;

/**
 * DTO benyttes kun til filtrering av komponentliste til selection table
 * Velge de nødvendige kabeltypene man vil filtrere vekk
 */
public class KabelSelectionFilterDTO {
	
	/**
	 * The flags do not depend on each other, so any mix can be set at once.
	 */
	boolean PN=false;
	boolean PR=false;
	boolean PFXP=false;
	boolean PFSP=false;
	boolean TFXP=false;
	boolean AL=false;
	boolean CU=false;
	
	public boolean isPN() {
		return PN;
	}
	public void setPN(boolean pN) {
		PN = pN;
	}
	public boolean isPR() {
		return PR;
	}
	public void setPR(boolean pR) {
		PR = pR;
	}
	public boolean isPFXP() {
		return PFXP;
	}
	public void setPFXP(boolean pFXP) {
		PFXP = pFXP;
	}
	public boolean isPFSP() {
		return PFSP;
	}
	public void setPFSP(boolean pFSP) {
		PFSP = pFSP;
	}
	public boolean isTFXP() {
		return TFXP;
	}
	public void setTFXP(boolean tFXP) {
		TFXP = tFXP;
	}
	public boolean isAL() {
		return AL;
	}
	public void setAL(boolean aL) {
		AL = aL;
	}
	public boolean isCU() {
		return CU;
	}
	public void setCU(boolean cU) {
		CU = cU;
	}
	
}
