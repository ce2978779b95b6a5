/*
 * Stand-in (stubs/) for the ElCad NettDok short-circuit calculation, an outside calculation
 * program that is not available. It computes the figures from the inputs it is given with the
 * usual hand formulas, voltage factor c = 1 and conductor resistance at 20 °C:
 *   source:  Z = U / (√3 · Ik3max) for maximum, Z = U / (2 · Ik2min) for minimum,
 *            R = Z · cos φ, X = Z · sin φ (U = line voltage);
 *   cable:   R = ρ · L / A (Cu 0.0175, Al 0.028 Ω·mm²/m), X = 0.08 mΩ/m · L, per conductor;
 *   point:   Ik3max = U / (√3 · |Zmax + Zcable|), Ik2min = U / (2 · |Zmin + Zcable|);
 *   voltage drop over a cable carrying P kW at cos φ, added to the drop at its start:
 *            three-phase  ΔU% = 100 · P · (R + X · tan φ) / U²,
 *            single-phase ΔU% = 100 · 2 · P · (R + X · tan φ) / Uf² (two conductors in the loop).
 * Checks: Ik2min at the end of a circuit must reach the instantaneous trip current of its
 * miniature circuit breaker (B 5·In, C 10·In, D 20·In, K 14·In, Z 3·In), and the voltage drop
 * must not exceed 4 %.
 */
package no.elcad.nettdok;

import java.util.Locale;

public class NettDokBeregning {

	/** Resistivitet ved 20 °C, ohm·mm²/m. */
	public static final double RHO_CU = 0.0175;
	public static final double RHO_AL = 0.028;
	/** Kabelreaktans per leder, ohm/m (0,08 ohm/km). */
	public static final double X_KABEL = 0.00008;
	/** Største tillatte spenningsfall i prosent. */
	public static final double MAKS_SPENNINGSFALL = 4.0;

	private static final Locale NORSK = new Locale("no", "NO");

	private final double uLinje;
	private final double uEnfase;

	/**
	 * @param uLinje linjespenning i V (230 eller 400)
	 * @param uEnfase spenning for enfaselaster i V (230)
	 */
	public NettDokBeregning(double uLinje, double uEnfase) {
		if (uLinje <= 0 || uEnfase <= 0) {
			throw new IllegalArgumentException("Spenningen m\u00e5 v\u00e6re st\u00f8rre enn 0.");
		}
		this.uLinje = uLinje;
		this.uEnfase = uEnfase;
	}

	/**
	 * Punktet der kilden er oppgitt (inntaket eller enden av en stiger).
	 * @param ik3Max Ik3pmax i kA
	 * @param ik3Cos cos φ for Ik3pmax
	 * @param ik2Min Ik2pmin i kA
	 * @param ik2Cos cos φ for Ik2pmin
	 * @param spenningsfall spenningsfall i prosent fram til punktet
	 */
	public Punkt kilde(double ik3Max, double ik3Cos, double ik2Min, double ik2Cos, double spenningsfall) {
		if (ik3Max <= 0 || ik2Min <= 0) {
			throw new IllegalArgumentException("Ik3pmax og Ik2pmin m\u00e5 v\u00e6re st\u00f8rre enn 0.");
		}
		kontrollerCos(ik3Cos);
		kontrollerCos(ik2Cos);
		double z3 = uLinje / (Math.sqrt(3) * ik3Max * 1000);
		double z2 = uLinje / (2 * ik2Min * 1000);
		return new Punkt(uLinje, z3 * ik3Cos, z3 * sin(ik3Cos), z2 * ik2Cos, z2 * sin(ik2Cos), spenningsfall);
	}

	/**
	 * Punktet i enden av en kabel fra punktet fra.
	 * @param leder "Cu" eller "Al"
	 * @param tverrsnitt ledertverrsnitt i mm²
	 * @param lengde kabellengde i m
	 * @param kW last i kabelen
	 * @param cos cos φ for lasten
	 * @param trefase true for trefaselast, false for enfaselast
	 */
	public Punkt kabel(Punkt fra, String leder, double tverrsnitt, double lengde, double kW, double cos,
			boolean trefase) {
		if (tverrsnitt <= 0 || lengde < 0 || kW < 0) {
			throw new IllegalArgumentException("Ugyldige kabeldata.");
		}
		kontrollerCos(cos);
		double r = rho(leder) * lengde / tverrsnitt;
		double x = X_KABEL * lengde;
		double p = kW * 1000;
		double tan = sin(cos) / cos;
		double du;
		if (trefase) {
			du = 100 * p * (r + x * tan) / (uLinje * uLinje);
		} else {
			du = 100 * 2 * p * (r + x * tan) / (uEnfase * uEnfase);
		}
		return new Punkt(uLinje, fra.r3 + r, fra.x3 + x, fra.r2 + r, fra.x2 + x, fra.getSpenningsfall() + du);
	}

	/**
	 * Kontrollerer at Ik2pmin i punktet gir momentan utløsning av vernet.
	 * @param karakteristikk B, C, D, K eller Z; ukjent karakteristikk kontrolleres ikke
	 * @param in merkestrøm i A
	 * @return feilmeldingen, eller null når vernet løser ut
	 */
	public String kontrollerVern(Punkt ende, String karakteristikk, double in) {
		double faktor = utloesefaktor(karakteristikk);
		if (faktor <= 0 || in <= 0) {
			return null;
		}
		double ia = faktor * in / 1000;
		if (ende.getIk2Min() >= ia) {
			return null;
		}
		return String.format(NORSK, "Ik2pmin %.2f kA < utl\u00f8sestr\u00f8m %.2f kA for %s%.0f.",
				ende.getIk2Min(), ia, karakteristikk.toUpperCase(), in);
	}

	/**
	 * @return feilmeldingen, eller null når spenningsfallet er innenfor grensen
	 */
	public String kontrollerSpenningsfall(Punkt ende) {
		if (ende.getSpenningsfall() <= MAKS_SPENNINGSFALL) {
			return null;
		}
		return String.format(NORSK, "Spenningsfall %.1f %% > %.0f %%.", ende.getSpenningsfall(), MAKS_SPENNINGSFALL);
	}

	private static double utloesefaktor(String karakteristikk) {
		if (karakteristikk == null) {
			return 0;
		}
		String k = karakteristikk.toUpperCase();
		if (k.equals("B")) return 5;
		if (k.equals("C")) return 10;
		if (k.equals("D")) return 20;
		if (k.equals("K")) return 14;
		if (k.equals("Z")) return 3;
		return 0;
	}

	private static double rho(String leder) {
		if ("Cu".equalsIgnoreCase(leder)) {
			return RHO_CU;
		}
		if ("Al".equalsIgnoreCase(leder)) {
			return RHO_AL;
		}
		throw new IllegalArgumentException("Ukjent ledermateriale: " + leder);
	}

	private static double sin(double cos) {
		return Math.sqrt(1 - cos * cos);
	}

	private static void kontrollerCos(double cos) {
		if (cos <= 0 || cos > 1) {
			throw new IllegalArgumentException("cos m\u00e5 v\u00e6re i intervallet <0, 1].");
		}
	}
}
