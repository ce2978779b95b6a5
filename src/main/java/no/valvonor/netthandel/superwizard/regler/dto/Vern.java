package no.valvonor.netthandel.superwizard.regler.dto;

/**
 * JavaBean for utveksling av vernverdier mellom regelapplikasjon og 
 * wizard.
 * 
 * Brukes som returverdi fra regelmotoren.
 * Inneholder parametere for å returnere en vernspesifikasjon
 * til Wizard.
 * Id-nummer er et nummer for akkurat det fabrikatet. Feks. "S202" 
 * for ABB.
 * 
 * "Type vern" er en av "vanlig", "styrestr" og "overspenning".
 *
 */
public class Vern {

	private int antallPoler;
	private int ampere;
	private String karakteristikk;
	private String fabrikat;
	private String id;
	/**
	 * Starts as "vanlig", so a Vern whose type is never set counts as an ordinary breaker.
	 */
	private String type_vern = "vanlig";
	
	public int getAntallPoler() {
		return antallPoler;
	}
	
	public void setAntallPoler(int antallPoler) {
		this.antallPoler = antallPoler;
	}
	
	public int getAmpere() {
		return ampere;
	}
	
	public void setAmpere(int ampere) {
		this.ampere = ampere;
	}

	public String getKarakteristikk() {
		return karakteristikk;
	}

	public void setKarakteristikk(String karakteristikk) {
		this.karakteristikk = karakteristikk;
	}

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

	public String getType_vern() {
		return type_vern;
	}

	/**
	 * Accepts only the exact, case-sensitive names "vanlig", "styrestr" and "overspenning". Any
	 * other string throws and leaves the old value. A null argument throws NullPointerException.
	 */
	public void setType_vern(String type_vern) throws IllegalArgumentException {
		if (type_vern.compareTo("vanlig") == 0 || 
				type_vern.compareTo("styrestr") == 0 || 
				type_vern.compareTo("overspenning") == 0)
			this.type_vern = type_vern;
		else {
			
			/* Ugyldig type vern. */
			throw new IllegalArgumentException("Ukjent type vern.");
			
		}
	}
	
}
