/*
 * Tree node for a shape's TextFormatType whose OID is the parent shape's OID plus "*TextFormat",
 * so it follows the shape's id. It creates its property sheet source on first request and keeps
 * it.
 */
package no.valvonor.netthandel.model;

import no.valvonor.haltrix.model.TextFormatType;
import no.valvonor.netthandel.model.property.HaltrixTextFormatPropertySource;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertySource;

public class HaltrixTextFormat extends HaltrixSubpart implements IAdaptable {

	private TextFormatType textFormat;
	private HaltrixShape parent_shape;

	public HaltrixTextFormat(HaltrixShape _parent, TextFormatType textFormatType) {
		parent_shape = _parent;
		textFormat = textFormatType;
	}

	public String getOID() {
		return parent_shape.getOID()+"*"+"TextFormat";
	}

	public TextFormatType getTextFormat() {
		return textFormat;
	}

	public HaltrixShape getParentShape() {
		return parent_shape;
	}

	public Image getIconImage() {
		return null;
	}

	/**
	 * The empty model hooks mean location and size changes on this node reach no model data.
	 */
	public void setLocation_model(int x, int y) {
	}

	public void setSize_model(int w, int h) {
	}

	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null)
				propertySource = new HaltrixTextFormatPropertySource(this);
			return propertySource;
		}
		return null;
	}
}
