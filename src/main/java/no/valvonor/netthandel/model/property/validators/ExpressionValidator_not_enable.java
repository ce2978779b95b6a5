/*
 * Refuses any expression on a property: blank or whitespace-only text passes, any other text gets
 * a refusal message, and a non-string value is reported as an error.
 */
package no.valvonor.netthandel.model.property.validators;

import org.eclipse.jface.viewers.ICellEditorValidator;

public class ExpressionValidator_not_enable implements ICellEditorValidator{
	
	public ExpressionValidator_not_enable() {
		super();
		
	}

	@Override
	public String isValid(Object value) {
	    if (value instanceof String) {
	    	String expression = (String) value;
	    	if (expression.trim().length()==0) return null;
            return "You can not use an expression on this property." ;
	    } else {
            return "This is not a string." ;
	    }
	}

}
