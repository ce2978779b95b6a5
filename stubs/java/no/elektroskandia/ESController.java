/*
 * Stand-in (stubs/) for the Elektroskandia web-shop client no.elektroskandia.ESController, which is
 * outside code that can't be had. Only the members the configurator calls. The web-shop session id
 * comes from the system property "elektroskandia.sesjonsid" (none by default: the program then runs
 * as the plain shop). Prices come from the small price list prisliste.properties beside this class
 * (element number -> price per piece, plus the pre-built factor); the basket is a text file
 * ~/ElTavleDoc/handlekurv_<projectid>.txt.
 */
package no.elektroskandia;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import no.valvonor.haltrix.model.FordelingType;

import org.apache.log4j.Logger;

public class ESController {

	private static final Logger logger = Logger.getLogger(ESController.class);

	private static ESController instance = null;

	private final Properties prisliste = new Properties();

	public static synchronized ESController getInstance() {
		if (instance == null) {
			instance = new ESController();
		}
		return instance;
	}

	private ESController() {
		try (InputStream in = ESController.class.getResourceAsStream("prisliste.properties")) {
			prisliste.load(in);
		} catch (IOException exc) {
			logger.error("ESController() - prislisten kan ikke leses", exc);
		}
	}

	public String getSessionIdElektroskandia() {
		return System.getProperty("elektroskandia.sesjonsid");
	}

	/**
	 * En fordeling kan selges som komponentpakke naar nettbutikken foerer tavlens elnummer.
	 */
	public boolean isLoessalgEnable(FordelingType fordeling) {
		return prisliste.containsKey(fordeling.getFordelingID().split("-")[2].split("_")[0]);
	}

	public double hentFaktor() {
		return Double.parseDouble(prisliste.getProperty("faktor.ferdigbygget"));
	}

	/**
	 * Pris for komponentpakken: sum av antall * pris per elnummer.
	 */
	public double hentPris(HashMap<String, Integer> elnrTilAntall, String id) throws Exception {
		double pris = 0d;
		for (Map.Entry<String, Integer> e : elnrTilAntall.entrySet()) {
			String enhetspris = prisliste.getProperty(e.getKey());
			if (enhetspris == null) {
				throw new Exception("Elnummer " + e.getKey() + " finnes ikke i nettbutikken");
			}
			pris += e.getValue() * Double.parseDouble(enhetspris);
		}
		logger.info("hentPris() - " + id + " : " + pris);
		return pris;
	}

	public String leggiHandlekurv(HashMap<String, Integer> elnrTilAntall, String projectid, boolean isFerdigbygget,
			double pris) throws Exception {
		File fil = new File(System.getProperty("user.home") + File.separator + "ElTavleDoc", "handlekurv_" + projectid + ".txt");
		try (PrintWriter out = new PrintWriter(fil, "UTF-8")) {
			out.println("prosjekt=" + projectid);
			out.println("ferdigbygget=" + isFerdigbygget);
			out.println("pris=" + pris);
			for (Map.Entry<String, Integer> e : elnrTilAntall.entrySet()) {
				out.println(e.getKey() + "=" + e.getValue());
			}
		}
		return "Materiellet er lagt i handlekurven hos Elektroskandia (" + elnrTilAntall.size() + " varelinjer).";
	}
}
