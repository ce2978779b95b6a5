/*
 * Binds a Ramme entry of a layout field: a list of DINSkinne items, a list of EffektBryterBrett
 * entries that reuse LayoutItemAvdekningType, and a StablingsRekkefolge string. Both list getters
 * create their list lazily and return the field itself, so additions are marshalled.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Ramme i et felt. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LayoutItemRammeType", propOrder = {
	"dinSkinne",
	"effektBryterBrett",
	"stablingsRekkefolge"
})
public class LayoutItemRammeType {

	@XmlElement(name = "DINSkinne")
	protected List<LayoutItemDinSkinneType> dinSkinne;
	@XmlElement(name = "EffektBryterBrett")
	protected List<LayoutItemAvdekningType> effektBryterBrett;
	// Kept as raw text; nothing here parses or checks it, and a missing element gives null.
	@XmlElement(name = "StablingsRekkefolge")
	protected String stablingsRekkefolge;

	public List<LayoutItemDinSkinneType> getDINSkinne() {
		if (dinSkinne == null) {
			dinSkinne = new ArrayList<LayoutItemDinSkinneType>();
		}
		return this.dinSkinne;
	}

	public List<LayoutItemAvdekningType> getEffektBryterBrett() {
		if (effektBryterBrett == null) {
			effektBryterBrett = new ArrayList<LayoutItemAvdekningType>();
		}
		return this.effektBryterBrett;
	}

	public String getStablingsRekkefolge() {
		return stablingsRekkefolge;
	}

}
