/*
 * Wraps one XYPointType of a polygon as a child part with a 1-based index made through
 * HaltrixFactory. Its id is the parent polygon's id plus that index, so it needs both the parent
 * and a created index. Location and size edits are ignored, and a property source is created on
 * the first adapter request.
 */
package no.valvonor.netthandel.model;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.model.ExtendedIntegerType;
import no.valvonor.haltrix.model.XYPointType;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.property.HaltrixDrawObjectPolygonPointPropertySource;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertySource;

public class HaltrixDrawObjectPolygonPoint extends HaltrixSubpart
implements IAdaptable {
	
    private static final Logger logger = Logger.getLogger(HaltrixDrawObjectPolygonPoint.class);
	
	/**
	 * The index of this point in my parents 'pointlist' (1 - x).
	 */
	private ExtendedIntegerType index = null;
	
	/**
	 * Kan være 'null'.
	 */
	private XYPointType xypointType = null;
	
	/**
	 * The polygondrawobject I am part of (1 - 1).
	 */
	private HaltrixDrawObjectPolygon parent = null;
	
	/**
	 * The index argument is the point's list position plus one, as HaltrixDrawObjectPolygon passes
	 * it.
	 */
	public HaltrixDrawObjectPolygonPoint(HaltrixDrawObjectPolygon parent_drawobjectPolygon, XYPointType xypointType, Integer index) {
		this.parent = parent_drawobjectPolygon;
		this.xypointType = xypointType;
		// If makeInteger throws a DatamanagerException, the error is only logged and index stays
		// null, so getOID and getIndex().getValue() cannot be used afterwards.
		try {
		    this.index = HaltrixFactory.getInstance().makeInteger(index, "");
		} catch(Datamanager.DatamanagerException e) {
	        logger.error("HaltrixDrawObjectPolygonPoint(HaltrixDrawObjectPolygon, XYPointType, Integer)", e);
		}
	}
	
	public HaltrixDrawObjectPolygon getParent() {
	    return parent;
	}
	
	public ExtendedIntegerType getIndex() {
		return index;
	}
	
	public void setIndex(ExtendedIntegerType index) {
		int oldValue = getIndex().getValue();
		int newValue = index.getValue();
		if (oldValue == newValue) {
			return; // ingenting å gjere for her
		}
	}
	
	@Override
	public String getOID() {
		// Example: parent id P*Polygon[7] and index 2 give P*Polygon[7]*Point[2].
		String oid =
			parent.getOID()
			+ "*" + "Point"
			+ "[" + index.getValue() + "]";
		return oid; 
	}
	
	public XYPointType getXYPointType() {
		return xypointType;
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
				propertySource = new HaltrixDrawObjectPolygonPointPropertySource(this);
			}
			return propertySource;
		}
		return null;
	}
}
