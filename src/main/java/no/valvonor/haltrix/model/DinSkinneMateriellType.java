/*
 * Placement entry for material on a DIN rail, filled only by unmarshalling since there are no
 * setters.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Materiellplass pa en DIN-skinne. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DinSkinneMateriellType", propOrder = {
	"juster",
	"prioritet",
	"type"
})
public class DinSkinneMateriellType {

	@XmlElement(name = "Juster")
	protected String juster;
	@XmlElement(name = "Prioritet")
	protected int prioritet;
	@XmlElement(name = "Type")
	protected String type;

	public String getJuster() {
		return juster;
	}

	// prioritet is a primitive int, so a missing Prioritet element reads as 0.
	public int getPrioritet() {
		return prioritet;
	}

	public String getType() {
		return type;
	}

}
