/*
 * Wraps a ShapeType model object as a node in the diagram tree, giving it six children in a fixed
 * order: extended properties, frame, line format, fill format, text format and draw objects, each
 * bound to the matching part of the shape. A shape's OID is built from its parent diagram's OID
 * and its shape id, so the parent diagram must be set before any OID is asked for. Extended
 * properties are found by name by scanning the extended-properties child. Location and size edits
 * are written into the shape's frame and then announced to the draw objects as REFRESH events.
 * Renaming a shape id carries the change over to other shapes and to shape references in every
 * shape's draw objects, then refreshes all shapes.
 */
package no.valvonor.netthandel.model;

import java.util.Iterator;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.evaluator.EvaluatorException;
import no.valvonor.haltrix.model.ExPropertiesType;
import no.valvonor.haltrix.model.FrameType;
import no.valvonor.haltrix.model.ShapeType;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.property.HaltrixDrawObjectShapeRefPropertySource;
import no.valvonor.netthandel.model.property.HaltrixShapePropertySource;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertySource;

public class HaltrixShape extends HaltrixSubpart implements IAdaptable {
	private static final Logger logger = Logger.getLogger(HaltrixShape.class);
	public static final String REORDER_DRAWOBJECTS = "reorder_drawobjects";
	public static final String CHILDREN_DRAWOBJECT = "children_drawobject";
	private ShapeType shape;
	private HaltrixDiagram parent_diagram;
	private HaltrixExProperties haltrixExProperties;
	/**
	 * Holds the OID last computed; getOID and updateOID recompute and overwrite it on every call.
	 */
	private String oid = null;

	/**
	 * Leaves shape and parent unset; setShape and setParentDiagram must both be called before
	 * getOID or any geometry call.
	 */
	public HaltrixShape() {
	}

	public void setShape(ShapeType _shape) throws Exception {
		shape = _shape;
		// Children are built only once, so calling setShape again on an already populated shape
		// throws instead of adding a second set.
		if (getChildren().size()>0)
			throw new Exception("System failure.");
		addChildren();
	}

	public void setParentDiagram(HaltrixDiagram hD) {
		parent_diagram = hD;
	}

	public HaltrixShape(HaltrixDiagram _parent, ShapeType _shape) {
		parent_diagram = _parent;
		shape = _shape;
		addChildren();
	}

	private void addChildren() {
		// Kept in a field because the property lookups scan this child directly.
		haltrixExProperties = new HaltrixExProperties(this);
		addChild(haltrixExProperties);
		addChild(new HaltrixFrame(this,shape.getFrame()));
		addChild(new HaltrixLineFormat(this,shape.getLineFormat()));
		addChild(new HaltrixFillFormat(this,shape.getFillFormat()));
		addChild(new HaltrixTextFormat(this,shape.getTextFormat()));
		addChild(new HaltrixDrawObjects(this,shape.getDrawObjects()));
	}

	/**
	 * Returns the first extended property whose name matches exactly, read from the factory by
	 * that property's OID. It also returns null when no name matches.
	 */
	public Object getExPropValue(String propName) throws Datamanager.DatamanagerException, EvaluatorException  {
		for (HaltrixSubpart item :  haltrixExProperties.getChildren()) {
			if(! (item instanceof HaltrixExProperty))
				continue;
			HaltrixExProperty hProperty = (HaltrixExProperty) item;
			ExPropertiesType property = hProperty.getModel();
			String name = property.getName();
			if (name.compareTo(propName)==0) {
				String oid = hProperty.getOID();
				HaltrixFactory f = HaltrixFactory.getInstance();
				return f.getValue(oid,Object.class);
			}
		}
		return null;
	}

	/**
	 * Same name scan as getExPropValue, but returns the model entry instead of reading its value.
	 */
	public ExPropertiesType getExPropertiesType(String propName) throws Datamanager.DatamanagerException, EvaluatorException  {
		for (HaltrixSubpart item :  haltrixExProperties.getChildren()) {
			if(! (item instanceof HaltrixExProperty))
				continue;
			HaltrixExProperty hProperty = (HaltrixExProperty) item;
			ExPropertiesType property = hProperty.getModel();
			String name = property.getName();
			if (name.compareTo(propName)==0) {
				return property;
			}
		}
		return null;
	}

	public void addExProperty(ExPropertiesType exProperty) {
		haltrixExProperties.addExProperty(exProperty);
	}

	@Override
	public String getOID() {
		// For a parent OID "D" and shape id "3" this gives "D*Shape[3]"; recomputing on each call
		// keeps the OID current after a rename.
		oid = parent_diagram.getOID()+"*"+"Shape"+"["+shape.getShapeid()+"]";
		return oid;
	}
	
	public String updateOID() {
		oid = parent_diagram.getOID()+"*"+"Shape"+"["+shape.getShapeid()+"]";
		return oid;
	}

	public ShapeType getShape() {
		return shape;
	}

	public HaltrixDiagram getParentDiagram() {
		return parent_diagram;
	}

