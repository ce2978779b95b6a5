/*
 * Exposes an ExtendedColorType to the Eclipse Properties view as an expression text row and a
 * colour-picker row. The model keeps its colour as comma-separated text. The constructor parses
 * that text into an SWT RGB for the picker, and setPropertyValue formats the picked RGB back into
 * text on the model's ColorType. The starting expression and ColorType are kept for reset.
 */
package no.valvonor.netthandel.model.property;

import no.valvonor.haltrix.model.ColorType;
import no.valvonor.haltrix.model.ExtendedColorType;
import no.valvonor.netthandel.Messages;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.ColorPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class ExtendedColorTypePropertySource implements IPropertySource 
{
	private static final Logger logger = Logger.getLogger(ExtendedColorTypePropertySource.class);

	private ExtendedColorType extendedColorType;
	
	private IPropertyDescriptor[] descriptors = null;
	private String original_expression = null;
	private ColorType original_value = null;
	/**
	 * Colour last given to the picker; it is set from the model in the constructor and replaced on
	 * each value edit.
	 */
	private RGB value;
	public static String ID_EXPRESSION= "expression";
	public static String ID_VALUE = "value";
	
	public ExtendedColorTypePropertySource(
			ExtendedColorType input,
			ICellEditorValidator expressionValidator,
			ICellEditorValidator valueValidator	) 
	{
		if(input==null) {
			String msg = "input == null, we'll gonna burn and crash ...";
			if(logger.isInfoEnabled()) logger.info("ExtendedColorTypePropertySource(ExtendedColorType, ICellEditorValidator, ICellEditorValidator) - String msg="+msg);
			throw new IllegalArgumentException(msg);
		}
		if(input.getColor()==null) {
			String msg = "input.getColor() == null, we'll gonna burn and crash ...";
			if(logger.isInfoEnabled()) logger.info("ExtendedColorTypePropertySource(ExtendedColorType, ICellEditorValidator, ICellEditorValidator) - String msg="+msg);
			throw new IllegalArgumentException(msg);
		}
		// Each check guards the chained calls in the parse that follows; the message is logged at
		// info level before the exception is thrown.
		if(input.getColor().getRgb()==null) {
			String msg = "input.getColor().getRgb() == null, we'll gonna burn and crash ...";
			if(logger.isInfoEnabled()) logger.info("ExtendedColorTypePropertySource(ExtendedColorType, ICellEditorValidator, ICellEditorValidator) - String msg="+msg);
			throw new IllegalArgumentException(msg);
		}
		
		// Splits the stored text at commas, so "255,128,0" gives r=255, g=128, b=0; fewer than
		// three parts, or a part that is not a number, makes the constructor throw.
		String[] rgb = input.getColor().getRgb().split("[',']");
		int r = Integer.parseInt(rgb[0]);
		int g = Integer.parseInt(rgb[1]);
		int b = Integer.parseInt(rgb[2]);
		
		value = new RGB(r,g,b);
		
		// Do Initialize
		String la=Messages.ExtendedStringTypePropertySource_Property_Expression;
		String lb=Messages.ExtendedStringTypePropertySource_Property_Expression_descripion;
		String lc=Messages.ExtendedStringTypePropertySource_Property_Value;
		String ld=Messages.ExtendedStringTypePropertySource_Property_Value_descripion;
		
		TextPropertyDescriptor p1 = new TextPropertyDescriptor(ID_EXPRESSION, la);
		if (expressionValidator!=null) p1.setValidator(expressionValidator);
		p1.setDescription(lb);

        ColorPropertyDescriptor p2 = new ColorPropertyDescriptor(ID_VALUE, lc);
		if (valueValidator!=null) p2.setValidator(valueValidator);
		p2.setDescription(ld);
		 
		this.descriptors = new IPropertyDescriptor[] { p1, p2 };
		
		this.original_expression=input.getExpression();
		// The ColorType object itself is kept, so a reset puts that object back on the model.
		this.original_value=input.getColor();
		if(this.original_expression==null) original_expression="";
		this.extendedColorType=input;
	}


	public Object getEditableValue() {
		return this;
	}

	public Object getPropertyValue(Object id) {
		if (ID_EXPRESSION.equals(id)) {
			// A null expression is written back to the model as "" before it is returned.
			if(this.extendedColorType.getExpression()==null) this.extendedColorType.setExpression("");
			return this.extendedColorType.getExpression();
		}
		if (ID_VALUE.equals(id)) {
			return value;
      }
		return null;
	}


	public void setPropertyValue(Object id, Object value) {
		if (ID_EXPRESSION.equals(id)) {
			this.extendedColorType.setExpression((String)value);
		}
		if (ID_VALUE.equals(id)) {
			this.value=(RGB)value;
			// Rebuilds the comma form that the constructor parses, e.g. RGB(255,128,0) becomes
			// "255,128,0", and stores it on the model's current ColorType.
			String rgb = String.valueOf(this.value.red);
			rgb = rgb + ",";
			rgb = rgb + String.valueOf(this.value.green);
			rgb = rgb + ",";
			rgb = rgb + String.valueOf(this.value.blue);
			
			this.extendedColorType.getColor().setRgb(rgb);
      }			
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return descriptors;
	}

	public boolean isPropertySet(Object id) {
		// True for the two known ids and false for anything else.
		if (
				!ID_EXPRESSION.equals(id) 
			&&
				!ID_VALUE.equals(id)
		) return false;
		return true;
	}

	public void resetPropertyValue(Object id) {
		if (ID_EXPRESSION.equals(id)) {
			this.extendedColorType.setExpression(this.original_expression);
		}
		if (ID_VALUE.equals(id)) {
			this.extendedColorType.setColor(this.original_value);
		}			
	}
	
	public String toString() {
		// Reads the model text, so it shows the colour after any edit or reset.
		return "RGB{"+this.extendedColorType.getColor().getRgb()+"}";
	}
}
