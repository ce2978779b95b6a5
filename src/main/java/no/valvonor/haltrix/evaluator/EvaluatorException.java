package no.valvonor.haltrix.evaluator;

/**
 * Et uttrykk kunne ikke kompileres eller evalueres.
 */
public class EvaluatorException extends Exception {

	private static final long serialVersionUID = 1L;

	public EvaluatorException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
