/*
 * Wraps the repeated RegelmotorObjektKlemmer elements as a list of RegelmotorObjektKlemmerType.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Liste av klemmeregler. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegelmotorObjektKlemmerListeType", propOrder = {
	"regelmotorObjektKlemmer"
})
public class RegelmotorObjektKlemmerListeType {

	@XmlElement(name = "RegelmotorObjektKlemmer")
	protected List<RegelmotorObjektKlemmerType> regelmotorObjektKlemmer;

	// Returns the field itself, creating an empty list when none was unmarshalled, so callers fill
	// it by adding to the result. Each entry becomes one RegelmotorObjektKlemmer element.
	public List<RegelmotorObjektKlemmerType> getRegelmotorObjektKlemmer() {
		if (regelmotorObjektKlemmer == null) {
			regelmotorObjektKlemmer = new ArrayList<RegelmotorObjektKlemmerType>();
		}
		return this.regelmotorObjektKlemmer;
	}

}
