package no.valvonor.haltrix.evaluator;

/**
 * Resultatet av IDatamanager.getValue: den lagrede eller evaluerte verdien (kan vaere null).
 */
public class ValueObject {

	private final Object value;

	public ValueObject(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
