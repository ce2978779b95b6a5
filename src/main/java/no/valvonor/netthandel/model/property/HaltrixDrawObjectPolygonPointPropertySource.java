/*
 * Exposes one vertex of a polygon to the Eclipse property sheet as three entries: X, Y and Index.
 * X and Y are each wrapped in an integer property source that is checked by one shared
 * Integer_Validator, while Index is read straight from the point. Edits go to the wrappers and are
 * then announced on the parent polygon, not on the point, so listeners on the polygon see vertex
 * changes.
 */
package no.valvonor.netthandel.model.property;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.XYPointType;
import no.valvonor.netthandel.model.HaltrixDrawObjectPolygonPoint;
import no.valvonor.netthandel.model.property.validators.Integer_Validator;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class HaltrixDrawObjectPolygonPointPropertySource implements
		IPropertySource {
	private List<IPropertyDescriptor> list;
	public static String X = "POLYGONPOINT_X";
	public static String Y = "POLYGONPOINT_Y";
	public static String Index = "POLYGONPOINT_Index";
	private HaltrixDrawObjectPolygonPoint haltrixDrawObjectPolygonPoint = null;
	private ExtendedIntegerTypePropertySource X_prop;
	private ExtendedIntegerTypePropertySource Y_prop;
	ICellEditorValidator integer_validator;

	public HaltrixDrawObjectPolygonPointPropertySource(
			HaltrixDrawObjectPolygonPoint haltrixDrawObjectPolygonPoint) {
		this.haltrixDrawObjectPolygonPoint = haltrixDrawObjectPolygonPoint;
		PropertyDescriptor p;

		// For a point whose OID is "P3", the keys are "P3*X" and "P3*Y".
		String oid_x = haltrixDrawObjectPolygonPoint.getOID() + "*" + "X";
		String oid_y = haltrixDrawObjectPolygonPoint.getOID() + "*" + "Y";
		list = new ArrayList<IPropertyDescriptor>();
		XYPointType point = haltrixDrawObjectPolygonPoint.getXYPointType();
		integer_validator = new Integer_Validator();// New
		// ICellEditorValidator
		// instance;

		X_prop = new ExtendedIntegerTypePropertySource(oid_x, point.getX(),
				null, integer_validator);
		Y_prop = new ExtendedIntegerTypePropertySource(oid_y, point.getY(),
				null, integer_validator);

		// Fill propertydescriptor list and names
		p = new PropertyDescriptor(X, "X");
		p.setDescription("X");
		list.add(p);
		p = new PropertyDescriptor(Y, "Y");
		p.setDescription("Y");
		list.add(p);
		// Index uses a TextPropertyDescriptor, which supplies a text cell editor, while X and Y
		// use plain descriptors.
		p = new TextPropertyDescriptor(Index, "Index");
		p.setDescription("Index");
		list.add(p);
	}

	@Override
	public Object getEditableValue() {
		return null;
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		IPropertyDescriptor[] descriptors = new IPropertyDescriptor[list.size()];
		return list.toArray(descriptors);
	}

	@Override
	public Object getPropertyValue(Object id) {
		if (X.equals(id)) {
			return X_prop;
		} else if (Y.equals(id)) {
			return Y_prop;
		} else if (Index.equals(id)) {
			// Returns the index's inner value rather than a wrapper, unlike X and Y.
			return this.haltrixDrawObjectPolygonPoint.getIndex().getValue();
		} else
			return "?";

	}

	@Override
	public boolean isPropertySet(Object id) {
		if (X.equals(id)) {
			return X_prop.isPropertySet(id);
		} else if (Y.equals(id)) {
			return Y_prop.isPropertySet(id);
		} else if (Index.equals(id)) {
			// Index always reports as set, and unknown ids report false.
			return true;
		} else
			return false;
	}

	@Override
	public void resetPropertyValue(Object id) {
		if (X.equals(id)) {
			X_prop.resetPropertyValue(id);
		} else if (Y.equals(id)) {
			Y_prop.resetPropertyValue(id);
		} else if (Index.equals(id)) {

		}

	}

	@Override
	public void setPropertyValue(Object id, Object value) {
		if (X.equals(id)) {
			X_prop.setPropertyValue(id, value);
		} else if (Y.equals(id)) {
			Y_prop.setPropertyValue(id, value);
		} else if (Index.equals(id)) {

		}
		// The event goes to the parent polygon for every id, with null as the old value. An Index
		// edit stores nothing but still fires, and a non-String id makes the cast throw
		// ClassCastException.
		haltrixDrawObjectPolygonPoint.getParent().firePropertyChange(
				(String) id, null, value);

	}

}
