/*
 * Binds one entry of eleven elements. These are an int Id, a list of KomponentType under
 * Komponenter, a list of DinSkinneMateriellType under Materiell, a KomponentId string and several
 * int values. Only KomponentSpaceUsed, KomponentX2Current and KomponentXCurrent have setters, so
 * those three can change after unmarshalling while the rest keep the values read from XML.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** DIN-skinne i en ramme. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LayoutItemDinSkinneType", propOrder = {
	"id",
	"komponenter",
	"komponentId",
	"komponentSpaceUsed",
	"komponentW",
	"komponentX2Current",
	"komponentXCurrent",
	"komponentXStart",
	"materiell",
	"x",
	"y"
})
public class LayoutItemDinSkinneType {

	@XmlElement(name = "Id")
	protected int id;
	// Komponenter is a repeated element whose getter creates an empty ArrayList on first call and
	// returns the live list, so callers add components straight into it.
	@XmlElement(name = "Komponenter")
	protected List<KomponentType> komponenter;
	@XmlElement(name = "KomponentId")
	protected String komponentId;
	// Each of these ints reads 0 when its element is absent. The setters of KomponentSpaceUsed,
	// KomponentXCurrent and KomponentX2Current overwrite the unmarshalled values, and this class
	// applies no check between them or against KomponentXStart, so any relation among them must be
	// kept by the caller.
	@XmlElement(name = "KomponentSpaceUsed")
	protected int komponentSpaceUsed;
	@XmlElement(name = "KomponentW")
	protected int komponentW;
	@XmlElement(name = "KomponentX2Current")
	protected int komponentX2Current;
	@XmlElement(name = "KomponentXCurrent")
	protected int komponentXCurrent;
	@XmlElement(name = "KomponentXStart")
	protected int komponentXStart;
	// getMateriell follows the same pattern as Komponenter: it assigns a new list when the field
	// is null, so it never returns null, and later calls return that same list.
	@XmlElement(name = "Materiell")
	protected List<DinSkinneMateriellType> materiell;
	@XmlElement(name = "X")
	protected int x;
	// A primitive int, so a missing Y element reads as 0, and the same applies to X and Id.
	@XmlElement(name = "Y")
	protected int y;

	public int getId() {
		return id;
	}

	public List<KomponentType> getKomponenter() {
		if (komponenter == null) {
			komponenter = new ArrayList<KomponentType>();
		}
		return this.komponenter;
	}

	public String getKomponentId() {
		return komponentId;
	}

	public int getKomponentSpaceUsed() {
		return komponentSpaceUsed;
	}

	public void setKomponentSpaceUsed(int value) {
		this.komponentSpaceUsed = value;
	}

	public int getKomponentW() {
		return komponentW;
	}

	public int getKomponentX2Current() {
		return komponentX2Current;
	}

	public void setKomponentX2Current(int value) {
		this.komponentX2Current = value;
	}

	public int getKomponentXCurrent() {
		return komponentXCurrent;
	}

	public void setKomponentXCurrent(int value) {
		this.komponentXCurrent = value;
	}

	public int getKomponentXStart() {
		return komponentXStart;
	}

	public List<DinSkinneMateriellType> getMateriell() {
		if (materiell == null) {
			materiell = new ArrayList<DinSkinneMateriellType>();
		}
		return this.materiell;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

}
