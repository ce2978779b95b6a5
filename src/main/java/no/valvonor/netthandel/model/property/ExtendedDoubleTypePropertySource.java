/*
 * Exposes an ExtendedDoubleType to the Eclipse Properties view as an expression row and a numeric
 * value row edited as text. The expression row uses HaltrixInputPropertyDescriptor, which is given
 * the model wrapped in an ExtendedTypeWrapper with the doublet type and the oid argument; the
 * value row is a plain text descriptor. Values cross to the view as strings and are parsed back
 * with Double.parseDouble. The starting expression and value are kept for reset.
 */
package no.valvonor.netthandel.model.property;

import no.valvonor.haltrix.dao.evaluate.ExtendedTypeWrapper;
import no.valvonor.haltrix.model.ExtendedDoubleType;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.model.property.util.HaltrixInputPropertyDescriptor;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class ExtendedDoubleTypePropertySource
	implements IPropertySource 
{
	private static final Logger logger = Logger.getLogger(ExtendedDoubleTypePropertySource.class);
	private ExtendedDoubleType extendedDoubleType;
	private IPropertyDescriptor[] descriptors = null;
	private String original_expression = null;
	private Double original_value = null;
	public static String ID_EXPRESSION = "expression";
	public static String ID_VALUE = "value";
	
	public ExtendedDoubleTypePropertySource(
			String oid,
			ExtendedDoubleType input,
			ICellEditorValidator expressionValidator,
			ICellEditorValidator valueValidator	) 
	{
		if(input==null) {
			String msg = "input == null, we'll gonna burn and crash ...";
			if(logger.isInfoEnabled()) logger.info("ExtendedDoubleTypePropertySource(String, ExtendedDoubleType, ICellEditorValidator, ICellEditorValidator) - String msg="+msg);
			throw new IllegalArgumentException(msg);
		}
		// A null value is rejected because getPropertyValue and toString both call toString on it.
		if(input.getValue()==null) {
			String msg = "input.getValue() == null, we'll gonna burn and crash ...";
			if(logger.isInfoEnabled()) logger.info("ExtendedDoubleTypePropertySource(String, ExtendedDoubleType, ICellEditorValidator, ICellEditorValidator) - String msg="+msg);
			throw new IllegalArgumentException(msg);
		}
		
		// Do Initialize
		String la=Messages.ExtendedStringTypePropertySource_Property_Expression;
		String lb=Messages.ExtendedStringTypePropertySource_Property_Expression_descripion;
		String lc=Messages.ExtendedStringTypePropertySource_Property_Value;
		String ld=Messages.ExtendedStringTypePropertySource_Property_Value_descripion;
		
		// The wrapper carries the model object, its type tag and oid to the expression descriptor;
		// oid is used nowhere else in this class.
		ExtendedTypeWrapper extendedTypeWrapper = 
			new ExtendedTypeWrapper(
				input, 
				ExtendedTypeWrapper.Type.doublet, 
				oid);
		
		HaltrixInputPropertyDescriptor p1 = new HaltrixInputPropertyDescriptor(ID_EXPRESSION, la, extendedTypeWrapper);
		if (expressionValidator!=null) p1.setValidator(expressionValidator);
		p1.setDescription(lb);
		
		TextPropertyDescriptor p2 = new TextPropertyDescriptor(
	    		ID_VALUE,
	        lc);
		if (valueValidator!=null) p2.setValidator(valueValidator);
		p2.setDescription(ld);
		
		this.descriptors = new IPropertyDescriptor[] { p1, p2 };
		
		
		this.original_expression=input.getExpression();
		this.original_value=input.getValue();
		// A null expression is remembered as "", so a reset writes "" rather than null.
		if(this.original_expression==null) original_expression="";
		this.extendedDoubleType=input;
	}

	public Object getEditableValue() {
		return this;
	}
	
	public Object getPropertyValue(Object id) {
		if (ID_EXPRESSION.equals(id)) {
			// Reading also writes: a null expression is replaced by "" in the model before it is
			// returned.
			if(this.extendedDoubleType.getExpression()==null) this.extendedDoubleType.setExpression("");
			return this.extendedDoubleType.getExpression();
		}
		if (ID_VALUE.equals(id)) {
			// Returned as text because the value row uses a text cell editor, e.g. 2.5 is shown as
			// "2.5".
			return (this.extendedDoubleType.getValue()).toString();
		}
		return null;
	}
	
	public void setPropertyValue(Object id, Object value) {
		if (ID_EXPRESSION.equals(id)) {
			this.extendedDoubleType.setExpression((String)value);
		}
		if (ID_VALUE.equals(id)) {
			// Text that is not a number, such as "abc", makes Double.parseDouble throw
			// NumberFormatException here.
			double i =Double.parseDouble((String)value);
			this.extendedDoubleType.setValue(i);
		}
	}

    public IPropertyDescriptor[] getPropertyDescriptors() {
      return descriptors;
    }
    
    public boolean isPropertySet(Object id) {
		if (
				!ID_EXPRESSION.equals(id) 
			&&
				!ID_VALUE.equals(id)
			)	return false;
		return true;
	}
    
    public void resetPropertyValue(Object id) {
      if (ID_EXPRESSION.equals(id)) {
        extendedDoubleType.setExpression(this.original_expression);
      }
      if (ID_VALUE.equals(id)) {
        // Restores the value captured by the constructor.
        extendedDoubleType.setValue(this.original_value);
      }			
    }
	
    public String toString() {
    	// Shows the model's current value, so edits and resets are reflected.
    	String lable  = extendedDoubleType.getValue().toString();
    	return lable;
    }
}
