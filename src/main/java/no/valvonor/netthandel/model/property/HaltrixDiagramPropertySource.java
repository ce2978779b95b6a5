/*
 * Shows the DiagramType inside a HaltrixDiagram as five property rows: id, comments, template,
 * created and accessed. Only comments and template use TextPropertyDescriptor, so only those two
 * rows offer an editor; the rest are plain descriptors. Every read and write fetches the diagram
 * again through haltrixDiagram.getDiagram(). After each set, the source fires a property change on
 * the HaltrixDiagram, using the property id as the event name.
 */
package no.valvonor.netthandel.model.property;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.DiagramType;
import no.valvonor.netthandel.factory.UtilFactory;
import no.valvonor.netthandel.model.HaltrixDiagram;
import no.valvonor.netthandel.model.property.validators.ID_ValidatorFactory;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class HaltrixDiagramPropertySource implements IPropertySource {

	private static final Logger logger = Logger.getLogger(HaltrixDiagramPropertySource.class);

	/**
	 * Descriptors in display order; getPropertyDescriptors copies the list into an array.
	 */
	private List<IPropertyDescriptor> list;

	/**
	 * Property ids, matched with equals in getPropertyValue, setPropertyValue and isPropertySet.
	 */
	public static String ID = "DIAGRAM_ID";
	public static String Comments = "DIAGRAM_Comments";
	public static String Template = "DIAGRAM_Template";
	public static String Created = "DIAGRAM_Created";
	public static String Accessed = "DIAGRAM_Accessed";

	private HaltrixDiagram haltrixDiagram = null;
	
	ICellEditorValidator id_validator;

	public HaltrixDiagramPropertySource(HaltrixDiagram haltrixDiagram) {

		this.haltrixDiagram = haltrixDiagram;
		
		id_validator = ID_ValidatorFactory.getIntance().getValidator(haltrixDiagram);

		/* All descriptors for this PropertySource */
		list = new ArrayList<IPropertyDescriptor>();

		// A plain PropertyDescriptor has no cell editor, so the id is shown read-only.
		PropertyDescriptor descriptor = new PropertyDescriptor(ID, "Id");
		descriptor.setDescription("ID");
		list.add(descriptor);

		descriptor = new TextPropertyDescriptor(Comments, "Comments");
		descriptor.setDescription("Comments");
		list.add(descriptor);

		descriptor = new TextPropertyDescriptor(Template, "Template");
		descriptor.setDescription("Template");
		list.add(descriptor);

		descriptor = new PropertyDescriptor(Created, "Created");
		descriptor.setDescription("Created");
		list.add(descriptor);

		descriptor = new PropertyDescriptor(Accessed, "Accessed");
		descriptor.setDescription("Accessed");
		list.add(descriptor);

	}

	public Object getEditableValue() {
		// Returns null instead of an object that stands for the diagram.
		return null;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		// A new array is built on each call, in the order the constructor added the rows.
		IPropertyDescriptor[] array = new IPropertyDescriptor[list.size()];
		return list.toArray(array);
	}

	public Object getPropertyValue(Object id) {
		DiagramType diagram = haltrixDiagram.getDiagram();

		if (ID.equals(id)) {
			return diagram.getDiagramid();
		}
		if (Comments.equals(id)) {
			return diagram.getComments();
		}
		if (Template.equals(id)) {
			return diagram.getTemplate();
		}
		if (Created.equals(id)) {
			// Timestamps go through UtilFactory.getDateTime before they are displayed.
			return UtilFactory.getDateTime(diagram.getCreated());
		}
		if (Accessed.equals(id)) {
			return UtilFactory.getDateTime(diagram.getAccessed());
		}
		// Any unknown id yields "?" rather than null.
		return "?";
	}

	public boolean isPropertySet(Object id) {
		// Created and Accessed report not set; every other id, unknown ones included, reports set.
		if (Created.equals(id)) {
			return false;
		}
		if (Accessed.equals(id)) {
			return false;
		}
		return true;
	}

	/**
	 * Does nothing, so no property of the diagram can be reset.
	 */
	public void resetPropertyValue(Object id) {
	}

	public void setPropertyValue(Object id, Object value) {
		DiagramType diagram = haltrixDiagram.getDiagram();

		if (Comments.equals(id)) {
			diagram.setComments((String) value);
		}
		if (Template.equals(id)) {
			diagram.setTemplate((String) value);
		}
		
		// Fires for every id, including ones not written above, with a null old value. The cast
		// requires String ids, and every id defined here is a String.
		haltrixDiagram.firePropertyChange((String) id, null, value);
	}

}
