/*
 * Stand-in (stubs/) for the ElCad NettDok short-circuit calculation, an outside calculation
 * program that is not available: a point of the installation as NettDokBeregning computes it,
 * i.e. the impedance behind the point (per conductor, ohm) for the maximum and the minimum case
 * and the voltage drop up to it.
 */
package no.elcad.nettdok;

public class Punkt {

	private final double u;
	final double r3;
	final double x3;
	final double r2;
	final double x2;
	private final double spenningsfall;

	Punkt(double u, double r3, double x3, double r2, double x2, double spenningsfall) {
		this.u = u;
		this.r3 = r3;
		this.x3 = x3;
		this.r2 = r2;
		this.x2 = x2;
		this.spenningsfall = spenningsfall;
	}

	/** Ik3pmax i kA. */
	public double getIk3Max() {
		return u / (Math.sqrt(3) * Math.hypot(r3, x3)) / 1000;
	}

	/** cos φ for Ik3pmax. */
	public double getIk3Cos() {
		return r3 / Math.hypot(r3, x3);
	}

	/** Ik2pmin i kA. */
	public double getIk2Min() {
		return u / (2 * Math.hypot(r2, x2)) / 1000;
	}

	/** cos φ for Ik2pmin. */
	public double getIk2Cos() {
		return r2 / Math.hypot(r2, x2);
	}

	/** Spenningsfall i prosent fram til punktet. */
	public double getSpenningsfall() {
		return spenningsfall;
	}
}
