/*
 * Wraps one TextType entry of a draw-objects group as a diagram node. Draw order, position and
 * size are read from and written straight into that entry, and its identifier is built from the
 * parent group's identifier. Property views reach it through getAdapter.
 */
package no.valvonor.netthandel.model;

import no.valvonor.haltrix.model.TextType;
import no.valvonor.netthandel.model.property.HaltrixDrawObjectTextPropertySource;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertySource;

public class HaltrixDrawObjectText extends HaltrixDrawObject implements IAdaptable {
	private TextType textType = null;

	public HaltrixDrawObjectText() {
		super(null);
	}

	public void setTextType(TextType textType) {
		this.textType = textType;
	}
	
	public HaltrixDrawObjectText(HaltrixDrawObjects parent_drawobjects, TextType textType) {
		super(parent_drawobjects);
		this.textType = textType;
	}

	/**
	 * Draw order is stored in the model entry itself, so HaltrixDrawObjects can renumber a text
	 * through this method like any other drawing element.
	 */
	public int getDrawIndex() {
		return textType.getDrawindex();
	}
	
	public void setDrawIndex(int index) {
		textType.setDrawindex(index);
	}
	
	public String getOID() {
		// For a text whose ID value is 7, this yields the parent OID followed by *Text[7].
		String oid = getParentDrawObjects().getOID()+"*"+"Text"+"["+textType.getID().getValue()+"]";
		return oid;
	}

	public TextType getTextType() {
		return textType;
	} 

	@Override
	public Image getIconImage() {
		return null;
	}

	@Override
	public void setLocation_model(int x, int y) {
		getTextType().getX().setValue(x);
		getTextType().getY().setValue(y);
	}

	@Override
	public void setSize_model(int w, int h) {
		getTextType().getWidth().setValue(w);
		getTextType().getHeight().setValue(h);
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new HaltrixDrawObjectTextPropertySource(
						this);
			}
			return propertySource;
		}
		return null;
	}
}
