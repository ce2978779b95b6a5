/*
 * Holds the five text references of a general load as a plain mutable bean. Every getter returns
 * exactly what its setter last stored, with no checks or conversion.
 */
package no.valvonor.netthandel.superwizard.composer.model;

/**
 * Tekstene (ref1..ref5) til en generell last i enlinjeskjemaet og
 * kursoversikten.
 */
public class GenerellLast {
	/**
	 * A reference that is never set stays null, so readers must handle null.
	 */
	private String ref1 = null;
	private String ref2 = null;
	private String ref3 = null;
	private String ref4 = null;
	private String ref5 = null;

	public String getRef1() {
		return ref1;
	}

	public void setRef1(String ref1) {
		this.ref1 = ref1;
	}

	public String getRef2() {
		return ref2;
	}

	public void setRef2(String ref2) {
		this.ref2 = ref2;
	}

	public String getRef3() {
		return ref3;
	}

	public void setRef3(String ref3) {
		this.ref3 = ref3;
	}

	public String getRef4() {
		return ref4;
	}

	public void setRef4(String ref4) {
		this.ref4 = ref4;
	}

	public String getRef5() {
		return ref5;
	}

	public void setRef5(String ref5) {
		this.ref5 = ref5;
	}
}
