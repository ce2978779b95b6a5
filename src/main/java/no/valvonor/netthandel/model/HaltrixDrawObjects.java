/*
 * Wraps a shape's draw objects as child nodes kept in a gap-free draw order. The constructor wraps
 * each ellipse, text, rectangle, polygon and shape reference in its own model class. It sorts them
 * by their stored draw index and renumbers them 0 to n-1 before adding them as children.
 * bringToFront and sendToBack then move one child a single step by swapping it with its neighbour.
 * Each move is reported through a property change and to the parent shape. Property-sheet support
 * is supplied through getAdapter.
 */
package no.valvonor.netthandel.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import no.valvonor.haltrix.model.DrawObjectsType;
import no.valvonor.haltrix.model.EllipseType;
import no.valvonor.haltrix.model.PolygonType;
import no.valvonor.haltrix.model.RectangleType;
import no.valvonor.haltrix.model.ShapeRefType;
import no.valvonor.haltrix.model.TextType;
import no.valvonor.netthandel.model.property.HaltrixDrawObjectsPropertySource;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertySource;

public class HaltrixDrawObjects extends HaltrixSubpart implements IAdaptable {
	private DrawObjectsType drawObjects;
	private HaltrixShape parent_shape;
	
	private class DrawObjectSorter implements Comparator<HaltrixDrawObject> {

		public int compare(HaltrixDrawObject first, HaltrixDrawObject second) {
			// Ascending by draw index; Collections.sort is stable, so objects with equal indexes
			// keep the order the loops added them in (ellipses first, shape references last).
			return first.getDrawIndex()-second.getDrawIndex();
		}
		
	}
	
	public HaltrixDrawObjects(HaltrixShape parent_shape, DrawObjectsType drawObjects) {
		this.parent_shape = parent_shape;
		this.drawObjects = drawObjects;
		arrangeDrawobjects();
	}
	
	private void arrangeDrawobjects() {
		int eclipseSize = drawObjects.getEllipse().size();
		int textSize = drawObjects.getText().size();
		int rectanleSize = drawObjects.getRectangle().size();
		int polygonSize = drawObjects.getPolygon().size();
		int shaperefSize = drawObjects.getShaperef().size();
		
		int antObjects = eclipseSize + textSize + rectanleSize + polygonSize + shaperefSize;  
		
		List<HaltrixDrawObject> children = new ArrayList<HaltrixDrawObject>(antObjects);
		for (EllipseType ellipse : drawObjects.getEllipse()) {
			children.add(new HaltrixDrawObjectEllipse(this, ellipse));
		}
		for (TextType text : drawObjects.getText()) {
			children.add(new HaltrixDrawObjectText(this, text));
		}
		for (RectangleType rectangle : drawObjects.getRectangle()) {
			children.add(new HaltrixDrawObjectRectangle(this, rectangle));
		}
		for (PolygonType polygon : drawObjects.getPolygon()) {
			children.add(new HaltrixDrawObjectPolygon(this, polygon));
		}
		for (ShapeRefType shaperef : drawObjects.getShaperef()) {
			children.add(new HaltrixDrawObjectShapeRef(this, shaperef));
		}
		
		// Sorting then renumbering closes gaps and breaks ties, for example stored indexes 3, 7, 7
		// become 0, 1, 2, so each child's draw index matches its list position.
		Collections.sort(children, new DrawObjectSorter());
		int i = 0;
		for (HaltrixDrawObject item : children) {
			item.setDrawIndex(i++);
			addChild(item);
		}
	}
	
	public String getOID() {
		// For example, a parent shape with OID "S1" gives "S1*DrawObjects".
		return parent_shape.getOID()+"*"+"DrawObjects";
	}
	
	public DrawObjectsType getDrawObjects() {
		return drawObjects;
	}
	
	public HaltrixShape getParentShape() {
		return parent_shape;
	}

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
	
	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			// Created lazily on the first request and reused afterwards.
			if (propertySource == null) {
				propertySource = new HaltrixDrawObjectsPropertySource(this);
			}
			return propertySource;
		}
		return null;
	}
	
	public void reorderDrawObjects(HaltrixDrawObject obj, Integer newIndex) {
		
	}
	
	public void bringToFront(HaltrixDrawObject obj) {
		int currentIndex = obj.getDrawIndex();
		// The highest index is the frontmost object, so nothing is swapped and no event fires.
		if (currentIndex==getChildren().size()-1) {
			return;
		}
		for (int i=0; i < getChildren().size()-1;i++) {
			HaltrixDrawObject dObj1 = (HaltrixDrawObject)getChildren().get(i);
			HaltrixDrawObject dObj2 = (HaltrixDrawObject)getChildren().get(i+1);
			// Finds obj as the first of a neighbouring pair; for obj at index 2, it takes index 3
			// and its neighbour takes 2.
			if (dObj1 == obj) {
				dObj1.setDrawIndex(currentIndex + 1);
				dObj2.setDrawIndex(currentIndex);
				// Swapping the list entries too keeps list position equal to draw index, which the
				// pair scan and the end checks rely on.
				Collections.swap(getChildren(), i, i + 1);
				refreshDrawOrder(obj, currentIndex + 1);
				break;
			}
		}
	}
	
	public void sendToBack(HaltrixDrawObject obj) {
		int currentIndex = obj.getDrawIndex();
		// Index 0 is drawn first, at the back, so there is nothing to move.
		if (currentIndex==0) {
			return;
		}
		for (int i=0; i < getChildren().size()-1;i++) {
			HaltrixDrawObject dObj1 = (HaltrixDrawObject)getChildren().get(i);
			HaltrixDrawObject dObj2 = (HaltrixDrawObject)getChildren().get(i+1);
			// Matches obj as the second of the pair, so it drops one step and its predecessor
			// moves up.
			if (dObj2 == obj) {
				dObj1.setDrawIndex(currentIndex);
				dObj2.setDrawIndex(currentIndex - 1);
				Collections.swap(getChildren(), i, i + 1);
				refreshDrawOrder(obj, currentIndex - 1);
				break;
			}
		}
	}
	
	private void refreshDrawOrder(HaltrixDrawObject obj, Integer newIndex) {
		// The event carries the moved object as the old value and its new index as the new value.
		firePropertyChange("reorder_drawobjects", obj, newIndex);
		getParentShape().refreshDrawOrder(obj, newIndex);
	}
}
