/*
 * Shows one text draw object's TextType fields in the Eclipse Properties view. The constructor
 * wraps each field in a typed property-source object, some keyed by the object's OID plus a
 * suffix, and registers one descriptor per shown field. getPropertyValue hands back those
 * wrappers, and isPropertySet, resetPropertyValue and setPropertyValue route each call by key to
 * the matching wrapper. Every set ends by firing a change event on the draw object so its
 * listeners can react.
 */
package no.valvonor.netthandel.model.property;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.ExtendedIntegerType;
import no.valvonor.haltrix.model.TextType;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.HaltrixDrawObjectText;
import no.valvonor.netthandel.model.property.validators.ID_ValidatorFactory;
import no.valvonor.netthandel.model.property.validators.Integer_Validator;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class HaltrixDrawObjectTextPropertySource implements
	IPropertySource {

    /**
     * Descriptors in the order the view lists them; the constructor fills the list once and no
     * shown method changes it afterwards.
     */
    private List<IPropertyDescriptor> list;

    // TextType
    public static String ID = "TEXT_ID";
    /**
     * Because this field is named String, expression uses such as String.equals(id) resolve to
     * this field and not to java.lang.String. Type uses such as local declarations and
     * String.class still mean the class, which is why the casts below are written as
     * java.lang.String.
     */
    public static String String = "TEXT_String";
    public static String Width = "TEXT_Width";
    public static String Height = "TEXT_Height";
    public static String X = "TEXT_X";
    public static String Y = "TEXT_Y";
    public static String Align = "TEXT_Align";
    public static String DragAllowed = "TEXT_DragAllowed";
    public static String LockHeight = "TEXT_LockHeight";
    public static String LockWidth = "TEXT_LockWidth";
    public static String IsVisible = "TEXT_IsVisible";

    public static String LayerLocale = "TEXT_LayerLocale";
    public static String LineFormatLocale = "TEXT_LineFormatLocale";
    public static String FillFormatLocale = "TEXT_FillFormatLocale";
    public static String ShadowFormatLocale = "TEXT_ShadowFormatLocale";

    private HaltrixDrawObjectText haltrixDrawObjectText = null;
    private ExtendedStringTypePropertySource ID_prop;
    private ExtendedStringTypePropertySource String_prop;
    private ExtendedIntegerTypePropertySource X_prop;
    private ExtendedIntegerTypePropertySource Y_prop;
    private ExtendedComboTypePropertySource Align_prop;
    private ExtendedIntegerTypePropertySource Width_prop;
    private ExtendedIntegerTypePropertySource Height_prop;
    private ExtendedBooleanTypePropertySource LockWidth_prop;
    private ExtendedBooleanTypePropertySource LockHeight_prop;
    private ExtendedBooleanTypePropertySource DragAllowed_prop;
    private ExtendedBooleanTypePropertySource IsVisible_prop;

    /**
     * One Integer_Validator instance shared by the Height, Width, X and Y wrappers.
     */
    ICellEditorValidator integer_validator;

    /**
     * Validator obtained from ID_ValidatorFactory for this particular draw object; only the ID
     * wrapper receives it.
     */
    ICellEditorValidator id_validator;

    /**
     * Order matters here: the validators exist before the wrappers that take them, and the Align
     * default is stored before Align_prop is built.
     */
    public HaltrixDrawObjectTextPropertySource(
	    HaltrixDrawObjectText haltrixDrawObjectText) {

	this.haltrixDrawObjectText = haltrixDrawObjectText;

	String oid = haltrixDrawObjectText.getOID();
	// Wrapper keys are the OID, an asterisk and a field suffix. With OID "T1" this gives
	// "T1*String", since String.class.getSimpleName() is "String", and likewise "T1*Height",
	// "T1*Width", "T1*X" and "T1*Y".
	String oid_string = new StringBuilder().append(
		oid).append("*").append(String.class.getSimpleName())
		.toString();
	String oid_height = new StringBuilder().append(
		oid).append("*").append("Height")
		.toString();
	String oid_width = new StringBuilder().append(
		oid).append("*").append("Width")
		.toString();
	String oid_x = new StringBuilder().append(
		oid).append("*").append("X")
		.toString();
	String oid_y = new StringBuilder().append(
		oid).append("*").append("Y")
		.toString();

	id_validator = ID_ValidatorFactory.getIntance().getValidator(
		haltrixDrawObjectText);

	list = new ArrayList<IPropertyDescriptor>();

	TextType text = haltrixDrawObjectText.getTextType();

	// The boolean wrappers take only the model value and no OID key, as does the align wrapper
	// below.
	LockWidth_prop = new ExtendedBooleanTypePropertySource(text
		.getLockWidth(), null, null);
	LockHeight_prop = new ExtendedBooleanTypePropertySource(text
		.getLockHeight(), null, null);
	DragAllowed_prop = new ExtendedBooleanTypePropertySource(text
		.getDragAllowed(), null, null);

	// The ID wrapper is keyed by the bare OID with no suffix, and it is the only wrapper checked
	// by id_validator.
	ID_prop = new ExtendedStringTypePropertySource(oid, text.getID(), null,
		id_validator);
	String_prop = new ExtendedStringTypePropertySource(oid_string, text
		.getString(), null, null);
	integer_validator = new Integer_Validator();
	Height_prop = new ExtendedIntegerTypePropertySource(oid_height, text
		.getHeight(), null, integer_validator);
	Width_prop = new ExtendedIntegerTypePropertySource(oid_width, text
		.getWidth(), null, integer_validator);
	X_prop = new ExtendedIntegerTypePropertySource(oid_x, text.getX(),
		null, integer_validator);
	Y_prop = new ExtendedIntegerTypePropertySource(oid_y, text.getY(),
		null, integer_validator);

	// A missing Align is replaced in the model itself with LEFT before the combo wrapper is built.
	// As a result Align_prop never wraps null, and the text object keeps LEFT from then on even if
	// nothing is edited.
	if (text.getAlign() == null) {
	    ExtendedIntegerType alignType = HaltrixFactory.getInstance()
		    .getDatamanager().getObjectFactory()
		    .createExtendedIntegerType();
	    alignType.setValue(PositionConstants.LEFT);
	    text.setAlign(alignType);
	}

	{
	    // Labels and values are parallel arrays: the label at each index names the
	    // PositionConstants value at the same index, so the two must be reordered together.
	    String[] labels = new String[] { "CENTER", "TOP", "BOTTOM", "LEFT",
		    "RIGHT" };
	    Integer[] values = new Integer[] { PositionConstants.CENTER, PositionConstants.TOP,
		    PositionConstants.BOTTOM, PositionConstants.LEFT, PositionConstants.RIGHT };

	    Align_prop = new ExtendedComboTypePropertySource(text.getAlign(),
		    null, null, labels, values);
	}

	IsVisible_prop = new ExtendedBooleanTypePropertySource(text
		.getIsVisible(), null, null);

	// A plain PropertyDescriptor has no cell editor, so none of these eleven rows is edited in
	// place; each row shows the wrapper that getPropertyValue returns. Adding a field needs a key,
	// a descriptor here and a branch in each of the four routing methods.
	PropertyDescriptor p = new PropertyDescriptor(ID, "ID");
	p.setDescription("ID");
	list.add(p);

	p = new PropertyDescriptor(String, "String");
	p.setDescription("String");
	list.add(p);

	p = new PropertyDescriptor(X, "X");
	p.setDescription("X");
	list.add(p);

	p = new PropertyDescriptor(Y, "Y");
	p.setDescription("Y");
	list.add(p);

	p = new PropertyDescriptor(Align, "Align");
	p.setDescription("Align");
	list.add(p);

	p = new PropertyDescriptor(Width, "Width");
	p.setDescription("Width");
	list.add(p);

	p = new PropertyDescriptor(Height, "Height");
	p.setDescription("Height");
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

    public Object getEditableValue() {
	return null;
    }

    public IPropertyDescriptor[] getPropertyDescriptors() {

	// Because the array is sized to the list, toArray fills it directly instead of allocating
	// another.
	IPropertyDescriptor[] descriptors = new IPropertyDescriptor[list.size()];
	return list.toArray(descriptors);
    }

    /**
     * Returns the wrapper object for a known key, not the raw model value; any other key yields
     * the string "?".
     */
    public Object getPropertyValue(Object id) {
	if (ID.equals(id)) {
	    return ID_prop;
	} else if (String.equals(id)) {
	    return String_prop;
	} else if (X.equals(id)) {
	    return X_prop;

	} else if (Y.equals(id)) {
	    return Y_prop;

	} else if (Align.equals(id)) {
	    return Align_prop;

	} else if (Height.equals(id)) {
	    return Height_prop;

	} else if (Width.equals(id)) {
	    return Width_prop;
	} else if (IsVisible.equals(id)) {
	    return IsVisible_prop;
	} else if (LockWidth.equals(id)) {
	    return LockWidth_prop;
	} else if (LockHeight.equals(id)) {
	    return LockHeight_prop;
	} else if (DragAllowed.equals(id)) {
	    return DragAllowed_prop;
	}
	return "?";
    }

    public boolean isPropertySet(Object id) {
	// Delegates to the matching wrapper, passing the same key along; unknown keys report false.
	if (ID.equals(id)) {
	    return ID_prop.isPropertySet(id);
	} else if (String.equals(id)) {
	    return String_prop.isPropertySet(id);
	} else if (X.equals(id)) {
	    return X_prop.isPropertySet(id);

	} else if (Y.equals(id)) {
	    return Y_prop.isPropertySet(id);

	} else if (Align.equals(id)) {
	    return Align_prop.isPropertySet(id);

	} else if (Height.equals(id)) {
	    return Height_prop.isPropertySet(id);

	} else if (Width.equals(id)) {
	    return Width_prop.isPropertySet(id);
	} else if (IsVisible.equals(id)) {
	    return IsVisible_prop.isPropertySet(id);
	} else if (LockWidth.equals(id)) {
	    return LockWidth_prop.isPropertySet(id);
	} else if (LockHeight.equals(id)) {
	    return LockHeight_prop.isPropertySet(id);
	} else if (DragAllowed.equals(id)) {
	    return DragAllowed_prop.isPropertySet(id);
	}
	return false;
    }

    public void resetPropertyValue(Object id) {
	// These are separate if blocks rather than else-if, but all the keys are distinct strings, so
	// at most one branch runs.
	if (ID.equals(id)) {
	    ID_prop.resetPropertyValue(id);
	}
	if (String.equals(id)) {
	    String_prop.resetPropertyValue(id);
	}
	if (X.equals(id)) {
	    X_prop.resetPropertyValue(id);
	}
	if (Y.equals(id)) {
	    Y_prop.resetPropertyValue(id);
	}
	if (Align.equals(id)) {
	    Align_prop.resetPropertyValue(id);
	}
	if (Height.equals(id)) {
	    Height_prop.resetPropertyValue(id);
	}
	if (Width.equals(id)) {
	    Width_prop.resetPropertyValue(id);
	}
	if (IsVisible.equals(id)) {
	    IsVisible_prop.resetPropertyValue(id);
	}
	if (LockWidth.equals(id)) {
	    LockWidth_prop.resetPropertyValue(id);
	}
	if (LockHeight.equals(id)) {
	    LockHeight_prop.resetPropertyValue(id);
	}
	if (DragAllowed.equals(id)) {
	    DragAllowed_prop.resetPropertyValue(id);
	}
    }

    public void setPropertyValue(Object id, Object value) {
	if (ID.equals(id)) {
	    ID_prop.setPropertyValue(id, value);
	}
	if (String.equals(id)) {
	    String_prop.setPropertyValue(id, value);
	}
	if (X.equals(id)) {
	    X_prop.setPropertyValue(id, value);
	}
	if (Y.equals(id)) {
	    Y_prop.setPropertyValue(id, value);
	}
	if (Align.equals(id)) {
	    Align_prop.setPropertyValue(id, value);
	}
	if (Height.equals(id)) {
	    Height_prop.setPropertyValue(id, value);
	}
	if (Width.equals(id)) {
	    Width_prop.setPropertyValue(id, value);
	}
	if (IsVisible.equals(id)) {
	    IsVisible_prop.setPropertyValue(id, value);
	}
	if (LockWidth.equals(id)) {
	    LockWidth_prop.setPropertyValue(id, value);
	}
	if (LockHeight.equals(id)) {
	    LockHeight_prop.setPropertyValue(id, value);
	}
	if (DragAllowed.equals(id)) {
	    DragAllowed_prop.setPropertyValue(id, value);
	}
	// The event fires after every call, even for an unknown key, with null as the old value. The
	// cast throws ClassCastException if the key is not a String.
	haltrixDrawObjectText.firePropertyChange((java.lang.String) id, null,
		value);

    }

}
