/*
 * Exposes an ExtendedIntegerType, whose value must come from a fixed set, to the Eclipse
 * Properties view as an expression text row and a combo box of labels supplied by the caller. Two
 * parallel arrays tie these together: comboLabelValues[i] is shown for comboValues[i], and the
 * combo edits the index i. The constructor finds the index of the model's current value, and
 * setPropertyValue turns a chosen index back into comboValues[index] on the model. The starting
 * expression, value and index are kept for reset.
 */
package no.valvonor.netthandel.model.property;

import no.valvonor.haltrix.model.ExtendedIntegerType;
import no.valvonor.netthandel.Messages;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class ExtendedComboTypePropertySource implements IPropertySource 
{
	private static final Logger logger = Logger.getLogger(ExtendedComboTypePropertySource.class);	
	/**
	 * Index into both combo arrays for the current choice; it is never null once the constructor
	 * returns.
	 */
	private Integer selectedIndex=null;
	private String[] comboLabelValues=null;
	private Integer[] comboValues=null;
	
	private ExtendedIntegerType extendedIntegerType;
	
	private class ComboLabelProvider extends LabelProvider {
        public ComboLabelProvider() {
        }
        
        public String getText(Object element) {
            if (element instanceof Integer) {
                // Maps a combo index to its label; an index outside the label array throws.
                return comboLabelValues[((Integer)element).intValue()];
            }
            return super.getText(element);
        }
    }
	
	private IPropertyDescriptor[] descriptors = null;
	private String original_expression = null;
	private Integer original_value = null;
	private Integer original_selectedIndex = null;
	public static String ID_EXPRESSION = "expression";
	public static String ID_VALUE = "value";
	
	public ExtendedComboTypePropertySource(
			ExtendedIntegerType 	input,
			ICellEditorValidator 	expressionValidator,
			ICellEditorValidator 	valueValidator,
			String[] 				comboLabelValues,
			Integer[] 				comboValues
			) 
	{
		if(input==null) {
			String msg = "input == null, we'll gonna burn and crash ...";
			if(logger.isInfoEnabled()) logger.info("ExtendedComboTypePropertySource(ExtendedIntegerType, ICellEditorValidator, ICellEditorValidator, String[], Integer[]) - String msg="+msg);
			throw new IllegalArgumentException(msg);
		}
		if(input.getValue()==null) {
			String msg = "input.getValue() == null, we'll gonna burn and crash ...";
			if(logger.isInfoEnabled()) logger.info("ExtendedComboTypePropertySource(ExtendedIntegerType, ICellEditorValidator, ICellEditorValidator, String[], Integer[]) - String msg="+msg);
			throw new IllegalArgumentException(msg);
		}
		
		// Get Selected Index
		int v = input.getValue().intValue();
		// Linear search for the first entry equal to the model value: with comboValues {10,20,30}
		// and a value of 20, the index is 1. With duplicates the first match wins, and comboValues
		// must be non-null with no null entries.
		for(int i=0; i < comboValues.length;i++) {
			if( v == comboValues[i].intValue()) {
				this.selectedIndex = new Integer(i);
				break;
			}
		}
		// A value not present in comboValues is rejected rather than shown with no selection.
		if(this.selectedIndex == null) {
			String msg = "input.getValue() not in valueset, we'll gonna burn and crash ...";
			if(logger.isInfoEnabled()) logger.info("ExtendedComboTypePropertySource(ExtendedIntegerType, ICellEditorValidator, ICellEditorValidator, String[], Integer[]) - String msg="+msg);
			throw new IllegalArgumentException(msg);
		}

		this.comboLabelValues=comboLabelValues;
		this.comboValues=comboValues;

		// Do Initialize
		String la=Messages.ExtendedStringTypePropertySource_Property_Expression;
		String lb=Messages.ExtendedStringTypePropertySource_Property_Expression_descripion;
		String lc=Messages.ExtendedStringTypePropertySource_Property_Value;
		String ld=Messages.ExtendedStringTypePropertySource_Property_Value_descripion;
		
		TextPropertyDescriptor p1 = new TextPropertyDescriptor(ID_EXPRESSION, la);
		if (expressionValidator!=null) p1.setValidator(expressionValidator);
		p1.setDescription(lb);
		
		ComboBoxPropertyDescriptor	cbd = 
			new ComboBoxPropertyDescriptor(
				ID_VALUE, 
				lc,
				comboLabelValues
			);
		cbd.setLabelProvider(new ComboLabelProvider());
		cbd.setDescription(ld);
		
		this.descriptors = new IPropertyDescriptor[] { p1, cbd };
		
		
		this.original_expression=input.getExpression();
		this.original_value=input.getValue();
		// The index is saved as well, because a reset must restore both the combo position and the
		// model value.
		this.original_selectedIndex=selectedIndex;
		if(this.original_expression==null) original_expression="";
		this.extendedIntegerType=input;
	}


	public Object getEditableValue() {
		return this;
	}

	public Object getPropertyValue(Object id) {
		if (ID_EXPRESSION.equals(id)) {
			if(this.extendedIntegerType.getExpression()==null) this.extendedIntegerType.setExpression("");
			return this.extendedIntegerType.getExpression();
		}
		if (ID_VALUE.equals(id)) {
        	return selectedIndex;
		}
		return null;
	}

	public int getPropertyValue_int() {
		// Translates the current index back to its value, e.g. index 1 with {10,20,30} gives 20.
		return this.comboValues[selectedIndex.intValue()];
	}
	
	public void setPropertyValue(Object id, Object value) {
		if (ID_EXPRESSION.equals(id)) {
			this.extendedIntegerType.setExpression((String)value);
		}
		if (ID_VALUE.equals(id)) {
			this.selectedIndex=(Integer)value;	
			// The chosen index is stored, and comboValues at that index is written to the model.
			this.extendedIntegerType.setValue(this.comboValues[selectedIndex.intValue()]);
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

	public void resetPropertyValue(Object id) {
		if (ID_EXPRESSION.equals(id)) {
			extendedIntegerType.setExpression(this.original_expression);
		}
		if (ID_VALUE.equals(id)) {
			// The index is restored along with the model value so the combo and the model stay in
			// step.
			this.selectedIndex=this.original_selectedIndex;
			extendedIntegerType.setValue(this.original_value);
		}			
	}
	
	public String toString() {
		String lable="?";
		// Falls back to "?" when the labels or the index are unset.
		if(this.comboLabelValues!=null && selectedIndex!=null) {
			lable = comboLabelValues[selectedIndex.intValue()];
		}
		return lable;
	}
}
