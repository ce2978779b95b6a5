/*
 * Adapts a RectangleType to the editor model: draw index, position and size are read from and
 * written to the RectangleType, and the id joins the parent's id with the rectangle id. The
 * property source is created on the first adapter request and then reused.
 */
package no.valvonor.netthandel.model;

import no.valvonor.haltrix.model.RectangleType;
import no.valvonor.netthandel.model.property.HaltrixDrawObjectRectanglePropertySource;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertySource;

public class HaltrixDrawObjectRectangle extends HaltrixDrawObject
implements IAdaptable {
	
	/**
	 * The rectangle I have.
	 */
	private RectangleType rectangleType = null;
	
	/**
	 * Leaves parent and rectangle null; setParentDrawObjects and setRectangleType must run before
	 * getOID, the draw index or bounds methods.
	 */
	public HaltrixDrawObjectRectangle() {
		super(null);
	}

	public void setRectangleType(RectangleType rectangleType) {
		this.rectangleType = rectangleType;
	}

	/**
	 * @param parent_drawobjects may be null
	 * @param rectangleType cannot be null
	 */
	public HaltrixDrawObjectRectangle(HaltrixDrawObjects parent_drawobjects, RectangleType rectangleType) {
		super(parent_drawobjects);
		this.rectangleType = rectangleType;
	}
	
	@Override
	public int getDrawIndex() {
		return rectangleType.getDrawindex();
	}
	
	@Override
	public void setDrawIndex(int i) {
		rectangleType.setDrawindex(i);
	}

	@Override
	public String getOID() {
		// Example: parent id P and rectangle id 5 give P*Rectangle[5].
		String oid =
			getParentDrawObjects().getOID()
			+ "*" + "Rectangle"
			+ "[" + rectangleType.getID().getValue() + "]";
		return oid; 
	}
	
	public RectangleType getRectangleType() {
		return rectangleType;
	}
	
	/**
     * (Returns null) Returns the image used to represent this element.
     */
	@Override
    public Image getIconImage() {
		return null; 
	}
	
	@Override
	public void setLocation_model(int x, int y) {
		// Position and size go into the objects returned by the RectangleType getters; this class
		// stores none of them.
		getRectangleType().getX().setValue(x);
		getRectangleType().getY().setValue(y);
	}
	
	@Override
	public void setSize_model(int w, int h) {
		getRectangleType().getWidth().setValue(w);
		getRectangleType().getHeight().setValue(h);
	}
	
	@SuppressWarnings("unchecked")
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new HaltrixDrawObjectRectanglePropertySource(this);
			}
			return propertySource;
		}
		return null;
	}
}
