/*
 * Exposes a shape's FillFormatType as a child node so its values can be shown and edited through a
 * property source. Its identifier is the shape's OID followed by *FillFormat.
 */
package no.valvonor.netthandel.model;

import no.valvonor.haltrix.model.FillFormatType;
import no.valvonor.netthandel.model.property.HaltrixFillFormatPropertySource;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertySource;

public class HaltrixFillFormat extends HaltrixSubpart implements IAdaptable {
	
	private FillFormatType fillFormat;
	private HaltrixShape parent_shape;
	
	public HaltrixFillFormat(HaltrixShape parent_shape, FillFormatType fillFormat) {
		this.parent_shape = parent_shape;
		this.fillFormat = fillFormat;
	}
	
	public String getOID() {
		return parent_shape.getOID()+"*"+"FillFormat";
	}
	
	public FillFormatType getFillFormat() {
		return fillFormat;
	}
	
	public HaltrixShape getParentShape() {
		return parent_shape;
	}

	@Override
	public Image getIconImage() {
	    return null;
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			// Built on the first IPropertySource request and cached in the inherited field; other
			// adapter types return null.
			if (propertySource == null) {
				propertySource = new HaltrixFillFormatPropertySource(this);
			}
			return propertySource;
		}
		return null;
	}
	
	/**
	 * Left empty, so moving or resizing this node changes nothing in the model.
	 */
	@Override
	public void setLocation_model(int x, int y) {
	}
	
	@Override
	public void setSize_model(int w, int h) {
	}

}
