/*
 * Exposes a polygon drawing object to the Eclipse property sheet through three entries. ID and
 * IsVisible are each delegated to an extended property source wrapper, and Count is asked of the
 * polygon on every request. The constructor builds the wrappers from the polygon's PolygonType and
 * registers the descriptors, and the IPropertySource methods dispatch on the POLYGON_ id strings.
 * setPropertyValue always ends by firing a change event on the polygon.
 */
package no.valvonor.netthandel.model.property;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.PolygonType;
import no.valvonor.netthandel.model.HaltrixDrawObjectPolygon;
import no.valvonor.netthandel.model.property.validators.ID_ValidatorFactory;
import no.valvonor.netthandel.model.property.validators.Integer_Validator;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class HaltrixDrawObjectPolygonPropertySource implements IPropertySource {
	private List<IPropertyDescriptor> list;
	public static String ID = "POLYGON_ID";
	public static String Count = "POLYGON_Count";
	public static String IsVisible = "POLYGON_IsVisible";
	public static String LayerLocale = "POLYGON_LayerLocale";
	public static String LineFormatLocale = "POLYGON_LineFormatLocale";
	public static String FillFormatLocale = "POLYGON_FillFormatLocale";
	public static String ShadowFormatLocale = "POLYGON_ShadowFormatLocale";
	private HaltrixDrawObjectPolygon haltrixDrawObjectPolygon = null;
	private ExtendedStringTypePropertySource ID_prop;
	private ExtendedBooleanTypePropertySource IsVisible_prop;

	ICellEditorValidator integer_validator;
	ICellEditorValidator id_validator;

	public HaltrixDrawObjectPolygonPropertySource(
			HaltrixDrawObjectPolygon haltrixDrawObjectPolygon) {
		this.haltrixDrawObjectPolygon = haltrixDrawObjectPolygon;
		PropertyDescriptor p;
		// The ID wrapper is keyed by the bare OID, with no "*" suffix.
		String oid = haltrixDrawObjectPolygon.getOID();
		// The factory picks a validator for this polygon, and only the ID wrapper receives it.
		id_validator = ID_ValidatorFactory.getIntance().getValidator(
				haltrixDrawObjectPolygon);
		list = new ArrayList<IPropertyDescriptor>();
		PolygonType polygon = haltrixDrawObjectPolygon.getPolygonType();
		// Init properties

		ID_prop = new ExtendedStringTypePropertySource(oid, polygon.getID(),
				null, id_validator);
		integer_validator = new Integer_Validator();

		// ExtendedBooleanType
		IsVisible_prop = new ExtendedBooleanTypePropertySource(
				polygon.getIsVisible(), null, null);

		// Fill propertydescriptor list and names

		// Extended Simple Type

		p = new PropertyDescriptor(ID, "ID");
		p.setDescription("ID");
		list.add(p);
		p = new PropertyDescriptor(IsVisible, "IsVisible");
		p.setDescription("IsVisible");
		list.add(p);

		// Simple Type
		p = new TextPropertyDescriptor(Count, "Count");
		// Count gets a TextPropertyDescriptor, so it is offered a text cell editor, yet
		// setPropertyValue stores nothing for it.
		p.setDescription("Count");
		list.add(p);

	}

	@Override
	public Object getEditableValue() {
		// No single value stands for the polygon, so the sheet works only through the per-id
		// methods.
		return null;
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Returns the descriptors in insertion order: ID, IsVisible, Count.
		IPropertyDescriptor[] descriptors = new IPropertyDescriptor[list.size()];
		return list.toArray(descriptors);
	}

	@Override
	public Object getPropertyValue(Object id) {
		if (ID.equals(id)) {
			return ID_prop;
		} else if (IsVisible.equals(id)) {
			return IsVisible_prop;
		} else if (Count.equals(id)) {
			// Count is fetched from the polygon on each call rather than captured at construction,
			// so it reflects the polygon at the time of the request.
			return this.haltrixDrawObjectPolygon.getCount();
		} else
			return "?";

	}

	@Override
	public boolean isPropertySet(Object id) {
		if (ID.equals(id)) {
			return ID_prop.isPropertySet(id);
		} else if (IsVisible.equals(id)) {
			return IsVisible_prop.isPropertySet(id);
		} else if (Count.equals(id)) {
			// Count always reports as set, and ids outside the three known ones report false.
			return true;
		} else
			return false;
	}

	@Override
	public void resetPropertyValue(Object id) {
		if (ID.equals(id)) {
			ID_prop.resetPropertyValue(id);
		} else if (IsVisible.equals(id)) {
			IsVisible_prop.resetPropertyValue(id);
		} else if (Count.equals(id)) {

		}
	}

	@Override
	public void setPropertyValue(Object id, Object value) {
		if (ID.equals(id)) {
			ID_prop.setPropertyValue(id, value);
		} else if (IsVisible.equals(id)) {
			IsVisible_prop.setPropertyValue(id, value);
		} else if (Count.equals(id)) {

		}

		// Fires for every id after delegation, including Count and unknown ids, with null as the
		// old value. A non-String id makes the cast throw ClassCastException.
		haltrixDrawObjectPolygon.firePropertyChange((String) id, null, value);

	}
}
