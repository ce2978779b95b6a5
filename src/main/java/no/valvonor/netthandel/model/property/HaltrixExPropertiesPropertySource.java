/*
 * Lists a shape's extended properties by name, rebuilding the descriptors from the model on each
 * call, and shows each value as text.
 */
package no.valvonor.netthandel.model.property;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.ExPropertiesType;
import no.valvonor.netthandel.model.HaltrixExProperties;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Read only overview of the extended properties of a shape (name = value).
 * Each property is edited through its own node (HaltrixExPropertyPropertySource).
 */
public class HaltrixExPropertiesPropertySource implements IPropertySource {

	/**
	 * Each id is this prefix plus the property name, so a property named "Color" gets the id
	 * "EXPROPERTIES_Color".
	 */
	private static final String PREFIX = "EXPROPERTIES_";

	private HaltrixExProperties haltrixExProperties = null;

	public HaltrixExPropertiesPropertySource(HaltrixExProperties haltrixExProperties) {
		this.haltrixExProperties = haltrixExProperties;
	}

	public Object getEditableValue() {
		return null;
	}

	/**
	 * Built every time, properties may have been added since last time.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> list = new ArrayList<IPropertyDescriptor>();
		for (ExPropertiesType prop : haltrixExProperties.getModel()) {
			PropertyDescriptor p = new PropertyDescriptor(PREFIX + prop.getName(), prop.getName());
			p.setDescription(prop.getName());
			list.add(p);
		}
		IPropertyDescriptor[] descriptors = new IPropertyDescriptor[list.size()];
		return list.toArray(descriptors);
	}

	public Object getPropertyValue(Object id) {
		// Linear search by id; if two properties share a name they share an id, and the first
		// one's value is shown.
		for (ExPropertiesType prop : haltrixExProperties.getModel()) {
			if ((PREFIX + prop.getName()).equals(id)) {
				// A property without data, or with a null value, shows blank rather than "?",
				// which marks an unknown id.
				if (prop.getData() == null || prop.getData().getValue() == null) {
					return "";
				}
				return prop.getData().getValue().toString();
			}
		}
		return "?";
	}

	/**
	 * Read only: nothing is ever reported as set, and reset and set do nothing.
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
	}

	public void setPropertyValue(Object id, Object value) {
	}
}
