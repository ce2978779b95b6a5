package no.valvonor.netthandel.superwizard.regler.dto;

/**
 * JavaBean for å levere kontaktorvalg tilbake til Wizard fra regelmotor.
 * 
 * Inneholder kontaktorens fabrikat og fabrikatets ID-nummer.
 *
 */
public class Kontaktor {

	private String fabrikat;
	private String id;
	
	/**
	 * Starts as false until the rule engine sets it; fabrikat and id start as null.
	 */
	private boolean modulaer;

	public String getFabrikat() {
		return fabrikat;
	}

	public void setFabrikat(String fabrikat) {
		this.fabrikat = fabrikat;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isModulaer() {
		return modulaer;
	}

	public void setModulaer(boolean modulaer) {
		this.modulaer = modulaer;
	}
	
}
