/*
 * Exposes a shape's id and visibility to the Eclipse Properties view. The id row is a text row
 * checked by a validator that ID_ValidatorFactory supplies for this shape, and it reads and writes
 * the shape model directly. The visibility row is backed by a nested
 * ExtendedBooleanTypePropertySource built from the ShapeType at construction.
 */
package no.valvonor.netthandel.model.property;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.ShapeType;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.model.property.validators.ID_ValidatorFactory;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class HaltrixShapePropertySource implements IPropertySource {

	private List<IPropertyDescriptor> list;

	// ShapeType
	public static String ID = "SHAPE_ID";
	public static String IsVisible = "SHAPE_IsVisible";

	private HaltrixShape haltrixShape = null;

	private ExtendedBooleanTypePropertySource IsVisible_prop;

	ICellEditorValidator id_validator;

	public HaltrixShapePropertySource(HaltrixShape haltrixShape) {
		this.haltrixShape = haltrixShape;

		id_validator = ID_ValidatorFactory.getIntance().getValidator(haltrixShape);

		list = new ArrayList<IPropertyDescriptor>();

		ShapeType shape = haltrixShape.getShape();

		IsVisible_prop = new ExtendedBooleanTypePropertySource(
				shape.getIsVisible(), null, null);

		PropertyDescriptor p = new TextPropertyDescriptor(ID, "Id");
		p.setDescription("ID");
		p.setValidator(id_validator);
		list.add(p);

		p = new PropertyDescriptor(IsVisible, "IsVisible");
		p.setDescription("IsVisible");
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
	 * The ID value is read from the shape model on every call, so it reflects setNewShapeid at
	 * once; unknown ids give "?".
	 */
	public Object getPropertyValue(Object id) {
		if (ID.equals(id)) {
			return haltrixShape.getShape().getShapeid();
		}
		if (IsVisible.equals(id)) {
			return IsVisible_prop;
		}
		return "?";
	}

	/**
	 * Only IsVisible is tracked: the ID row always reports not set, and resetPropertyValue leaves
	 * it untouched.
	 */
	public boolean isPropertySet(Object id) {
		if (IsVisible.equals(id)) {
			return IsVisible_prop.isPropertySet(id);
		}
		return false;
	}

	public void resetPropertyValue(Object id) {
		if (IsVisible.equals(id)) {
			IsVisible_prop.resetPropertyValue(id);
		}
	}

	/**
	 * For ID the value must be a String. After either update the shape fires a change with the row
	 * id and a null old value, and it does so even for ids it does not handle.
	 */
	public void setPropertyValue(Object id, Object value) {
		if (ID.equals(id)) {
			haltrixShape.setNewShapeid((String) value);
		}
		if (IsVisible.equals(id)) {
			IsVisible_prop.setPropertyValue(id, value);
		}

		haltrixShape.firePropertyChange((String) id, null, value);
	}
}
