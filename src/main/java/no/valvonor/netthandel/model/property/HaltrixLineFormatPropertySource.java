/*
 * Presents a line format in the Eclipse Properties view as five rows: Color, Width, Style, Cap and
 * Join. The constructor reads the current values from the wrapped format's LineFormatType into one
 * nested Extended*TypePropertySource per row and builds the descriptor list once. Later lookups,
 * resets and edits go to the matching nested source by comparing the row id with the static keys.
 * After an edit, setPropertyValue fires a change event on every drawing object under the first
 * HaltrixDrawObjects child of the format's parent shape.
 */
package no.valvonor.netthandel.model.property;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.LineFormatType;
import no.valvonor.netthandel.model.HaltrixDrawObjects;
import no.valvonor.netthandel.model.HaltrixLineFormat;
import no.valvonor.netthandel.model.HaltrixSubpart;
import no.valvonor.netthandel.model.property.validators.Double_Validator;
import no.valvonor.netthandel.model.property.validators.Integer_Validator;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class HaltrixLineFormatPropertySource implements IPropertySource {

    /**
     * Descriptors in display order (Color, Width, Style, Cap, Join), which is not the order of the
     * key constants; getPropertyDescriptors copies the list into a fresh array on every call.
     */
    private List<IPropertyDescriptor> list;

    // LineFormatType

    public static String Cap = "LINEFORMAT_Cap";
    /**
     * Row ids matched with equals in every dispatch method; the LINEFORMAT_ prefix keeps them
     * distinct from the TEXTFORMAT_ and SHAPE_ keys of the sibling sources.
     */
    public static String Color = "LINEFORMAT_Color";
    public static String Join = "LINEFORMAT_Join";
    public static String Style = "LINEFORMAT_Style";
    public static String Width = "LINEFORMAT_Width";

    private HaltrixLineFormat haltrixLineFormat = null;

    private ExtendedIntegerTypePropertySource Cap_prop;
    private ExtendedColorTypePropertySource Color_prop;
    private ExtendedIntegerTypePropertySource Join_prop;
    private ExtendedIntegerTypePropertySource Style_prop;
    private ExtendedDoubleTypePropertySource Width_prop;

    /**
     * Field initialisers run before the constructor body, so both validators already exist when
     * they are handed to the nested sources below; each instance gets its own pair.
     */
    ICellEditorValidator integer_validator = new Integer_Validator();
    ICellEditorValidator double_validator = new Double_Validator();

    public HaltrixLineFormatPropertySource(HaltrixLineFormat haltrixLineFormat) {

	this.haltrixLineFormat = haltrixLineFormat;

	String oid = haltrixLineFormat.getOID();
	// Each nested id is the format's OID, a '*' and the attribute name, e.g. OID "L7" gives
	// "L7*Cap"; the Color source is built without such an id.
	String oid_cap = oid + "*" + "Cap";
	String oid_join = oid + "*" + "Join";
	String oid_style = oid + "*" + "Style";
	String oid_width = oid + "*" + "Width";

	list = new ArrayList<IPropertyDescriptor>();

	LineFormatType lineFormat = haltrixLineFormat.getLineFormat();

	Cap_prop = new ExtendedIntegerTypePropertySource(oid_cap,
		lineFormat.getCap(), null, integer_validator);

	Color_prop = new ExtendedColorTypePropertySource(lineFormat.getColor(),
		null, null);

	Join_prop = new ExtendedIntegerTypePropertySource(oid_join,
		lineFormat.getJoin(), null, integer_validator);

	Style_prop = new ExtendedIntegerTypePropertySource(oid_style,
		lineFormat.getStyle(), null, integer_validator);

	Width_prop = new ExtendedDoubleTypePropertySource(oid_width,
		lineFormat.getWidth(), null, double_validator);

	// A plain PropertyDescriptor creates no cell editor, so these rows are not edited as text in
	// place; what the view shows for them comes from getPropertyValue.
	PropertyDescriptor p = new PropertyDescriptor(Color, "Color");
	p.setDescription("Color");
	list.add(p);

	p = new PropertyDescriptor(Width, "Width");
	p.setDescription("Width");
	list.add(p);

	p = new PropertyDescriptor(Style, "Style");
	p.setDescription("Style");
	list.add(p);

	p = new PropertyDescriptor(Cap, "Cap");
	p.setDescription("Cap");
	list.add(p);

	p = new PropertyDescriptor(Join, "Join");
	p.setDescription("Join");
	list.add(p);

    }

    public Object getEditableValue() {
	return null;
    }

    public IPropertyDescriptor[] getPropertyDescriptors() {

	IPropertyDescriptor[] descriptors = new IPropertyDescriptor[list.size()];
	return list.toArray(descriptors);
    }

    /**
     * Returns the nested source object for the row rather than a plain value; any id not listed
     * yields the string "?" instead of null.
     */
    public Object getPropertyValue(Object id) {
	if (Cap.equals(id)) {
	    return Cap_prop;
	} else if (Color.equals(id)) {
	    return Color_prop;
	} else if (Join.equals(id)) {
	    return Join_prop;
	} else if (Style.equals(id)) {
	    return Style_prop;
	} else if (Width.equals(id)) {
	    return Width_prop;
	}
	return "?";
    }

    /**
     * The outer row id is passed unchanged to the nested source; ids not listed report false.
     */
    public boolean isPropertySet(Object id) {
	if (Cap.equals(id)) {
	    return Cap_prop.isPropertySet(id);
	} else if (Color.equals(id)) {
	    return Color_prop.isPropertySet(id);
	} else if (Join.equals(id)) {
	    return Join_prop.isPropertySet(id);
	} else if (Style.equals(id)) {
	    return Style_prop.isPropertySet(id);
	} else if (Width.equals(id)) {
	    return Width_prop.isPropertySet(id);
	}
	return false;
    }

    public void resetPropertyValue(Object id) {
	if (Cap.equals(id)) {
	    Cap_prop.resetPropertyValue(id);
	}
	if (Color.equals(id)) {
	    Color_prop.resetPropertyValue(id);
	}
	if (Join.equals(id)) {
	    Join_prop.resetPropertyValue(id);
	}
	if (Style.equals(id)) {
	    Style_prop.resetPropertyValue(id);
	}
	if (Width.equals(id)) {
	    Width_prop.resetPropertyValue(id);
	}
    }

    /**
     * Updates the nested source first, then notifies. The id must be a String because it is cast
     * for firePropertyChange. The event carries null as the old value, and an id matching no row
     * changes nothing but still fires the event.
     */
    public void setPropertyValue(Object id, Object value) {
	if (Cap.equals(id)) {
	    Cap_prop.setPropertyValue(id, value);
	}
	if (Color.equals(id)) {
	    Color_prop.setPropertyValue(id, value);
	}
	if (Join.equals(id)) {
	    Join_prop.setPropertyValue(id, value);
	}
	if (Style.equals(id)) {
	    Style_prop.setPropertyValue(id, value);
	}
	if (Width.equals(id)) {
	    Width_prop.setPropertyValue(id, value);
	}

	// Notify the draw objects of the first draw-objects group in the parent shape
	for (HaltrixSubpart part : haltrixLineFormat.getParentShape()
		.getChildren()) {
	    if (part instanceof HaltrixDrawObjects) {
		HaltrixDrawObjects haltrixDrawObjects = (HaltrixDrawObjects) part;

		List<HaltrixSubpart> children = haltrixDrawObjects
			.getChildren();

		for (HaltrixSubpart drawObj : children) {
		    drawObj.firePropertyChange((java.lang.String) id, null,
			    value);
		}

		// Returning here limits the event to the first draw-objects group; a parent shape with no
		// HaltrixDrawObjects child gets no event at all.
		return;
	    }
	}

    }

}
