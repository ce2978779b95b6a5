/*
 * Holds one LayoutItemFelt entry of a layout as bound by JAXB. It carries an ID string, the nested
 * LayoutItemAvdekning and LayoutItemDoer lists, single Ramme, Sokkel and Tak parts, and the four
 * integers X, Y, W and H. JAXB writes the fields directly, in propOrder sequence. The getters only
 * read the fields, except the two list getters, which create an empty list on first use.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Felt i skaplayout. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LayoutItemFeltType", propOrder = {
	"id",
	"layoutItemAvdekning",
	"layoutItemDoer",
	"layoutItemRamme",
	"layoutItemSokkel",
	"layoutItemTak",
	"x",
	"y",
	"w",
	"h"
})
public class LayoutItemFeltType {

	@XmlElement(name = "ID")
	protected String id;
	@XmlElement(name = "LayoutItemAvdekning")
	protected List<LayoutItemAvdekningType> layoutItemAvdekning;
	@XmlElement(name = "LayoutItemDoer")
	protected List<LayoutItemDoerType> layoutItemDoer;
	@XmlElement(name = "LayoutItemRamme")
	protected LayoutItemRammeType layoutItemRamme;
	@XmlElement(name = "LayoutItemSokkel")
	protected LayoutItemSokkel layoutItemSokkel;
	@XmlElement(name = "LayoutItemTak")
	protected LayoutItemTak layoutItemTak;
	// X, Y, W and H are primitives, so an element missing from the XML leaves 0, which cannot be
	// told apart from an explicit 0.
	@XmlElement(name = "X")
	protected int x;
	@XmlElement(name = "Y")
	protected int y;
	@XmlElement(name = "W")
	protected int w;
	@XmlElement(name = "H")
	protected int h;

	public String getID() {
		return id;
	}

	// Returns the field itself, so callers add entries by changing this list. A null field, from
	// an absent element or a fresh instance, becomes an empty list here and stays that list
	// afterwards.
	public List<LayoutItemAvdekningType> getLayoutItemAvdekning() {
		if (layoutItemAvdekning == null) {
			layoutItemAvdekning = new ArrayList<LayoutItemAvdekningType>();
		}
		return this.layoutItemAvdekning;
	}

	// Same lazy creation as getLayoutItemAvdekning: a felt without LayoutItemDoer elements yields
	// an empty list, never null.
	public List<LayoutItemDoerType> getLayoutItemDoer() {
		if (layoutItemDoer == null) {
			layoutItemDoer = new ArrayList<LayoutItemDoerType>();
		}
		return this.layoutItemDoer;
	}

	public LayoutItemRammeType getLayoutItemRamme() {
		return layoutItemRamme;
	}

	public LayoutItemSokkel getLayoutItemSokkel() {
		return layoutItemSokkel;
	}

	public LayoutItemTak getLayoutItemTak() {
		return layoutItemTak;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}

}
