/*
 * Adapts a ShapeRefType as a draw object: the draw index is read from and written to it, and the
 * id uses the referenced shape id instead of an own id. Location and size edits are ignored, and
 * the property source is created on first adapter request.
 */
package no.valvonor.netthandel.model;

import no.valvonor.haltrix.model.ShapeRefType;
import no.valvonor.netthandel.model.property.HaltrixDrawObjectShapeRefPropertySource;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertySource;

public class HaltrixDrawObjectShapeRef extends HaltrixDrawObject
implements IAdaptable {
	
	/**
	 * The shaperef I have.
	 */
	private ShapeRefType shaperefType = null;
	
	/**
	 * Leaves parent and shape reference null; both setters must run before getOID or the draw
	 * index methods.
	 */
	public HaltrixDrawObjectShapeRef() {
		super(null);
	}

	public void setShapeRefType(ShapeRefType shaperefType) {
		this.shaperefType = shaperefType;
	}

	/**
	 * @param parent_drawobjects may be null
	 * @param shaperefType cannot be null
	 */
	public HaltrixDrawObjectShapeRef(HaltrixDrawObjects parent_drawobjects, ShapeRefType shaperefType) {
		super(parent_drawobjects);
		this.shaperefType = shaperefType;
	}
	
	@Override
	public int getDrawIndex() {
		return shaperefType.getDrawindex();
	}
	
	@Override
	public void setDrawIndex(int i) {
		shaperefType.setDrawindex(i);
	}

	@Override
	public String getOID() {
		// Example: parent id P and shape id S1 give P*ShapeRef[S1]; two references to the same
		// shape under one parent share that id.
		String oid =
			getParentDrawObjects().getOID()
			+ "*" + "ShapeRef"
			+ "[" + shaperefType.getShapeid().getValue() + "]";
		return oid; 
	}
	
	public ShapeRefType getShapeRefType() {
		return shaperefType;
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
		
	}
	
	@Override
	public void setSize_model(int w, int h) {
		
	}
	
	@SuppressWarnings("unchecked")
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new HaltrixDrawObjectShapeRefPropertySource(this);
			}
			return propertySource;
		}
		return null;
	}
}
