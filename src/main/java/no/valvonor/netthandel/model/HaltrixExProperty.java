/*
 * Represents one extended property of a shape as a leaf node under HaltrixExProperties. It holds
 * its ExPropertiesType model and offers a property source for editing it.
 */
package no.valvonor.netthandel.model;

import no.valvonor.haltrix.model.ExPropertiesType;
import no.valvonor.netthandel.model.property.HaltrixExPropertyPropertySource;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertySource;

public class HaltrixExProperty extends HaltrixSubpart implements IAdaptable {

	private ExPropertiesType exProperty;
	private HaltrixExProperties parent;
	
	public HaltrixExProperty(HaltrixExProperties parent, ExPropertiesType exProperty) {
		this.parent = parent;
		this.exProperty = exProperty;
	}

	public String getOID() {
		// The identifier is keyed by the property name, so two properties with the same name under
		// one parent share an OID.
		return parent.getOID()+"*"+exProperty.getName();
	}
	
	public ExPropertiesType getModel() {
		return exProperty;
	}	
	
	public HaltrixExProperties getParent() {
		return parent;
	}
	
	@Override
	public Image getIconImage() {
	    return null; 
	}

	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new HaltrixExPropertyPropertySource(this);
			}
			return propertySource;
		}
		return null;
	}

	/**
	 * Left empty, since a property has no position or size to write back.
	 */
	@Override
	public void setLocation_model(int x, int y) {
	}
	
	@Override
	public void setSize_model(int w, int h) {
	}

}
