package no.valvonor.netthandel.superwizard.composer.model;

/**
 * Referansene (ref1..ref3) til rekkeklemmene for en avgang eller styring i
 * enlinjeskjemaet.
 */
public class Rekkeklemme {
	private String ref1 = null;
	private String ref2 = null;
	private String ref3 = null;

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
}
