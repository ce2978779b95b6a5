/*
 * Container that gathers a sequence of Shape elements into one list.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Liste av figurer (XML-rot "Shapes"). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShapesType", propOrder = {
	"shape"
})
public class ShapesType {

	@XmlElement(name = "Shape")
	protected List<ShapeType> shape;

	// Creates the list on first access and hands out that same instance, so adding to the result
	// changes what is marshalled.
	public List<ShapeType> getShape() {
		if (shape == null) {
			shape = new ArrayList<ShapeType>();
		}
		return this.shape;
	}

}
