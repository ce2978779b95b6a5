/*
 * JAXB binding for a repeated RegelmotorObjektOverSpenningVern element, held as one list of surge
 * protection rule objects.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Liste av overspenningsvernregler. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegelmotorObjektOverSpenningVernListeType", propOrder = {
	"regelmotorObjektOverSpenningVern"
})
public class RegelmotorObjektOverSpenningVernListeType {

	@XmlElement(name = "RegelmotorObjektOverSpenningVern")
	protected List<RegelmotorObjektOverSpenningVernType> regelmotorObjektOverSpenningVern;

	// Creates the list on first call and returns that same instance afterwards. There is no
	// setter, so callers fill or change the rules by editing the returned list.
	public List<RegelmotorObjektOverSpenningVernType> getRegelmotorObjektOverSpenningVern() {
		if (regelmotorObjektOverSpenningVern == null) {
			regelmotorObjektOverSpenningVern = new ArrayList<RegelmotorObjektOverSpenningVernType>();
		}
		return this.regelmotorObjektOverSpenningVern;
	}

}