	public Image getIconImage() {
		return null;
	}

	/**
	 * Called by HaltrixSubpart.setLocation after it stores the new point; only draw objects are
	 * refreshed, not the frame.
	 */
	public void setLocation_model(int x, int y) { 

		FrameType frame = shape.getFrame();

		frame.getX().setValue(x); 
		frame.getY().setValue(y); 

		refreshDrawObjects();
	}

	public void setSize_model(int w, int h) { 

		FrameType frame = shape.getFrame();

		frame.getWidth().setValue(w); 
		frame.getHeight().setValue(h); 

		refreshDrawObjects();

	}

	/**
	 * The property source is made on first request and reused, while any other adapter type gets
	 * null.
	 */
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null)
				propertySource = new HaltrixShapePropertySource(this);
			return propertySource;
		}
		return null;
	}

	public void proxy_AddChild(HaltrixDrawObject child) {
		// An index of -1 is passed to signal the child was appended.
		fireChildAdded(CHILDREN_DRAWOBJECT, child,new Integer(-1));
	}

	public void proxy_RemoveChild(HaltrixDrawObject child) {
		fireChildRemoved(CHILDREN_DRAWOBJECT, child);
	}

	public void refreshShape() {
		refreshDrawObjects();
		refreshFrame();
	}

	public void refreshDrawOrder(HaltrixDrawObject obj, Integer newIndex) {
		firePropertyChange(REORDER_DRAWOBJECTS, obj, newIndex);		
	}

	/**
	 * Only the first draw-objects child is refreshed; the return ends the scan after it.
	 */
	private void refreshDrawObjects() {
		for (HaltrixSubpart child :  getChildren()) {
			if ( child instanceof HaltrixDrawObjects) {
				HaltrixDrawObjects haltrixDrawObjects = (HaltrixDrawObjects) child;
				for (HaltrixSubpart drawObj :  haltrixDrawObjects.getChildren()) {
					drawObj.firePropertyChange(HaltrixFactory.REFRESH, null, null);		
				}	
				return;
			}
		}
	}

	public void refreshExProperties() {
		for (HaltrixSubpart child :  getChildren()) {
			if ( child instanceof HaltrixExProperties) {
				HaltrixExProperties haltrixExProperties = (HaltrixExProperties) child;
				for (HaltrixSubpart item :  haltrixExProperties.getChildren()) {
					item.firePropertyChange(HaltrixFactory.REFRESH, null, null);		
				}
				return;
			}
		}
	}

	public void refreshFrame() {
		firePropertyChange(HaltrixFactory.REFRESH, null, null);		
	}

	/**
	 * Old id "2" renamed to "5" turns "2" and "2.1" into "5" and "5.1", but leaves "21" alone
	 * because a prefix match needs the dot.
	 */
	public void setNewShapeid(String newShapeid) { 

		String oldShapeid = getShape().getShapeid();
		// Equal ids return here, so no ids are rewritten and no events fire.
		if (oldShapeid.compareTo(newShapeid)==0)
			return; // no change

		ShapeType tmp = getShape();
		tmp.setShapeid(newShapeid);
		
		updateOID();

		for (HaltrixSubpart subpart : getParentDiagram().getChildren()) {
			if (!(subpart instanceof HaltrixShape))
				continue;
			HaltrixShape s1 = (HaltrixShape ) subpart;
			// This shape's own id was already set above, so it is skipped here, but its draw
			// objects are still scanned below.
			if (s1 != this) {
				String id = s1.getShape().getShapeid();
				if (id.equals(oldShapeid) || id.startsWith(oldShapeid + ".")) {
					id = newShapeid + id.substring(oldShapeid.length());
					s1.getShape().setShapeid(id);
				}
			}
			for (HaltrixSubpart child1 : s1.getChildren()) {
				if (!(child1 instanceof HaltrixDrawObjects))
					continue;
				HaltrixDrawObjects d = (HaltrixDrawObjects ) child1;
				for (HaltrixSubpart child2 : d.getChildren()) {
					if (!(child2 instanceof HaltrixDrawObjectShapeRef))
						continue;
					HaltrixDrawObjectShapeRef r = (HaltrixDrawObjectShapeRef) child2;
					String id = r.getShapeRefType().getShapeid().getValue();
					if (id.equals(oldShapeid) || id.startsWith(oldShapeid + ".")) {
						id = newShapeid + id.substring(oldShapeid.length());
						r.getShapeRefType().getShapeid().setValue(id);
						// Each rewritten reference fires REF with its new id so its view can
						// follow.
						r.firePropertyChange(HaltrixDrawObjectShapeRefPropertySource.REF, null, id);
					}					
				}					
			}			
		}

		// Refreshing runs as a second pass so every shape redraws only after all ids and
		// references are rewritten.
		for (HaltrixSubpart subpart : getParentDiagram().getChildren()) {
			if (!(subpart instanceof HaltrixShape))
				continue;
			HaltrixShape s1 = (HaltrixShape ) subpart;
			s1.refreshShape();
		}
	}
}
