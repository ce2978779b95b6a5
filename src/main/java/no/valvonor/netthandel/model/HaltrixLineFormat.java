/*
 * Exposes a shape's LineFormatType as a child node so its line settings can be viewed and edited
 * through a property source. The identifier is the shape's OID followed by *LineFormat.
 */
package no.valvonor.netthandel.model;

import no.valvonor.haltrix.model.LineFormatType;
import no.valvonor.netthandel.model.property.HaltrixLineFormatPropertySource;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertySource;

public class HaltrixLineFormat extends HaltrixSubpart implements IAdaptable {
	
	private LineFormatType lineFormat;
	private HaltrixShape parent_shape;
	
	public HaltrixLineFormat(HaltrixShape parent_shape, LineFormatType lineFormat) {
		this.parent_shape = parent_shape;
		this.lineFormat = lineFormat;
	}
	
	public String getOID() {
		return parent_shape.getOID()+"*"+"LineFormat";
	}
	
	public LineFormatType getLineFormat() {
		return lineFormat;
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
			// Created on the first IPropertySource request and reused afterwards; any other
			// adapter type gives null.
			if (propertySource == null) {
				propertySource = new HaltrixLineFormatPropertySource(this);
			}
			return propertySource;
		}
		return null;
	}
	
	/**
	 * Left empty, since a line format has no position or size of its own.
	 */
	@Override
	public void setLocation_model(int x, int y) {
	}
	
	@Override
	public void setSize_model(int w, int h) {
	}

}
