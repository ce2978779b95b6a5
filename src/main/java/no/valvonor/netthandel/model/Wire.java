/*
 * Holds both ends of a connection, their terminal names and a boolean value. Setting its ends does
 * not register it with either shape; connectOutput and connectInput on the shapes do that.
 */
package no.valvonor.netthandel.model;

/**
 * En tilkopling mellom to terminaler, fra utgangen på source til inngangen på target.
 */
public class Wire extends HaltrixElement {

	static final long serialVersionUID = 1;

	/**
	 * Ends are HaltrixSubpart objects, while terminals are plain names.
	 */
	protected HaltrixSubpart source, target;
	protected String sourceTerminal, targetTerminal;
	protected boolean value;

	public HaltrixSubpart getSource() {
		return source;
	}

	public String getSourceTerminal() {
		return sourceTerminal;
	}

	public HaltrixSubpart getTarget() {
		return target;
	}

	public String getTargetTerminal() {
		return targetTerminal;
	}

	public boolean getValue() {
		return value;
	}

	public void setSource(HaltrixSubpart e) {
		source = e;
	}

	public void setSourceTerminal(String s) {
		sourceTerminal = s;
	}

	public void setTarget(HaltrixSubpart e) {
		target = e;
	}

	public void setTargetTerminal(String s) {
		targetTerminal = s;
	}

	public void setValue(boolean value) {
		this.value = value;
	}
}
