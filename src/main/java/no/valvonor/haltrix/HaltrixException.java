package no.valvonor.haltrix;

/**
 * Feil i Haltrix-modellen (f.eks. et polygon som allerede har punkter).
 */
public class HaltrixException extends Exception {

	private static final long serialVersionUID = 1L;

	public HaltrixException(String msg) {
		super(msg);
	}
}
