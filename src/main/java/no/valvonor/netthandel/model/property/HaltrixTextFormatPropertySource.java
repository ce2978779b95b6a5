/*
 * Shows a text format's font name, size and style in the Eclipse Properties view. The constructor
 * copies the TextFormatType values into three nested sources, each with an id of the form
 * OID*Name, OID*Size or OID*Style, and fixes the row order Name, Size, Style. Queries and edits
 * are dispatched by comparing the row id with the TEXTFORMAT_ keys. An edit is then broadcast to
 * the drawing objects of the first HaltrixDrawObjects child of the parent shape.
 */
package no.valvonor.netthandel.model.property;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.TextFormatType;
import no.valvonor.netthandel.model.HaltrixDrawObjects;
import no.valvonor.netthandel.model.HaltrixSubpart;
import no.valvonor.netthandel.model.HaltrixTextFormat;
import no.valvonor.netthandel.model.property.validators.Integer_Validator;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class HaltrixTextFormatPropertySource implements IPropertySource {

    private List<IPropertyDescriptor> list;

    // TextFormatType (the font height is shown as "Size")

    public static String Name = "TEXTFORMAT_Name";
    public static String Size = "TEXTFORMAT_Size";
    public static String Style = "TEXTFORMAT_Style";

    private HaltrixTextFormat haltrixTextFormat = null;

    private ExtendedStringTypePropertySource Name_prop;
    private ExtendedIntegerTypePropertySource Size_prop;
    private ExtendedIntegerTypePropertySource Style_prop;

    /**
     * Initialised before the constructor body runs, so Size and Style receive a ready validator;
     * the Name source is built with none.
     */
    ICellEditorValidator integer_validator = new Integer_Validator();

    public HaltrixTextFormatPropertySource(HaltrixTextFormat haltrixTextFormat) {

	this.haltrixTextFormat = haltrixTextFormat;

	String oid = haltrixTextFormat.getOID();
	String oid_name = oid + "*" + "Name";
	String oid_size = oid + "*" + "Size";
	String oid_style = oid + "*" + "Style";

	list = new ArrayList<IPropertyDescriptor>();

	TextFormatType textFormat = haltrixTextFormat.getTextFormat();

	Name_prop = new ExtendedStringTypePropertySource(oid_name,
		textFormat.getName(), null, null);

	Size_prop = new ExtendedIntegerTypePropertySource(oid_size,
		textFormat.getHeight(), null, integer_validator);

	Style_prop = new ExtendedIntegerTypePropertySource(oid_style,
		textFormat.getStyle(), null, integer_validator);

	// Plain descriptors supply no in-place text editor, so the rows show the nested source objects
	// returned by getPropertyValue.
	PropertyDescriptor p = new PropertyDescriptor(Name, "Name");
	p.setDescription("Name");
	list.add(p);

	p = new PropertyDescriptor(Size, "Size");
	p.setDescription("Size");
	list.add(p);

	p = new PropertyDescriptor(Style, "Style");
	p.setDescription("Style");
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
     * Unknown ids give "?" here and false from isPropertySet, instead of null or an exception.
     */
    public Object getPropertyValue(Object id) {
	if (Name.equals(id)) {
	    return Name_prop;
	} else if (Size.equals(id)) {
	    return Size_prop;
	} else if (Style.equals(id)) {
	    return Style_prop;
	}
	return "?";
    }

    public boolean isPropertySet(Object id) {
	if (Name.equals(id)) {
	    return Name_prop.isPropertySet(id);
	} else if (Size.equals(id)) {
	    return Size_prop.isPropertySet(id);
	} else if (Style.equals(id)) {
	    return Style_prop.isPropertySet(id);
	}
	return false;
    }

    public void resetPropertyValue(Object id) {
	if (Name.equals(id)) {
	    Name_prop.resetPropertyValue(id);
	}
	if (Size.equals(id)) {
	    Size_prop.resetPropertyValue(id);
	}
	if (Style.equals(id)) {
	    Style_prop.resetPropertyValue(id);
	}
    }

    /**
     * Delegates to the nested source, then fires a change on each child of the first
     * HaltrixDrawObjects group. The id is cast to String and the old value is sent as null; an id
     * matching no row still triggers the notification.
     */
    public void setPropertyValue(Object id, Object value) {
	if (Name.equals(id)) {
	    Name_prop.setPropertyValue(id, value);
	}
	if (Size.equals(id)) {
	    Size_prop.setPropertyValue(id, value);
	}
	if (Style.equals(id)) {
	    Style_prop.setPropertyValue(id, value);
	}

	// Notify the draw objects of the first draw-objects group in the parent shape
	for (HaltrixSubpart part : haltrixTextFormat.getParentShape()
		.getChildren()) {
	    if (part instanceof HaltrixDrawObjects) {
		for (HaltrixSubpart drawObj : part.getChildren()) {
		    drawObj.firePropertyChange((java.lang.String) id, null,
			    value);
		}
		// Returning here limits the event to the first draw-objects group; a shape without one
		// gets no event.
		return;
	    }
	}

    }

}
