/*
 * Validates cell-editor text as a double within an inclusive range, returning null to accept or a
 * message to show; without bounds it accepts any finite double.
 */
package no.valvonor.netthandel.model.property.validators;

import org.eclipse.jface.viewers.ICellEditorValidator;

public class Double_Validator implements ICellEditorValidator{
	
	private Double max = Double.MAX_VALUE;
	/**
	 * The most negative finite double; Double.MIN_VALUE would be the smallest positive one.
	 */
	private Double min = -Double.MAX_VALUE;
	
	public Double_Validator() {
		super();
		
	}
	public Double_Validator(Double max, Double min) {
		super();
		if (max==null) throw new IllegalArgumentException("max == null");
		if (min==null) throw new IllegalArgumentException("min == null");
		this.max = max; 
		this.min = min; 
		
	}

	@Override
	public String isValid(Object value) {
	    if (value instanceof String) {
	    	String str = (String) value;
	    	Double d;
            try{
                // parseDouble trims surrounding whitespace, so ' 2.5 ' is read as 2.5.
                d = Double.parseDouble(str);
            } catch (NumberFormatException nfe) {
            	return "This is not a valid double number.";
            }
            if (d > max) return "Value greater than defined max value, ie " + d + " > " + max;
            if (d < min) return "Value less than defined min value, ie " + d + " < " + min;
            return null;
	    } else {
            return "This is not a string." ;
	    }
	}

}
