/*
 * Exposes one rectangle drawing object to the Eclipse Properties view as eleven rows: ID,
 * position, size, corner size and four flags. The constructor reads each value from the object's
 * RectangleType once, wraps it in a nested typed property source, and builds a matching list of
 * descriptors. The view asks for those descriptors and then passes each row's key constant back to
 * getPropertyValue, isPropertySet, resetPropertyValue or setPropertyValue. Each of these finds the
 * nested source by comparing that key and hands the call to it. Only setPropertyValue also
 * notifies the rectangle itself, through its firePropertyChange.
 */
package no.valvonor.netthandel.model.property;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.RectangleType;
import no.valvonor.netthandel.model.HaltrixDrawObjectRectangle;
import no.valvonor.netthandel.model.property.validators.ID_ValidatorFactory;
import no.valvonor.netthandel.model.property.validators.Integer_Validator;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class HaltrixDrawObjectRectanglePropertySource implements IPropertySource {

	/**
	 * Descriptors in display order, filled once by the constructor and not changed afterwards;
	 * getPropertyDescriptors copies it into an array on each call.
	 */
	private List<IPropertyDescriptor> list;

	/**
	 * Key strings that tie a descriptor to its nested source. Each dispatch method compares the id
	 * it gets against these with equals, so two keys with the same text would make both branches
	 * match.
	 */
	public static String ID = "RECTANGLE_ID";
	public static String Width = "RECTANGLE_Width";
	public static String Height = "RECTANGLE_Height";
	public static String X = "RECTANGLE_X";
	public static String Y = "RECTANGLE_Y";
	public static String DragAllowed = "RECTANGLE_DragAllowed";
	public static String LockHeight = "RECTANGLE_LockHeight";
	public static String LockWidth = "RECTANGLE_LockWidth";
	public static String IsVisible = "RECTANGLE_IsVisible";
	public static String LayerLocale = "RECTANGLE_LayerLocale";
	public static String LineFormatLocale = "RECTANGLE_LineFormatLocale";
	public static String FillFormatLocale = "RECTANGLE_FillFormatLocale";
	public static String ShadowFormatLocale = "RECTANGLE_ShadowFormatLocale";
	public static String CornerWidth = "RECTANGLE_CornerWidth";
	public static String CornerHeight = "RECTANGLE_CornerHeight";

	/**
	 * The model object being edited; setPropertyValue fires its change event after every set.
	 */
	private HaltrixDrawObjectRectangle haltrixDrawObjectRectangle = null;

	private ExtendedStringTypePropertySource ID_prop;
	private ExtendedIntegerTypePropertySource X_prop;
	private ExtendedIntegerTypePropertySource Y_prop;
	private ExtendedIntegerTypePropertySource Width_prop;
	private ExtendedIntegerTypePropertySource Height_prop;
	private ExtendedBooleanTypePropertySource LockWidth_prop;
	private ExtendedBooleanTypePropertySource LockHeight_prop;
	private ExtendedBooleanTypePropertySource DragAllowed_prop;
	private ExtendedBooleanTypePropertySource IsVisible_prop;
	private ExtendedIntegerTypePropertySource CornerWidth_prop;
	private ExtendedIntegerTypePropertySource CornerHeight_prop;

	/**
	 * One Integer_Validator instance is shared by all six integer sources, while the ID source
	 * gets a validator that the factory picks for this rectangle.
	 */
	ICellEditorValidator integer_validator;
	ICellEditorValidator id_validator;

	public HaltrixDrawObjectRectanglePropertySource(HaltrixDrawObjectRectangle haltrixDrawObjectRectangle) {
		this.haltrixDrawObjectRectangle = haltrixDrawObjectRectangle;

		// Each integer source gets its own key, built from the object's OID, a star and the field
		// name, so an OID of R7 gives the height key R7*Height. The ID source uses the bare OID,
		// and the boolean sources get no key.
		String oid = haltrixDrawObjectRectangle.getOID();
		String oid_cornerheight = haltrixDrawObjectRectangle.getOID() + "*" + "CornerHeight";
		String oid_cornerwidth = haltrixDrawObjectRectangle.getOID() + "*" + "CornerWidth";
		String oid_height = haltrixDrawObjectRectangle.getOID() + "*" + "Height";
		String oid_width = haltrixDrawObjectRectangle.getOID() + "*" + "Width";
		String oid_x = haltrixDrawObjectRectangle.getOID() + "*" + "X";
		String oid_y = haltrixDrawObjectRectangle.getOID() + "*" + "Y";

		// The factory is handed the whole rectangle, so the ID check it returns can depend on this
		// particular object.
		id_validator = ID_ValidatorFactory.getIntance().getValidator(
				haltrixDrawObjectRectangle);

		list = new ArrayList<IPropertyDescriptor>();

		// Every initial value below comes from this RectangleType, read once here while the nested
		// sources are built.
		RectangleType rectangle = haltrixDrawObjectRectangle.getRectangleType();

		LockWidth_prop = new ExtendedBooleanTypePropertySource(
				rectangle.getLockWidth(), null, null);

		LockHeight_prop = new ExtendedBooleanTypePropertySource(
				rectangle.getLockHeight(), null, null);

		DragAllowed_prop = new ExtendedBooleanTypePropertySource(
				rectangle.getDragAllowed(), null, null);

		ID_prop = new ExtendedStringTypePropertySource(oid, rectangle.getID(),
				null, id_validator);

		// Must be assigned before the integer sources below, which take it in their constructors;
		// if it were assigned after them, they would receive null.
		integer_validator = new Integer_Validator();

		Height_prop = new ExtendedIntegerTypePropertySource(oid_height,
				rectangle.getHeight(), null, integer_validator);

		Width_prop = new ExtendedIntegerTypePropertySource(oid_width,
				rectangle.getWidth(), null, integer_validator);

		CornerHeight_prop = new ExtendedIntegerTypePropertySource(oid_cornerheight,
				rectangle.getCornerHeight(), null, integer_validator);

		CornerWidth_prop = new ExtendedIntegerTypePropertySource(oid_cornerwidth,
				rectangle.getCornerWidth(), null, integer_validator);

		X_prop = new ExtendedIntegerTypePropertySource(oid_x,
				rectangle.getX(), null, integer_validator);

		Y_prop = new ExtendedIntegerTypePropertySource(oid_y,
				rectangle.getY(), null, integer_validator);

		IsVisible_prop = new ExtendedBooleanTypePropertySource(
				rectangle.getIsVisible(), null, null);

		// Descriptors are added in the order the view lists them: ID, X, Y, Width, Height, the two
		// corner sizes, then IsVisible, LockWidth, LockHeight and DragAllowed, eleven in all. Each
		// is a plain PropertyDescriptor, which in Eclipse creates no cell editor of its own, and
		// its display name and description carry the same text.
		PropertyDescriptor p = new PropertyDescriptor(ID, "ID");
		p.setDescription("ID");
		list.add(p);

		p = new PropertyDescriptor(X, "X");
		p.setDescription("X");
		list.add(p);

		p = new PropertyDescriptor(Y, "Y");
		p.setDescription("Y");
		list.add(p);

         p = new PropertyDescriptor(Width, "Width");
		p.setDescription("Width");
		list.add(p);
		
		p = new PropertyDescriptor(Height, "Height");
		p.setDescription("Height");
		list.add(p);
		
		p = new PropertyDescriptor(CornerWidth, "CornerWidth");
		p.setDescription("CornerWidth");
		list.add(p);
		
		p = new PropertyDescriptor(CornerHeight, "CornerHeight");
		p.setDescription("CornerHeight");
		list.add(p);
		
		p = new PropertyDescriptor(IsVisible, "IsVisible");
		p.setDescription("IsVisible");
		list.add(p);

		p = new PropertyDescriptor(LockWidth, "LockWidth");
		p.setDescription("LockWidth");
		list.add(p);

		p = new PropertyDescriptor(LockHeight, "LockHeight");
		p.setDescription("LockHeight");
		list.add(p);

		p = new PropertyDescriptor(DragAllowed, "DragAllowed");
		p.setDescription("DragAllowed");
		list.add(p);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.views.properties.IPropertySource#getEditableValue()
	 */
	public Object getEditableValue() {
		// No single object stands for the whole rectangle as an editable value, so null is
		// returned.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// The array is sized to the list, so toArray fills it in place rather than allocating
		// another. Callers get a fresh array on each call, never the list itself.
		IPropertyDescriptor[] descriptors = new IPropertyDescriptor[list
				.size()];
		return list.toArray(descriptors);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java
	 * .lang.Object)
	 */
	public Object getPropertyValue(Object id) {

		// Returns the nested source object for the key, not a plain number or string. For example,
		// the Height key yields Height_prop, which holds the height read at construction.
		if (HaltrixDrawObjectRectanglePropertySource.ID.equals(id)) {
			return ID_prop;
		}

		if (HaltrixDrawObjectRectanglePropertySource.X.equals(id)) {
			return X_prop;
		}

		if (HaltrixDrawObjectRectanglePropertySource.Y.equals(id)) {
			return Y_prop;
		}

		if (HaltrixDrawObjectRectanglePropertySource.Height.equals(id)) {
			return Height_prop;
		}

		if (HaltrixDrawObjectRectanglePropertySource.Width.equals(id)) {
			return Width_prop;
		}

		if (HaltrixDrawObjectRectanglePropertySource.CornerHeight.equals(id)) {
			return CornerHeight_prop;
		}

		if (HaltrixDrawObjectRectanglePropertySource.CornerWidth.equals(id)) {
			return CornerWidth_prop;
		}

		if (HaltrixDrawObjectRectanglePropertySource.IsVisible.equals(id)) {
			return IsVisible_prop;
		}

		if (HaltrixDrawObjectRectanglePropertySource.LockWidth.equals(id)) {
			return LockWidth_prop;
		}

		if (HaltrixDrawObjectRectanglePropertySource.LockHeight.equals(id)) {
			return LockHeight_prop;
		}

		if (HaltrixDrawObjectRectanglePropertySource.DragAllowed.equals(id)) {
			return DragAllowed_prop;
		}

		// Any id that is not one of the eleven keys, null included, gets the string ? rather than
		// null.
		return "?";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.views.properties.IPropertySource#isPropertySet(java
	 * .lang.Object)
	 */
	public boolean isPropertySet(Object id) {
		// Each branch asks the matching nested source and passes along the same outer key, not a
		// key of its own.
		if (HaltrixDrawObjectRectanglePropertySource.ID.equals(id)) {
			return ID_prop.isPropertySet(id);
		}

		if (HaltrixDrawObjectRectanglePropertySource.X.equals(id)) {
			return X_prop.isPropertySet(id);
		}

		if (HaltrixDrawObjectRectanglePropertySource.Y.equals(id)) {
			return Y_prop.isPropertySet(id);
		}

		if (HaltrixDrawObjectRectanglePropertySource.Height.equals(id)) {
			return Height_prop.isPropertySet(id);
		}

		if (HaltrixDrawObjectRectanglePropertySource.Width.equals(id)) {
			return Width_prop.isPropertySet(id);
		}

		if (HaltrixDrawObjectRectanglePropertySource.CornerHeight.equals(id)) {
			return CornerHeight_prop.isPropertySet(id);
		}

		if (HaltrixDrawObjectRectanglePropertySource.CornerWidth.equals(id)) {
			return CornerWidth_prop.isPropertySet(id);
		}

		if (HaltrixDrawObjectRectanglePropertySource.IsVisible.equals(id)) {
			return IsVisible_prop.isPropertySet(id);
		}

		if (HaltrixDrawObjectRectanglePropertySource.LockWidth.equals(id)) {
			return LockWidth_prop.isPropertySet(id);
		}

		if (HaltrixDrawObjectRectanglePropertySource.LockHeight.equals(id)) {
			return LockHeight_prop.isPropertySet(id);
		}

		if (HaltrixDrawObjectRectanglePropertySource.DragAllowed.equals(id)) {
			return DragAllowed_prop.isPropertySet(id);
		}

		// Unknown ids, and null, are reported as not set.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.views.properties.IPropertySource#resetPropertyValue(java
	 * .lang.Object)
	 */
	public void resetPropertyValue(Object id) {
		// These are separate ifs rather than else-ifs, so every key is compared even after a
		// match. An id that matches none of them resets nothing and, unlike in setPropertyValue,
		// fires no event.
		if (HaltrixDrawObjectRectanglePropertySource.ID.equals(id)) {
			ID_prop.resetPropertyValue(id);
		}

		if (HaltrixDrawObjectRectanglePropertySource.X.equals(id)) {
			X_prop.resetPropertyValue(id);
		}

		if (HaltrixDrawObjectRectanglePropertySource.Y.equals(id)) {
			Y_prop.resetPropertyValue(id);
		}

		if (HaltrixDrawObjectRectanglePropertySource.Height.equals(id)) {
			Height_prop.resetPropertyValue(id);
		}

		if (HaltrixDrawObjectRectanglePropertySource.Width.equals(id)) {
			Width_prop.resetPropertyValue(id);
		}

		if (HaltrixDrawObjectRectanglePropertySource.CornerHeight.equals(id)) {
			CornerHeight_prop.resetPropertyValue(id);
		}

		if (HaltrixDrawObjectRectanglePropertySource.CornerWidth.equals(id)) {
			CornerWidth_prop.resetPropertyValue(id);
		}

		if (HaltrixDrawObjectRectanglePropertySource.IsVisible.equals(id)) {
			IsVisible_prop.resetPropertyValue(id);
		}

		if (HaltrixDrawObjectRectanglePropertySource.LockWidth.equals(id)) {
			LockWidth_prop.resetPropertyValue(id);
		}

		if (HaltrixDrawObjectRectanglePropertySource.LockHeight.equals(id)) {
			LockHeight_prop.resetPropertyValue(id);
		}

		if (HaltrixDrawObjectRectanglePropertySource.DragAllowed.equals(id)) {
			DragAllowed_prop.resetPropertyValue(id);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.views.properties.IPropertySource#setPropertyValue(java
	 * .lang.Object, java.lang.Object)
	 */
	public void setPropertyValue(Object id, Object value) {
		// The new value is passed to the matching nested source unchanged; any checking of it is
		// left to that source and its validator.
		if (HaltrixDrawObjectRectanglePropertySource.ID.equals(id)) {
			ID_prop.setPropertyValue(id, value);
		}

		if (HaltrixDrawObjectRectanglePropertySource.X.equals(id)) {
			X_prop.setPropertyValue(id, value);
		}

		if (HaltrixDrawObjectRectanglePropertySource.Y.equals(id)) {
			Y_prop.setPropertyValue(id, value);
		}

		if (HaltrixDrawObjectRectanglePropertySource.Height.equals(id)) {
			Height_prop.setPropertyValue(id, value);
		}

		if (HaltrixDrawObjectRectanglePropertySource.Width.equals(id)) {
			Width_prop.setPropertyValue(id, value);
		}

		if (HaltrixDrawObjectRectanglePropertySource.CornerHeight.equals(id)) {
			CornerHeight_prop.setPropertyValue(id, value);
		}

		if (HaltrixDrawObjectRectanglePropertySource.CornerWidth.equals(id)) {
			CornerWidth_prop.setPropertyValue(id, value);
		}

		if (HaltrixDrawObjectRectanglePropertySource.IsVisible.equals(id)) {
			IsVisible_prop.setPropertyValue(id, value);
		}

		if (HaltrixDrawObjectRectanglePropertySource.LockWidth.equals(id)) {
			LockWidth_prop.setPropertyValue(id, value);
		}

		if (HaltrixDrawObjectRectanglePropertySource.LockHeight.equals(id)) {
			LockHeight_prop.setPropertyValue(id, value);
		}

		if (HaltrixDrawObjectRectanglePropertySource.DragAllowed.equals(id)) {
			DragAllowed_prop.setPropertyValue(id, value);
		}

		// Fires on every call, with null as the old value, even when the id matched no key. A
		// non-null id that is not a String throws ClassCastException here, after any delegation
		// has already run.
		haltrixDrawObjectRectangle.firePropertyChange((String) id, null,
				value);
	}
}
