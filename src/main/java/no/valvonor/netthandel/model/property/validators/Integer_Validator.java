/*
 * Validates cell-editor text as a whole int within an inclusive range, null meaning accepted and
 * any other return being the message to show; the no-argument form allows every int.
 */
package no.valvonor.netthandel.model.property.validators;

import org.eclipse.jface.viewers.ICellEditorValidator;

public class Integer_Validator implements ICellEditorValidator{
	
	private Integer max = Integer.MAX_VALUE;
	private Integer min = Integer.MIN_VALUE;
	
	public Integer_Validator() {
		super();
		
	}
	public Integer_Validator(Integer max, Integer min) {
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
	    	Integer d;
            try{
                // Unlike parseDouble, parseInt does not trim, so ' 5' fails, as do '5.0' and
                // values beyond the int range such as '3000000000'.
                d = Integer.parseInt(str);
            } catch (NumberFormatException nfe) {
            	return "This is not a valid double number.";
            }
            if (d.intValue() > max.intValue()) return "Value greater than defined max value, ie " + d + " > " + max;
            if (d.intValue() < min.intValue()) return "Value less than defined min value, ie " + d + " < " + min;
            return null;
	    } else {
            return "This is not a string." ;
	    }
	}

}
