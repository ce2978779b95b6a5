/*
 * A tree node that wraps a KursKomponentType for editing circuit component fields. Each setter
 * writes to the wrapped type, and all except setKursnr then call setKursKomponentTreeList on the
 * shared wizard base. Text getters such as getTreeName, getKW and getLengde return an empty string
 * when the wrapped type is null. getCos, getRefMerke, getKursnr, getKabel and every setter require
 * it to be non-null.
 */
package no.valvonor.netthandel.superwizard.model;

import java.util.ArrayList;

import no.valvonor.haltrix.model.KursKomponentType;
import no.valvonor.haltrix.model.NettDokKabelType;

public class GUIDTOKursKomponentListe {
	private GUIDTOKursKomponentListe parent=null;
	private KursKomponentType kursKomponentType=null;
	private ArrayList<GUIDTOKursKomponentListe> children = null;
	/**
	 * Shared wizard base object; every setter except setKursnr and refresh calls back into it.
	 */
	private GUIDTOSuperWizardBase hack;

	public GUIDTOKursKomponentListe(GUIDTOSuperWizardBase hack, GUIDTOKursKomponentListe parent, KursKomponentType kursKomponentType) {
		this.parent = parent;
		this.kursKomponentType = kursKomponentType;
		this.hack = hack;
	}

	public KursKomponentType getKursKomponentType() {
		return this.kursKomponentType;
	}

	public String getTreeName() {
		if (kursKomponentType == null) return "";
		else return kursKomponentType.getKomponent().getBeskrivelse();
	}

	public String getCos() {
		return kursKomponentType.getCos();
	}

	public void setCos(String s) {
		kursKomponentType.setCos(s);
		hack.setKursKomponentTreeList();
	}

	public String getRefMerke() {
		return kursKomponentType.getRefMerke();
	}

	public void setRefMerke(String s) {
		kursKomponentType.setRefMerke(s);
		hack.setKursKomponentTreeList();
	}

	public Integer getKursnr() {
		return kursKomponentType.getKursnr();
	}

	public void setKursnr(Integer s) {
		kursKomponentType.setKursnr(s);
	}

	public String getKursbetegnelse1() {
		if (kursKomponentType == null) return "";
		else return kursKomponentType.getKursbetegnelse1();
	}

	public void setKursbetegnelse1(String s) {
		kursKomponentType.setKursbetegnelse1(s);
		hack.setKursKomponentTreeList();
	}

	public String getKursbetegnelse2() {
		if (kursKomponentType == null) return "";
		else return kursKomponentType.getKursbetegnelse2();
	}

	public void setKursbetegnelse2(String s) {
		kursKomponentType.setKursbetegnelse2(s);
		hack.setKursKomponentTreeList();
	}

	public String getKW() {
		// Also returns an empty string when KW itself is null, so display code never receives
		// null.
		if (kursKomponentType == null || kursKomponentType.getKW() == null){
			return "";
		}else{
			return kursKomponentType.getKW();
		}
	}

	public void setKW(String s) {
		kursKomponentType.setKW(s);
		hack.setKursKomponentTreeList();
	}

	public NettDokKabelType getKabel() {
		return kursKomponentType.getKabel();
	}

	public void setKabel(NettDokKabelType k) {
		kursKomponentType.setKabel(k);
		hack.setKursKomponentTreeList();
	}

	public String getForlegning() {
		// Same fallback as getKW: either a null type or a null value gives an empty string.
		if (kursKomponentType == null || kursKomponentType.getForlegning() == null){
			return "";
		}else{
			return kursKomponentType.getForlegning();
		}
	}

	public void setForlegning(String s) {
		kursKomponentType.setForlegning(s);
		hack.setKursKomponentTreeList();
	}

	public String getLengde() {
		if (kursKomponentType == null) return "";
		else return kursKomponentType.getLengde();
	}

	public void setLengde(String lengde) {
		kursKomponentType.setLengde(lengde);
		hack.setKursKomponentTreeList();
	}

	/**
	 * Lets callers trigger the base callback without changing a field.
	 */
	public void refresh() {
		hack.setKursKomponentTreeList();
	}

	public void addChild(GUIDTOKursKomponentListe child) {
		if (this.children == null) this.children = new ArrayList<GUIDTOKursKomponentListe>();
		this.children.add(child);
	}

	/**
	 * Null until the first child is added.
	 */
	public ArrayList<GUIDTOKursKomponentListe> getChildren() {
		return this.children;
	}

	public GUIDTOKursKomponentListe getParent() {
		return this.parent;
	}
}
