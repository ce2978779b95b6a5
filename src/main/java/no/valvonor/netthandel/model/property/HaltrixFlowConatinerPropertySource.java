/*
 * Shows a flow container's ID, name and description in the Eclipse Properties view as in-place
 * text fields. These read and write the container's FlowContainerType directly, with no wrapper
 * objects. Each set writes the string into the model and then fires a change event on the
 * container.
 */
package no.valvonor.netthandel.model.property;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.netthandel.model.HaltrixFlowContainer;
import no.valvonor.netthandel.model.property.validators.ID_ValidatorFactory;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class HaltrixFlowConatinerPropertySource implements IPropertySource {

    private List<IPropertyDescriptor> list;

    public static String ID = "FlowConatinerid";

    /**
     * Unlike ID, these two keys carry no prefix.
     */
    public static String NAME = "Name";
    public static String DESCRIPTION = "Description";

    private HaltrixFlowContainer haltrixFlowContainer = null;

    ICellEditorValidator id_validator;

    public HaltrixFlowConatinerPropertySource(
	    HaltrixFlowContainer haltrixFlowContainer) {

	this.haltrixFlowContainer = haltrixFlowContainer;

	id_validator = ID_ValidatorFactory.getIntance().getValidator(
		haltrixFlowContainer);

	list = new ArrayList<IPropertyDescriptor>();

	PropertyDescriptor p = new TextPropertyDescriptor(ID, "Id");
	p.setDescription("ID");
	// Only the ID row gets the validator from ID_ValidatorFactory. The view attaches it to the
	// row's text editor, so an entry it rejects is not applied.
	p.setValidator(id_validator);
	list.add(p);

	p = new TextPropertyDescriptor(NAME, "Name");
	p.setDescription("Name");
	list.add(p);

	p = new TextPropertyDescriptor(DESCRIPTION, "Description");
	p.setDescription("Description");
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
	if (ID.equals(id)) {
	    return haltrixFlowContainer.getFlowContainerType()
		    .getFlowContainerid();
	}
	if (NAME.equals(id)) {
	    return haltrixFlowContainer.getFlowContainerType().getName();
	}

	if (DESCRIPTION.equals(id)) {
	    return haltrixFlowContainer.getFlowContainerType().getDescription();
	}

	// Any key other than the three above yields "?".
	return "?";
    }

    public boolean isPropertySet(Object id) {
	// No row is ever reported as set and reset does nothing, so an edit cannot be undone through
	// reset.
	return false;
    }

    public void resetPropertyValue(Object id) {
    }

    public void setPropertyValue(Object id, Object value) {

	if (ID.equals(id)) {
	    // Values come from text editors as Strings; anything else makes the cast throw
	    // ClassCastException.
	    haltrixFlowContainer.getFlowContainerType().setFlowContainerid(
		    (java.lang.String) value);
	}

	if (NAME.equals(id)) {
	    haltrixFlowContainer.getFlowContainerType().setName(
		    (java.lang.String) value);
	}

	if (DESCRIPTION.equals(id)) {
	    haltrixFlowContainer.getFlowContainerType().setDescription(
		    (java.lang.String) value);
	}

	// Fired for every call, with null as the old value, after whichever field was written, or
	// after nothing for an unknown key.
	haltrixFlowContainer.firePropertyChange((java.lang.String) id, null,
		value);

    }

}
