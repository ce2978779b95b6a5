/*
 * Holds three ints, W, X and Y, bound directly to fields with getters only, so the values come
 * solely from unmarshalling. JAXB writes them in propOrder, W first, then X and Y, and each reads
 * 0 when its element is absent.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Avdekning / effektbryterbrett (x, y, w). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LayoutItemAvdekningType", propOrder = {
	"w",
	"x",
	"y"
})
public class LayoutItemAvdekningType {

	@XmlElement(name = "W")
	protected int w;
	@XmlElement(name = "X")
	protected int x;
	@XmlElement(name = "Y")
	protected int y;

	public int getW() {
		return w;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

}
