/*
 * Binds one catalogue entry of fifteen elements, from AntallModuler to HarMaalerplass, directly to
 * fields in the propOrder sequence. Only FordelingID has a setter, so every other value is set by
 * unmarshalling alone and is read back through plain getters.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Fordeling (skap) fra katalogen (XML-rot "Fordeling"). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FordelingType", propOrder = {
	"antallModuler",
	"bredde",
	"divInfo",
	"dybde",
	"fordelingID",
	"hoeyde",
	"hovedbryterMaxAmpere",
	"layoutItem",
	"listeInfoBeskrivelse",
	"listeInfoFabrikat",
	"listeInfoKomponentid",
	"skapkategori",
	"skapkategoriIndex",
	"skapkategoriIndexInternt",
	"harMaalerplass"
})
public class FordelingType {

	// The int fields default to 0 when their element is absent, so a zero AntallModuler, Bredde,
	// Dybde, Hoeyde or HovedbryterMaxAmpere may be a real zero or may mean no element at all.
	@XmlElement(name = "AntallModuler")
	protected int antallModuler;
	@XmlElement(name = "Bredde")
	protected int bredde;
	@XmlElement(name = "DivInfo")
	protected String divInfo;
	@XmlElement(name = "Dybde")
	protected int dybde;
	@XmlElement(name = "FordelingID")
	protected String fordelingID;
	@XmlElement(name = "Hoeyde")
	protected int hoeyde;
	@XmlElement(name = "HovedbryterMaxAmpere")
	protected int hovedbryterMaxAmpere;
	// Null when the LayoutItem element is absent. The getter hands out the stored object itself,
	// so changes made through it alter this entry.
	@XmlElement(name = "LayoutItem")
	protected LayoutItemType layoutItem;
	@XmlElement(name = "ListeInfoBeskrivelse")
	protected String listeInfoBeskrivelse;
	@XmlElement(name = "ListeInfoFabrikat")
	protected String listeInfoFabrikat;
	@XmlElement(name = "ListeInfoKomponentid")
	protected String listeInfoKomponentid;
	@XmlElement(name = "Skapkategori")
	protected String skapkategori;
	// SkapkategoriIndex and SkapkategoriIndexInternt are separate elements, and each falls back to
	// 0 when absent.
	@XmlElement(name = "SkapkategoriIndex")
	protected int skapkategoriIndex;
	@XmlElement(name = "SkapkategoriIndexInternt")
	protected int skapkategoriIndexInternt;
	// A primitive boolean, so a missing HarMaalerplass element reads as false.
	@XmlElement(name = "HarMaalerplass")
	protected boolean harMaalerplass;

	public int getAntallModuler() {
		return antallModuler;
	}

	public int getBredde() {
		return bredde;
	}

	public String getDivInfo() {
		return divInfo;
	}

	public int getDybde() {
		return dybde;
	}

	public String getFordelingID() {
		return fordelingID;
	}

	public void setFordelingID(String value) {
		this.fordelingID = value;
	}

	public int getHoeyde() {
		return hoeyde;
	}

	public int getHovedbryterMaxAmpere() {
		return hovedbryterMaxAmpere;
	}

	public LayoutItemType getLayoutItem() {
		return layoutItem;
	}

	public String getListeInfoBeskrivelse() {
		return listeInfoBeskrivelse;
	}

	public String getListeInfoFabrikat() {
		return listeInfoFabrikat;
	}

	public String getListeInfoKomponentid() {
		return listeInfoKomponentid;
	}

	public String getSkapkategori() {
		return skapkategori;
	}

	public int getSkapkategoriIndex() {
		return skapkategoriIndex;
	}

	public int getSkapkategoriIndexInternt() {
		return skapkategoriIndexInternt;
	}

	public boolean isHarMaalerplass() {
		return harMaalerplass;
	}

}
