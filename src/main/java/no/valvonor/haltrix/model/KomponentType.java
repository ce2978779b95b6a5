/*
 * Binds one catalogue component of 34 elements, Antall through Y, directly to fields in the
 * propOrder sequence. RekkeklemmePE and RekkeklemmeSkilt are themselves KomponentType values and
 * Rekkeklemmer is a KomponenterType, so one component can carry a tree of further components.
 * KursKomponentType, KomponenterType and LayoutItemDinSkinneType all hold instances of this class.
 * Some fields have setters and others only getters, and the latter are set only by unmarshalling.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Komponent fra katalogen (XML-rot "Komponent"). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KomponentType", propOrder = {
	"antall",
	"beskrivelse",
	"bildeID",
	"elnummer",
	"enLinjeDiagramID",
	"fabrikat",
	"fdvurl",
	"komponentID",
	"komponentkategori",
	"komponentkategori2",
	"komponentkategoriIndex",
	"komponentkategoriIndexInternt",
	"layoutDiagramID",
	"layoutDiagramRolleID",
	"oid",
	"referansemerke1",
	"referansemerke1Index",
	"referansemerke2",
	"referansemerke3",
	"referansemerke4",
	"referansemerke5",
	"referansemerke6",
	"referansemerke7",
	"refOID",
	"rekkeklemmePE",
	"rekkeklemmer",
	"rekkeklemmeRef1Index",
	"rekkeklemmeRef2Index",
	"rekkeklemmeRef3Index",
	"rekkeklemmeSkilt",
	"skinneId",
	"varenummer",
	"x",
	"y"
})
public class KomponentType {

	// Antall is a boxed Integer, unlike the other numeric fields. An absent element leaves it null
	// while the int fields fall back to 0, and unboxing getAntall() without a check throws on
	// null.
	@XmlElement(name = "Antall")
	protected Integer antall;
	@XmlElement(name = "Beskrivelse")
	protected String beskrivelse;
	@XmlElement(name = "BildeID")
	protected String bildeID;
	@XmlElement(name = "Elnummer")
	protected String elnummer;
	@XmlElement(name = "EnLinjeDiagramID")
	protected String enLinjeDiagramID;
	@XmlElement(name = "Fabrikat")
	protected String fabrikat;
	// The field is named fdvurl, maps to the element FDVURL and is read through getFDVURL. It has
	// no setter, so only unmarshalling fills it.
	@XmlElement(name = "FDVURL")
	protected String fdvurl;
	@XmlElement(name = "KomponentID")
	protected String komponentID;
	@XmlElement(name = "Komponentkategori")
	protected String komponentkategori;
	@XmlElement(name = "Komponentkategori2")
	protected String komponentkategori2;
	// KomponentkategoriIndex and KomponentkategoriIndexInternt are separate elements with getters
	// only, and each reads 0 when absent.
	@XmlElement(name = "KomponentkategoriIndex")
	protected int komponentkategoriIndex;
	@XmlElement(name = "KomponentkategoriIndexInternt")
	protected int komponentkategoriIndexInternt;
	@XmlElement(name = "LayoutDiagramID")
	protected String layoutDiagramID;
	@XmlElement(name = "LayoutDiagramRolleID")
	protected String layoutDiagramRolleID;
	// The field oid maps to the element OID, with accessors getOID and setOID. RefOID is a
	// distinct element held in refOID.
	@XmlElement(name = "OID")
	protected String oid;
	// Referansemerke1 through Referansemerke7 are separate string fields. Only numbers 1, 5 and 7
	// have setters, so numbers 2, 3, 4 and 6 change only through unmarshalling.
	@XmlElement(name = "Referansemerke1")
	protected String referansemerke1;
	// A primitive int with a setter, reading 0 when the element is absent.
	@XmlElement(name = "Referansemerke1Index")
	protected int referansemerke1Index;
	@XmlElement(name = "Referansemerke2")
	protected String referansemerke2;
	@XmlElement(name = "Referansemerke3")
	protected String referansemerke3;
	@XmlElement(name = "Referansemerke4")
	protected String referansemerke4;
	@XmlElement(name = "Referansemerke5")
	protected String referansemerke5;
	@XmlElement(name = "Referansemerke6")
	protected String referansemerke6;
	@XmlElement(name = "Referansemerke7")
	protected String referansemerke7;
	@XmlElement(name = "RefOID")
	protected String refOID;
	// A nested KomponentType, so JAXB applies this same mapping again to the RekkeklemmePE
	// element. The getter and setter pass the object reference through unchanged.
	@XmlElement(name = "RekkeklemmePE")
	protected KomponentType rekkeklemmePE;
	// Holds a KomponenterType whose list again contains KomponentType entries, so the structure
	// can nest as deep as the XML goes. This field itself is null when Rekkeklemmer is absent, so
	// a recursive walk must stop at null as well as at an empty list.
	@XmlElement(name = "Rekkeklemmer")
	protected KomponenterType rekkeklemmer;
	// RekkeklemmeRef1Index to RekkeklemmeRef3Index are plain ints with setters, each 0 when its
	// element is absent.
	@XmlElement(name = "RekkeklemmeRef1Index")
	protected int rekkeklemmeRef1Index;
	@XmlElement(name = "RekkeklemmeRef2Index")
	protected int rekkeklemmeRef2Index;
	@XmlElement(name = "RekkeklemmeRef3Index")
	protected int rekkeklemmeRef3Index;
	@XmlElement(name = "RekkeklemmeSkilt")
	protected KomponentType rekkeklemmeSkilt;
	// A primitive int, so a component without a SkinneId element reads as 0.
	@XmlElement(name = "SkinneId")
	protected int skinneId;
	@XmlElement(name = "Varenummer")
	protected String varenummer;
	// X and Y are primitive ints with setters. An absent element reads as 0, which cannot be told
	// apart from a stored position of 0.
	@XmlElement(name = "X")
	protected int x;
	@XmlElement(name = "Y")
	protected int y;

	public Integer getAntall() {
		return antall;
	}

	public void setAntall(Integer value) {
		this.antall = value;
	}

	public String getBeskrivelse() {
		return beskrivelse;
	}

	public String getBildeID() {
		return bildeID;
	}

	public String getElnummer() {
		return elnummer;
	}

	public void setElnummer(String value) {
		this.elnummer = value;
	}

	public String getEnLinjeDiagramID() {
		return enLinjeDiagramID;
	}

	public String getFabrikat() {
		return fabrikat;
	}

	public void setFabrikat(String value) {
		this.fabrikat = value;
	}

	public String getFDVURL() {
		return fdvurl;
	}

	public String getKomponentID() {
		return komponentID;
	}

	public void setKomponentID(String value) {
		this.komponentID = value;
	}

	public String getKomponentkategori() {
		return komponentkategori;
	}

	public void setKomponentkategori(String value) {
		this.komponentkategori = value;
	}

	public String getKomponentkategori2() {
		return komponentkategori2;
	}

	public int getKomponentkategoriIndex() {
		return komponentkategoriIndex;
	}

	public int getKomponentkategoriIndexInternt() {
		return komponentkategoriIndexInternt;
	}

	public String getLayoutDiagramID() {
		return layoutDiagramID;
	}

	public void setLayoutDiagramID(String value) {
		this.layoutDiagramID = value;
	}

	public String getLayoutDiagramRolleID() {
		return layoutDiagramRolleID;
	}

	public void setLayoutDiagramRolleID(String value) {
		this.layoutDiagramRolleID = value;
	}

	public String getOID() {
		return oid;
	}

	public void setOID(String value) {
		this.oid = value;
	}

	public String getReferansemerke1() {
		return referansemerke1;
	}

	public void setReferansemerke1(String value) {
		this.referansemerke1 = value;
	}

	public int getReferansemerke1Index() {
		return referansemerke1Index;
	}

	public void setReferansemerke1Index(int value) {
		this.referansemerke1Index = value;
	}

	public String getReferansemerke2() {
		return referansemerke2;
	}

	public String getReferansemerke3() {
		return referansemerke3;
	}

	public String getReferansemerke4() {
		return referansemerke4;
	}

	public String getReferansemerke5() {
		return referansemerke5;
	}

	public void setReferansemerke5(String value) {
		this.referansemerke5 = value;
	}

	public String getReferansemerke6() {
		return referansemerke6;
	}

	public String getReferansemerke7() {
		return referansemerke7;
	}

	public void setReferansemerke7(String value) {
		this.referansemerke7 = value;
	}

	public String getRefOID() {
		return refOID;
	}

	public void setRefOID(String value) {
		this.refOID = value;
	}

	public KomponentType getRekkeklemmePE() {
		return rekkeklemmePE;
	}

	public void setRekkeklemmePE(KomponentType value) {
		this.rekkeklemmePE = value;
	}

	public KomponenterType getRekkeklemmer() {
		return rekkeklemmer;
	}

	public void setRekkeklemmer(KomponenterType value) {
		this.rekkeklemmer = value;
	}

	public int getRekkeklemmeRef1Index() {
		return rekkeklemmeRef1Index;
	}

	public void setRekkeklemmeRef1Index(int value) {
		this.rekkeklemmeRef1Index = value;
	}

	public int getRekkeklemmeRef2Index() {
		return rekkeklemmeRef2Index;
	}

	public void setRekkeklemmeRef2Index(int value) {
		this.rekkeklemmeRef2Index = value;
	}

	public int getRekkeklemmeRef3Index() {
		return rekkeklemmeRef3Index;
	}

	public void setRekkeklemmeRef3Index(int value) {
		this.rekkeklemmeRef3Index = value;
	}

	public KomponentType getRekkeklemmeSkilt() {
		return rekkeklemmeSkilt;
	}

	public void setRekkeklemmeSkilt(KomponentType value) {
		this.rekkeklemmeSkilt = value;
	}

	public int getSkinneId() {
		return skinneId;
	}

	public void setSkinneId(int value) {
		this.skinneId = value;
	}

	public String getVarenummer() {
		return varenummer;
	}

	public int getX() {
		return x;
	}

	public void setX(int value) {
		this.x = value;
	}

	public int getY() {
		return y;
	}

	public void setY(int value) {
		this.y = value;
	}

}
