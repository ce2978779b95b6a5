/*
 * Exposes an ExtendedStringType in the Eclipse properties view as an expression row and a value
 * row. The constructor refuses a null input or value, builds the two descriptors with optional
 * validators and snapshots both fields for resetPropertyValue. Both properties are plain strings,
 * so reads return them directly and writes cast the edited object to String. The expression row's
 * descriptor is bound to an ExtendedTypeWrapper tagged as a string type and carrying the oid.
 */
package no.valvonor.netthandel.model.property;

import no.valvonor.haltrix.dao.evaluate.ExtendedTypeWrapper;
import no.valvonor.haltrix.model.ExtendedStringType;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.model.property.util.HaltrixInputPropertyDescriptor;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * This is a property source for {@link ExtendedStringType} in Haltrix.
 */
public class ExtendedStringTypePropertySource implements IPropertySource {

	private static final Logger logger = Logger.getLogger(ExtendedStringTypePropertySource.class);
	/**
	 * The live model object; the property methods read and write it directly.
	 */
	private ExtendedStringType extendedStringType;
	private IPropertyDescriptor[] descriptors = null;
	/**
	 * Snapshot for resetPropertyValue; a null expression is stored as "".
	 */
	String original_expression = null;
	/**
	 * The starting value. The constructor ensures it is non-null, and Strings are immutable, so
	 * the snapshot cannot drift.
	 */
	String original_value = null;

	public static String ID_EXPRESSION = "expression";
	public static String ID_VALUE = "value";

	/**
	 * Take an ordinary {@link ExtendedStringType} and convert it to a Property Source.
	 * @param input is {@link ExtendedStringType}.
	 * @param expressionValidator The validator for the _expression_ property.
	 * @param valueValidator The validator for the _value_ property.
	 */
	public ExtendedStringTypePropertySource(String oid, ExtendedStringType input, final ICellEditorValidator expressionValidator,
			ICellEditorValidator valueValidator) {

		if (input == null) {
			String msg = "input == null, we'll gonna burn and crash ...";
			if (logger.isInfoEnabled()) {
				logger.info("ExtendedStringTypePropertySource(ExtendedStringType, ICellEditorValidator, ICellEditorValidator) - String msg=" + msg); //$NON-NLS-1$
			}
			throw new IllegalArgumentException(msg);
		}
		// Null values are refused here, so toString cannot return null for a source that has not
		// been edited.
		if (input.getValue() == null) {
			String msg = "input.getValue() == null, we'll gonna burn and crash ...";
			if (logger.isInfoEnabled()) {
				logger.info("ExtendedStringTypePropertySource(ExtendedStringType, ICellEditorValidator, ICellEditorValidator) - String msg=" + msg); //$NON-NLS-1$
			}
			throw new IllegalArgumentException(msg);
		}

		/* Get all nessesary localized messages. */
		String expressionLabel = Messages.ExtendedStringTypePropertySource_Property_Expression;
		String expressionDescription = Messages.ExtendedStringTypePropertySource_Property_Expression_descripion;
		String valueLabel = Messages.ExtendedStringTypePropertySource_Property_Value;
		String valueDescription = Messages.ExtendedStringTypePropertySource_Property_Value_descripion;

		// Ties the input to a string type tag and the oid for the expression descriptor.
		final ExtendedTypeWrapper extendedTypeWrapper = new ExtendedTypeWrapper(input, ExtendedTypeWrapper.Type.stringt, oid);
		final HaltrixInputPropertyDescriptor expressionDescriptor = 
			new HaltrixInputPropertyDescriptor(ID_EXPRESSION, expressionLabel, extendedTypeWrapper);

		// Validators are optional; a null one leaves the row unvalidated.
		if (expressionValidator != null) {
			expressionDescriptor.setValidator(expressionValidator);
		}
		expressionDescriptor.setDescription(expressionDescription);

		final TextPropertyDescriptor valueDescriptor = new TextPropertyDescriptor(ID_VALUE, valueLabel);
		if (valueValidator != null) {
			valueDescriptor.setValidator(valueValidator);
		}
		valueDescriptor.setDescription(valueDescription);

		/* All descriptors for this PropertySource */
		descriptors = new IPropertyDescriptor[] { expressionDescriptor, valueDescriptor, };

		original_expression = input.getExpression();
		original_value = input.getValue();
		original_expression = original_expression == null ? "" : original_expression;
		extendedStringType = input;
	}

	public Object getEditableValue() {
		return this;
	}

	public Object getPropertyValue(Object id) {
		if (ID_EXPRESSION.equals(id)) {

			// Turns a null expression into "" in the model, so the text editor never receives
			// null.
			if (extendedStringType.getExpression() == null) {
				extendedStringType.setExpression("");
			}
			return extendedStringType.getExpression();
		}
		if (ID_VALUE.equals(id)) {
			// Returned as is, because the value is already a String.
			return extendedStringType.getValue();
		}
		return null;
	};

	public void setPropertyValue(Object id, Object value) {
		if (ID_EXPRESSION.equals(id)) {
			extendedStringType.setExpression((String) value);
		}
		if (ID_VALUE.equals(id)) {
			// The cast expects the text editor's String; any other object type throws
			// ClassCastException.
			extendedStringType.setValue((String) value);
		}
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return descriptors;
	}

	public boolean isPropertySet(Object id) {
		// Only the expression and value ids count as set.
		if (ID_EXPRESSION.equals(id) || ID_VALUE.equals(id)) {
			return true;
		}
		return false;
	}

	/**
	 * Writes back the constructor snapshots. Ids other than the two keys are ignored.
	 */
	public void resetPropertyValue(Object id) {
		if (ID_EXPRESSION.equals(id)) {
			extendedStringType.setExpression(original_expression);
		}
		if (ID_VALUE.equals(id)) {
			extendedStringType.setValue(original_value);
		}
	}

	/**
	 * Display only the value of extendedStringType, not the expression nor type.
	 */
	@Override
	public String toString() {
		// Returns the raw value, e.g. "abc" displays as abc.
		return extendedStringType.getValue();
	}

}
