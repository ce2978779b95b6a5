package no.valvonor.haltrix.dao;

/**
 * Koder som lagres som uttrykk paa X/Y for et tilkoblingspunkt; ShapeFigure plasserer
 * punktet selv paa hoeyre, venstre, oevre eller nedre kant av figuren.
 */
public class HaltrixObjectFactory {

	public static final String RIGHT = "RIGHT";
	public static final String LEFT = "LEFT";
	public static final String TOP = "TOP";
	public static final String BOTTOM = "BOTTOM";
}
