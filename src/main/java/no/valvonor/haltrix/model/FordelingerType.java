/*
 * Wraps the repeated Fordeling element as a list of FordelingType entries, bound directly to the
 * field.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Katalog over fordelinger (skap). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FordelingerType", propOrder = {
	"fordeling"
})
public class FordelingerType {

	@XmlElement(name = "Fordeling")
	protected List<FordelingType> fordeling;

	// Creates an empty ArrayList on first call when the field is null and returns the live list,
	// so callers add or remove entries on it, since there is no setter.
	public List<FordelingType> getFordeling() {
		if (fordeling == null) {
			fordeling = new ArrayList<FordelingType>();
		}
		return this.fordeling;
	}

}
