/*
 * Adapts an EllipseType to the editor model: draw index, position and size are read from and
 * written to the EllipseType, and the id joins the parent's id with the ellipse id. A property
 * source is built on the first adapter request and reused.
 */
package no.valvonor.netthandel.model;

import no.valvonor.haltrix.model.EllipseType;
import no.valvonor.netthandel.model.property.HaltrixDrawObjectEllipsePropertySource;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertySource;

public class HaltrixDrawObjectEllipse extends HaltrixDrawObject
implements IAdaptable {
	
	/**
	 * The ellipse I have.
	 */
	private EllipseType ellipseType = null;
	
	/**
	 * Leaves parent and ellipse null; setParentDrawObjects and setEllipseType must run before
	 * getOID or the index and bounds methods.
	 */
	public HaltrixDrawObjectEllipse() {
		super(null);
	}

	public void setEllipseType(EllipseType ellipseType) {
		this.ellipseType = ellipseType;
	}

	/**
	 * @param parent_drawobjects may be null
	 * @param circleType cannot be null
	 */
	public HaltrixDrawObjectEllipse(HaltrixDrawObjects parent_drawobjects, EllipseType circleType) {
		super(parent_drawobjects);
		this.ellipseType = circleType;
	}
	
	@Override
	public String getOID() {
		// Example: parent id P and ellipse id 3 give P*Ellipse[3].
		String oid =
			getParentDrawObjects().getOID()
			+ "*" + "Ellipse"
			+ "[" + ellipseType.getID().getValue() + "]";
		return oid; 
	}
	
	@Override
	public int getDrawIndex() {
		return ellipseType.getDrawindex();
	}
	
	@Override
	public void setDrawIndex(int i) {
		ellipseType.setDrawindex(i);
	}
	
	public EllipseType getEllipseType() {
		return ellipseType;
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
		// Sets the values of the objects returned by getX and getY; no position is kept in this
		// class.
		getEllipseType().getX().setValue(x);
		getEllipseType().getY().setValue(y);
	}
	
	@Override
	public void setSize_model(int w, int h) {
		getEllipseType().getWidth().setValue(w);
		getEllipseType().getHeight().setValue(h);
	}
	
	@SuppressWarnings("unchecked")
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new HaltrixDrawObjectEllipsePropertySource(this);
			}
			return propertySource;
		}
		return null;
	}
}
