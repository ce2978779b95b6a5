/*
 * Holds the colour as one Rgb string. Nothing here parses it or checks the components, so any text
 * passes through.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Farge som RGB-streng "r,g,b". */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ColorType", propOrder = {
	"rgb"
})
public class ColorType {

	@XmlElement(name = "Rgb")
	protected String rgb;

	public String getRgb() {
		return rgb;
	}

	public void setRgb(String value) {
		this.rgb = value;
	}

}
