/*
 * A tree node that is either a category, when kategori is set, or a component wrapping a
 * KomponentType. It has an optional parent and children that are created lazily. Most getters fall
 * back to an empty string or null when there is no component type, and getTreeName shows the
 * category name first.
 */
package no.valvonor.netthandel.superwizard.model;

import java.util.ArrayList;

import no.valvonor.haltrix.model.KomponentType;

public class GUIDTOKomponent {
	private GUIDTOKomponent parent=null;
	private String kategori=null;
	private KomponentType komponentType=null;
	private KomponentType komponentTypeStyring=null;
	private ArrayList<GUIDTOKomponent> children = null;

	public GUIDTOKomponent(GUIDTOKomponent parent, KomponentType komponentType, String kategori) {
		this.parent = parent;
		this.kategori = kategori;
		this.komponentType = komponentType;
	}

	/**
	 * Requires a component type; a pure category node has none.
	 */
	public String getKomponentID() {
		return this.komponentType.getKomponentID();
	}

	public boolean isKategoriObjekt() {
		if (kategori != null) return true;
		else return false;
	}

	public KomponentType getKomponentType() {
		return this.komponentType;
	}

	public String getBildeId() {
		if (this.komponentType == null) return "";
		else return this.komponentType.getBildeID();
	}

	/**
	 * The category name wins over the description; a node with neither shows a placeholder.
	 */
	public String getTreeName() {
		if (kategori != null) return kategori;
		else if (komponentType != null) return komponentType.getBeskrivelse();
		else return "<ukjent verdi>";
	}

	/**
	 * Returns the third semicolon-separated field of the ID, so "a;b;c" gives "c"; an ID with
	 * fewer than three fields throws ArrayIndexOutOfBoundsException.
	 */
	public String getVarenummer() {
		if (komponentType != null) return this.komponentType.getKomponentID().split(";")[2];
		else return "";
	}

	public String getFabrikat() {
		if (komponentType != null) return this.komponentType.getFabrikat();
		else return "";
	}

	public String getFDVURL() {
		if (komponentType==null) return null;
		if (komponentType.getFDVURL()==null) return null;
		return komponentType.getFDVURL();
	}

	public void addChild(GUIDTOKomponent child) {
		if (this.children == null) this.children = new ArrayList<GUIDTOKomponent>();
		this.children.add(child);
	}

	/**
	 * Null until the first addChild call, so callers must handle a leaf returning null.
	 */
	public ArrayList<GUIDTOKomponent> getChildren() {
		return this.children;
	}

	public GUIDTOKomponent getParent() {
		return this.parent;
	}

	/**
	 * A separate control component, set only through setStyring and independent of komponentType.
	 */
	public KomponentType getStyring() {
		return this.komponentTypeStyring;
	}

	public void setStyring(KomponentType komponentTypeStyring) {
		this.komponentTypeStyring = komponentTypeStyring;
	}
}
