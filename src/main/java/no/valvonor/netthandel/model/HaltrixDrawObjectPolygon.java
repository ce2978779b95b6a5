/*
 * Adapts a PolygonType and mirrors its point list as HaltrixDrawObjectPolygonPoint children
 * numbered from 1 in list order. The children are built either by the two-argument constructor or
 * by the no-arg constructor followed by a single setPolygonType call. The id joins the parent's id
 * with the polygon id; location and size edits are ignored, and a property source is made on first
 * adapter request.
 */
package no.valvonor.netthandel.model;

import java.util.List;

import no.valvonor.haltrix.HaltrixException;
import no.valvonor.haltrix.model.PolygonType;
import no.valvonor.haltrix.model.XYPointType;
import no.valvonor.netthandel.model.property.HaltrixDrawObjectPolygonPropertySource;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertySource;

public class HaltrixDrawObjectPolygon extends HaltrixDrawObject
implements IAdaptable {
	
	/**
	 * The polygon I have.
	 */
	private PolygonType polygonType = null;
	
	public HaltrixDrawObjectPolygon() {
		super(null);
	}

	/**
	 * Can only be set once; adds a child point for each point of the polygon.
	 */
	public void setPolygonType(PolygonType polygonType)
	throws HaltrixException {
		// A second call throws HaltrixException, so the point children are not added twice.
		if (this.polygonType != null) {
			throw new HaltrixException("PolygonType already set.");
		}
		this.polygonType = polygonType;
		List<XYPointType> list = polygonType.getPoints();
		// Indices are 1-based: a three-point list yields children numbered 1, 2 and 3.
		for (int i = 0; i < list.size(); i++) {
			XYPointType xypointType = list.get(i);
			addChild(new HaltrixDrawObjectPolygonPoint(this, xypointType, i + 1));
		}
	}
	
	/**
	 * @param parent_drawobjects may be null
	 * @param polygonType cannot be null
	 */
	public HaltrixDrawObjectPolygon(HaltrixDrawObjects parent_drawobjects, PolygonType polygonType) {
		super(parent_drawobjects);
		this.polygonType = polygonType;
		List<XYPointType> list = polygonType.getPoints();
		for (int i = 0; i < list.size(); i++) {
			XYPointType xypointType = list.get(i);
			addChild(new HaltrixDrawObjectPolygonPoint(this, xypointType, i + 1));
		}
	}
	
	/**
	 * Counts the PolygonType's points, not the child parts; the two agree only while the list is
	 * unchanged since the children were built.
	 */
	public Integer getCount() {
		return Integer.valueOf(this.polygonType.getPoints().size());
	}
	
	@Override
	public int getDrawIndex() {
		return polygonType.getDrawindex();
	}
	
	@Override
	public void setDrawIndex(int i) {
		polygonType.setDrawindex(i);
	}
	
	@Override
	public String getOID() {
		// Example: parent id P and polygon id 7 give P*Polygon[7].
		String oid =
			getParentDrawObjects().getOID()
			+ "*" + "Polygon"
			+ "[" + polygonType.getID().getValue() + "]";
		return oid; 
	}
	
	public PolygonType getPolygonType() {
		return polygonType;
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
				propertySource = new HaltrixDrawObjectPolygonPropertySource(this);
			}
			return propertySource;
		}
		return null;
	}
}
