package no.valvonor.netthandel.superwizard.regler.dto;

/**
 * JavaBean for å hente nettype fra eksternt regelsett.
 * Nettype er en ren streng.
 *
 */
public class Nettype {

	/**
	 * The field is public, so it can also be set without the setter.
	 */
	public String nettype;
	
	public String getNettype() {
		return nettype;
	}
	
	public void setNettype(String nettype) {
		this.nettype = nettype;
	}
}
