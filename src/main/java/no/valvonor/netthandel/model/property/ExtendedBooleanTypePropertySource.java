/*
 * Exposes an ExtendedBooleanType to the Eclipse Properties view as two editable rows: a free-text
 * expression and a True/False combo box. The constructor checks the input, builds both descriptors
 * and remembers the starting expression and value for reset. The view then reads through
 * getPropertyValue and writes through setPropertyValue, which change the wrapped model object in
 * place. The boolean is tracked as a combo index, 0 for True and 1 for False, and turned back into
 * a boolean on each write.
 */
package no.valvonor.netthandel.model.property;

import no.valvonor.haltrix.model.ExtendedBooleanType;
import no.valvonor.netthandel.Messages;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class ExtendedBooleanTypePropertySource implements IPropertySource 
{
	private static final Logger logger = Logger.getLogger(ExtendedBooleanTypePropertySource.class);	
	private static final String TRUE_string=new String("True");
	private static final String FALSE_string=new String("False");

	/**
	 * These are combo indexes, not booleans: ComboBoxPropertyDescriptor edits the position in its
	 * label array, so 0 must line up with TRUE_string and 1 with FALSE_string in the array built
	 * for the value row.
	 */
	private static final Integer TRUE=new Integer(0);
	private static final Integer FALSE=new Integer(1);
	/**
	 * Current combo index for the value row; the constructor sets it from the model, and
	 * setPropertyValue updates it together with the model.
	 */
	private Integer choosenBooleanValue=TRUE;
	
	private ExtendedBooleanType extendedBooleanType;
	
	private class BooleanLabelProvider extends LabelProvider {
        public BooleanLabelProvider() {
        }
        
        public String getText(Object element) {
            if (element instanceof Integer) {
            	Integer integer = (Integer) element;
            	// Compares int values, so any Integer 0 or 1 coming from the cell editor is
            	// labelled, not only these constants; any other element falls through to the
            	// default text.
            	if(TRUE.intValue()==integer.intValue()) return TRUE_string;
            	if(FALSE.intValue()==integer.intValue()) return FALSE_string;
            }
            return super.getText(element);
        }
    }
	
	private IPropertyDescriptor[] descriptors = null;
	String original_expression = null;
	Boolean original_value = null;
	public static String ID_EXPRESSION = "expression";
	public static String ID_VALUE = "value";
	
	public ExtendedBooleanTypePropertySource(
			ExtendedBooleanType input,
			ICellEditorValidator expressionValidator,
			ICellEditorValidator valueValidator	) 
	{
		if(input==null) {
			String msg = "input == null, we'll gonna burn and crash ...";
			if(logger.isInfoEnabled()) logger.info("ExtendedBooleanTypePropertySource(ExtendedBooleanType, ICellEditorValidator, ICellEditorValidator) - String msg="+msg);
			throw new IllegalArgumentException(msg);
		}
		// This check is needed because the last constructor step unboxes this value.
		if(input.isValue()==null) {
			String msg = "input.isValue() == null, we'll gonna burn and crash ...";
			if(logger.isInfoEnabled()) logger.info("ExtendedBooleanTypePropertySource(ExtendedBooleanType, ICellEditorValidator, ICellEditorValidator) - String msg="+msg);
			throw new IllegalArgumentException(msg);
		}
		
		// Do Initialize
		String la=Messages.ExtendedStringTypePropertySource_Property_Expression;
		String lb=Messages.ExtendedStringTypePropertySource_Property_Expression_descripion;
		String lc=Messages.ExtendedStringTypePropertySource_Property_Value;
		String ld=Messages.ExtendedStringTypePropertySource_Property_Value_descripion;
		
		TextPropertyDescriptor p1 = new TextPropertyDescriptor(ID_EXPRESSION, la);
		if (expressionValidator!=null) p1.setValidator(expressionValidator);
		p1.setDescription(lb);
		
		ComboBoxPropertyDescriptor cbd = new ComboBoxPropertyDescriptor(ID_VALUE, lc,
               new String[]{TRUE_string,FALSE_string});
		cbd.setLabelProvider(new BooleanLabelProvider());
		cbd.setDescription(ld);
		
		this.descriptors = new IPropertyDescriptor[] { p1, cbd };
		
		
		this.original_expression=input.getExpression();
		this.original_value=input.isValue();
		// A null expression is remembered as an empty string, so a later reset writes "" into the
		// model.
		if(this.original_expression==null) original_expression="";
		this.extendedBooleanType=input;
		
		// For example, isValue() of false gives FALSE, index 1, so the combo opens on "False".
		this.choosenBooleanValue=this.original_value.booleanValue()?TRUE:FALSE;
	}


	public Object getEditableValue() {
		return this;
	}

	public Object getPropertyValue(Object id) {
		if (ID_EXPRESSION.equals(id)) {
			// Reading also writes: a null expression is replaced by "" in the model before it is
			// returned.
			if(this.extendedBooleanType.getExpression()==null) this.extendedBooleanType.setExpression("");
			String text  = this.extendedBooleanType.getExpression();
			return text;
		}
		if (ID_VALUE.equals(id)) {
        	return choosenBooleanValue;
      }
		return null;
	}

	public boolean getPropertyValue_boolean() {
		return choosenBooleanValue.intValue()==TRUE.intValue();
	}
	
	public void setPropertyValue(Object id, Object value) {
		if (ID_EXPRESSION.equals(id)) {
			// The cast assumes the text cell editor hands back a String.
			this.extendedBooleanType.setExpression((String)value);
		}
		if (ID_VALUE.equals(id)) {
			this.choosenBooleanValue=(Integer)value;	
			// Index 0 becomes true and any other index becomes false before it is stored in the
			// model.
			boolean b=choosenBooleanValue.intValue()==TRUE.intValue();
			this.extendedBooleanType.setValue(b);
      }			
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return descriptors;
	}

	public boolean isPropertySet(Object id) {
		// Only ID_EXPRESSION can report true here: ID_VALUE is a String, so an Integer id never
		// equals it.
		if (id instanceof String && ID_EXPRESSION.equals(id))
		return true;
		if (id instanceof Integer && ID_VALUE.equals(id))
		return true;
		return false;
	}

	/**
	 * Puts the expression or boolean captured by the constructor back on the model object.
	 */
	public void resetPropertyValue(Object id) {
		if (ID_EXPRESSION.equals(id)) {
			extendedBooleanType.setExpression(this.original_expression);
		}
		if (ID_VALUE.equals(id)) {
			extendedBooleanType.setValue(this.original_value);
		}			
	}
	
	public String toString() {
		if(choosenBooleanValue.equals(TRUE)) return TRUE_string;
		if(choosenBooleanValue.equals(FALSE)) return FALSE_string;
		return "?";
	}
}
