/*
 * Shows a shape's fill format (colour, alpha and whether to fill) in the Eclipse Properties view
 * through three wrapper objects, and routes get, set and reset calls to them by key. After a set,
 * no event is fired on the fill format itself. Instead, setPropertyValue finds the first
 * draw-objects group among the parent shape's children and fires the change on each of that
 * group's members.
 */
package no.valvonor.netthandel.model.property;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.FillFormatType;
import no.valvonor.netthandel.model.HaltrixDrawObjects;
import no.valvonor.netthandel.model.HaltrixFillFormat;
import no.valvonor.netthandel.model.HaltrixSubpart;
import no.valvonor.netthandel.model.property.validators.Integer_Validator;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class HaltrixFillFormatPropertySource implements IPropertySource {

    private List<IPropertyDescriptor> list;

    // FillFormatType

    public static String Color = "FILLFORMAT_Color";
    public static String Alpha = "FILLFORMAT_Alpha";
    public static String DoFill = "FILLFORMAT_DoFill";

    private HaltrixFillFormat haltrixFillFormat = null;

    private ExtendedColorTypePropertySource Color_prop;
    private ExtendedIntegerTypePropertySource Alpha_prop;
    private ExtendedBooleanTypePropertySource DoFill_prop;

    /**
     * Validator for the alpha wrapper; it is created with the field rather than in the
     * constructor.
     */
    ICellEditorValidator integer_validator = new Integer_Validator();

    public HaltrixFillFormatPropertySource(
	    HaltrixFillFormat haltrixFillFormat) {

	this.haltrixFillFormat = haltrixFillFormat;

	// Only alpha gets an OID key: for example, OID "F1" gives "F1*Alpha". The colour and boolean
	// wrappers take just the model value.
	String oid_alpha = new StringBuilder().append(
		haltrixFillFormat.getOID()).append("*").append(
		"Alpha").toString();

	list = new ArrayList<IPropertyDescriptor>();

	FillFormatType fillFormat = haltrixFillFormat.getFillFormat();

	Color_prop = new ExtendedColorTypePropertySource(fillFormat.getColor(),
		null, null);

	Alpha_prop = new ExtendedIntegerTypePropertySource(oid_alpha,
		fillFormat.getAlpha(), null, integer_validator);

	DoFill_prop = new ExtendedBooleanTypePropertySource(fillFormat
		.getDoFill(), null, null);

	// Plain descriptors have no cell editor; each row shows the wrapper that getPropertyValue
	// returns.
	PropertyDescriptor p = new PropertyDescriptor(Color, "Color");
	p.setDescription("Color");
	list.add(p);

	p = new PropertyDescriptor(Alpha, "Alpha");
	p.setDescription("Alpha");
	list.add(p);

	p = new PropertyDescriptor(DoFill, "DoFill");
	p.setDescription("DoFill");
	list.add(p);

    }

    public Object getEditableValue() {
	return null;
    }

    public IPropertyDescriptor[] getPropertyDescriptors() {

	IPropertyDescriptor[] descriptors = new IPropertyDescriptor[list.size()];
	return list.toArray(descriptors);
    }

    public Object getPropertyValue(Object id) {
	if (Color.equals(id)) {
	    return Color_prop;
	} else if (Alpha.equals(id)) {
	    return Alpha_prop;
	} else if (DoFill.equals(id)) {
	    return DoFill_prop;
	}
	// Unknown keys yield the string "?" instead of a wrapper.
	return "?";
    }

    public boolean isPropertySet(Object id) {
	if (Color.equals(id)) {
	    return Color_prop.isPropertySet(id);
	} else if (Alpha.equals(id)) {
	    return Alpha_prop.isPropertySet(id);
	} else if (DoFill.equals(id)) {
	    return DoFill_prop.isPropertySet(id);
	}
	return false;
    }

    public void resetPropertyValue(Object id) {
	// Each key matches at most one of these separate if blocks, since the three keys differ.
	if (Color.equals(id)) {
	    Color_prop.resetPropertyValue(id);
	}
	if (Alpha.equals(id)) {
	    Alpha_prop.resetPropertyValue(id);
	}
	if (DoFill.equals(id)) {
	    DoFill_prop.resetPropertyValue(id);
	}
    }

    public void setPropertyValue(Object id, Object value) {
	if (Color.equals(id)) {
	    Color_prop.setPropertyValue(id, value);
	}
	if (Alpha.equals(id)) {
	    Alpha_prop.setPropertyValue(id, value);
	}
	if (DoFill.equals(id)) {
	    DoFill_prop.setPropertyValue(id, value);
	}

	// Notify the draw objects of the first draw-objects group in the parent shape
	for (HaltrixSubpart part : haltrixFillFormat.getParentShape()
		.getChildren()) {
	    // If no child of the parent shape is a HaltrixDrawObjects, the loop ends without firing
	    // anything, even though the wrapper has already taken the new value.
	    if (part instanceof HaltrixDrawObjects) {
		HaltrixDrawObjects haltrixDrawObjects = (HaltrixDrawObjects) part;

		List<HaltrixSubpart> children = haltrixDrawObjects
			.getChildren();

		for (HaltrixSubpart drawObj : children) {
		    // Each child receives the same key with null as the old value; a non-String key makes
		    // the cast throw ClassCastException.
		    drawObj.firePropertyChange((java.lang.String) id, null,
			    value);
		}

		// Returning here stops the scan, so any later draw-objects group under the same shape is
		// not notified.
		return;
	    }
	}

    }

}
