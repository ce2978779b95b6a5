/*
 * Wraps the list of LayoutItemFelt elements that make up one layout, each bound to
 * LayoutItemFeltType.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Layoutbeskrivelse av et skap. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LayoutItemType", propOrder = {
	"layoutItemFelt"
})
public class LayoutItemType {

	@XmlElement(name = "LayoutItemFelt")
	protected List<LayoutItemFeltType> layoutItemFelt;

	// A layout without LayoutItemFelt elements returns an empty list rather than null. Entries
	// added to the returned list are written on marshalling.
	public List<LayoutItemFeltType> getLayoutItemFelt() {
		if (layoutItemFelt == null) {
			layoutItemFelt = new ArrayList<LayoutItemFeltType>();
		}
		return this.layoutItemFelt;
	}

}
