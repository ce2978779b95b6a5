/*
 * Exposes an ExtendedAnyType in the Eclipse properties view as an expression row and a value row.
 * The constructor rejects a null input or null value, builds both descriptors and snapshots the
 * starting expression and value for resetPropertyValue. Unlike the integer source, it keeps its
 * ExtendedTypeWrapper in a field so setOID can change the oid after construction. Edited values
 * are stored exactly as the view hands them over, without any parsing.
 */
package no.valvonor.netthandel.model.property;

import no.valvonor.haltrix.dao.evaluate.ExtendedTypeWrapper;
import no.valvonor.haltrix.model.ExtendedAnyType;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.model.property.util.HaltrixInputPropertyDescriptor;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * This is a property source for {@link ExtendedAnyType} in Haltrix.
 */
public class ExtendedObjectTypePropertySource implements IPropertySource {

	private static final Logger logger = Logger.getLogger(ExtendedObjectTypePropertySource.class);
	/**
	 * The live model object; every get, set and reset goes through it.
	 */
	private ExtendedAnyType extendedAnyType;
	private IPropertyDescriptor[] descriptors = null;
	private String original_expression = null;
	/**
	 * Starting value kept as a reference for resetPropertyValue. If the object is mutable, changes
	 * made inside it are not undone by a reset.
	 */
	private Object original_value = null;

	public static String ID_EXPRESSION = "expression";
	public static String ID_VALUE = "value";

	/**
	 * Kept as a field so setOID can update the oid that the expression descriptor already holds.
	 */
	private ExtendedTypeWrapper extendedTypeWrapper;

	public ExtendedObjectTypePropertySource(final String oid, final ExtendedAnyType input,
			final ICellEditorValidator expressionValidator, ICellEditorValidator valueValidator) {

		if (input == null) {
			String msg = "input == null, we'll gonna burn and crash ...";
			if (logger.isInfoEnabled()) {
				logger.info("ExtendedDoubleTypePropertySource(String, ExtendedDoubleType, ICellEditorValidator, ICellEditorValidator) - String msg=" + msg); //$NON-NLS-1$
			}
			throw new IllegalArgumentException(msg);
		}
		// A null value is refused because getPropertyValue and toString dereference it.
		if (input.getValue() == null) {
			String msg = "input.getValue() == null, we'll gonna burn and crash ...";
			if (logger.isInfoEnabled()) {
				logger.info("ExtendedDoubleTypePropertySource(String, ExtendedDoubleType, ICellEditorValidator, ICellEditorValidator) - String msg=" + msg); //$NON-NLS-1$
			}
			throw new IllegalArgumentException(msg);
		}

		/* Get all nessesary localized messages. */
		String expressionLabel = Messages.ExtendedStringTypePropertySource_Property_Expression;
		String expressionDescription = Messages.ExtendedStringTypePropertySource_Property_Expression_descripion;
		String valueLabel = Messages.ExtendedStringTypePropertySource_Property_Value;
		String valueDescription = Messages.ExtendedStringTypePropertySource_Property_Value_descripion;

		// The wrapper carries the input, an object type tag and the oid; the expression descriptor
		// receives it.
		extendedTypeWrapper = new ExtendedTypeWrapper(input, ExtendedTypeWrapper.Type.objectt, oid);
		final HaltrixInputPropertyDescriptor expressionDescriptor = new HaltrixInputPropertyDescriptor(
				ID_EXPRESSION, expressionLabel, extendedTypeWrapper);

		// Each validator is applied only when it is not null.
		if (expressionValidator != null) {
			expressionDescriptor.setValidator(expressionValidator);
		}
		expressionDescriptor.setDescription(expressionDescription);

		// A text row, so an edited value arrives as a String and is stored as that String.
		final TextPropertyDescriptor valueDescriptor = new TextPropertyDescriptor(ID_VALUE, valueLabel);
		if (valueValidator != null) {
			valueDescriptor.setValidator(valueValidator);
		}
		valueDescriptor.setDescription(valueDescription);

		/* All descriptors for this PropertySource */
		descriptors = new IPropertyDescriptor[] { expressionDescriptor, valueDescriptor, };

		original_expression = input.getExpression();
		original_value = input.getValue();
		// Null expressions are normalised to "" so a reset always writes a string.
		original_expression = original_expression == null ? "" : original_expression;
		extendedAnyType = input;
	}

	public void setOID(String oid) {
		// Changes the oid inside the shared wrapper, so the expression descriptor sees the new oid
		// without being rebuilt.
		extendedTypeWrapper.setOID(oid);
	}

	/**
	 * Returns this source itself; toString supplies its display text.
	 */
	public Object getEditableValue() {
		return this;
	}

	public Object getPropertyValue(Object id) {
		if (ID_EXPRESSION.equals(id)) {

			// Writes "" into the model the first time a null expression is read.
			if (extendedAnyType.getExpression() == null) {
				extendedAnyType.setExpression("");
			}
			return extendedAnyType.getExpression();
		}
		if (ID_VALUE.equals(id)) {
			// Shown through toString, whatever the value's runtime type is.
			return extendedAnyType.getValue().toString();
		}
		return null;
	};

	public void setPropertyValue(Object id, Object value) {
		if (ID_EXPRESSION.equals(id)) {
			extendedAnyType.setExpression((String) value);
		}
		if (ID_VALUE.equals(id)) {
			// No conversion is done: after an edit the value becomes the String typed in, even if
			// it started as another type.
			extendedAnyType.setValue(value);
		}
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return descriptors;
	}

	/**
	 * True for the expression and value ids; false for any other id.
	 */
	public boolean isPropertySet(Object id) {
		if (ID_EXPRESSION.equals(id)) {
			return true;
		}
		if (ID_VALUE.equals(id)) {
			return true;
		}
		return false;
	}

	public void resetPropertyValue(Object id) {
		if (ID_EXPRESSION.equals(id)) {
			extendedAnyType.setExpression(original_expression);
		}
		if (ID_VALUE.equals(id)) {
			// Restores the reference taken at construction.
			extendedAnyType.setValue(original_value);
		}
	}

	/**
	 * Display only the value of extendedAnyType.
	 */
	@Override
	public String toString() {

		return extendedAnyType.getValue().toString();
	}

}
