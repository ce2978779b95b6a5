/*
 * Shows a named extension property in the Eclipse Properties view as two rows. Name is edited in
 * place as text and stored straight on the model, while Data's value is an object wrapper keyed by
 * the model's OID. Setting either row fires a change event on the model, and setting Data also
 * refreshes the active diagram.
 */
package no.valvonor.netthandel.model.property;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.ExPropertiesType;
import no.valvonor.haltrix.model.ExtendedAnyType;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.HaltrixExProperty;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class HaltrixExPropertyPropertySource implements IPropertySource {

    public static String Name = "ExProperty_Name";
    public static String Data = "ExProperty_Data";

    private List<IPropertyDescriptor> list;

    private HaltrixExProperty model;

    private ExtendedObjectTypePropertySource data_prop;

    public HaltrixExPropertyPropertySource(HaltrixExProperty model) {
	this.model = model;

	String oid = model.getOID();

	ExPropertiesType exProperty = model.getModel();
	ExtendedAnyType data = exProperty.getData();

	list = new ArrayList<IPropertyDescriptor>();

	data_prop = new ExtendedObjectTypePropertySource(oid, data, null, null);

	// TextPropertyDescriptor gives Name an in-place text editor; Data uses a plain descriptor with
	// no cell editor.
	PropertyDescriptor p = new TextPropertyDescriptor(Name, "Name");
	p.setDescription("Name");
	list.add(p);

	p = new PropertyDescriptor(Data, "Data");
	p.setDescription("Data");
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
	if (Name.equals(id)) {
	    return model.getModel().getName();
	} else if (Data.equals(id)) {
	    return data_prop;
	}
	return "?";
    }

    public boolean isPropertySet(Object id) {
	if (Name.equals(id)) {
	    // Name is never reported as set, and resetPropertyValue ignores it as well; only Data
	    // delegates to its wrapper.
	    return false;
	} else if (Data.equals(id)) {
	    return data_prop.isPropertySet(id);
	}
	return false;
    }

    public void resetPropertyValue(Object id) {
	if (Data.equals(id)) {
	    data_prop.resetPropertyValue(id);
	}
    }

    public void setPropertyValue(Object id, Object value) {
	if (Name.equals(id)) {
	    model.getModel().setName((java.lang.String) value);
	    // The OID is read again after the rename and passed to data_prop, so the wrapper's key
	    // matches the model's current OID.
	    data_prop.setOID(model.getOID());
	}
	if (Data.equals(id)) {
	    data_prop.setPropertyValue(id, value);
	    // A Data change is followed by a redraw of the active diagram, in addition to the change
	    // event below.
	    HaltrixFactory.getInstance().refreshActiveDiagram();
	}

	// Fires for every call, including unknown keys, with null as the old value; a non-String key
	// makes the cast throw ClassCastException.
	model.firePropertyChange((java.lang.String) id, null, value);

    }

}
