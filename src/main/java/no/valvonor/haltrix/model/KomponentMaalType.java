/*
 * Pairs a LayoutDiagramID string with an int Bredde. Both have getters only and are filled by JAXB
 * through the fields.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Komponentmal: bredde per LayoutDiagramID. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KomponentMaalType", propOrder = {
	"layoutDiagramID",
	"bredde"
})
public class KomponentMaalType {

	@XmlElement(name = "LayoutDiagramID")
	protected String layoutDiagramID;
	// Defaults to 0 when the Bredde element is absent.
	@XmlElement(name = "Bredde")
	protected int bredde;

	public String getLayoutDiagramID() {
		return layoutDiagramID;
	}

	public int getBredde() {
		return bredde;
	}

}
