/*
 * Adapts one ellipse drawing object to the Eclipse property sheet. The constructor reads the
 * ellipse's EllipseType once and wraps ten of its attributes in extended string, integer and
 * boolean property sources. It then registers one descriptor for each wrapped attribute. Each
 * IPropertySource method dispatches on the descriptor id string to the matching wrapper, and
 * setPropertyValue ends by firing a change event on the ellipse. getEllipseType must return a
 * non-null record, because the constructor dereferences it straight away.
 */
package no.valvonor.netthandel.model.property;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.EllipseType;
import no.valvonor.haltrix.model.ExtendedStringType;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.HaltrixDrawObjectEllipse;
import no.valvonor.netthandel.model.property.validators.ID_ValidatorFactory;
import no.valvonor.netthandel.model.property.validators.Integer_Validator;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class HaltrixDrawObjectEllipsePropertySource implements IPropertySource {
	/**
	 * Holds the descriptors in the order the constructor adds them, and getPropertyDescriptors
	 * hands them out in that same order.
	 */
	private List<IPropertyDescriptor> list;
	/**
	 * The ELLIPSE_ prefix keeps these ids apart from the POLYGON_ and POLYGONPOINT_ ids used by
	 * the sibling property sources, since each method tells properties apart only by comparing
	 * these strings.
	 */
	public static String ID = "ELLIPSE_ID";
	public static String Code = "ELLIPSE_Code";
	public static String Width = "ELLIPSE_Width";
	public static String Height = "ELLIPSE_Height";
	public static String X = "ELLIPSE_X";
	public static String Y = "ELLIPSE_Y";
	public static String DragAllowed = "ELLIPSE_DragAllowed";
	public static String LockHeight = "ELLIPSE_LockHeight";
	public static String LockWidth = "ELLIPSE_LockWidth";
	public static String IsVisible = "ELLIPSE_IsVisible";
	public static String LayerLocale = "ELLIPSE_LayerLocale";
	public static String LineFormatLocale = "ELLIPSE_LineFormatLocale"; 
	public static String FillFormatLocale = "ELLIPSE_FillFormatLocale";
	public static String ShadowFormatLocale = "ELLIPSE_ShadowFormatLocale";
	/**
	 * The ellipse being edited; after construction it is only used to fire change events.
	 */
	private HaltrixDrawObjectEllipse haltrixDrawObjectEllipse = null;
	private ExtendedStringTypePropertySource ID_prop;
	private ExtendedStringTypePropertySource Code_prop;
	private ExtendedIntegerTypePropertySource X_prop;
	private ExtendedIntegerTypePropertySource Y_prop;
	private ExtendedIntegerTypePropertySource Width_prop;
	private ExtendedIntegerTypePropertySource Height_prop;
	private ExtendedBooleanTypePropertySource LockWidth_prop;
	private ExtendedBooleanTypePropertySource LockHeight_prop;
	private ExtendedBooleanTypePropertySource DragAllowed_prop;
	private ExtendedBooleanTypePropertySource IsVisible_prop;

	ICellEditorValidator integer_validator;
	ICellEditorValidator id_validator;
	
	public HaltrixDrawObjectEllipsePropertySource(
			HaltrixDrawObjectEllipse haltrixDrawObjectEllipse) {

		this.haltrixDrawObjectEllipse = haltrixDrawObjectEllipse;
		PropertyDescriptor p;
		// Each wrapper key is the OID joined with "*" and the attribute name, so for OID "E1" the
		// Height key is "E1*Height". The ID and Code wrappers both get the bare OID.
		String oid=haltrixDrawObjectEllipse.getOID();
		String oid_height=haltrixDrawObjectEllipse.getOID()+"*"+"Height";
		String oid_width=haltrixDrawObjectEllipse.getOID()+"*"+"Width";
		String oid_x=haltrixDrawObjectEllipse.getOID()+"*"+"X";
		String oid_y=haltrixDrawObjectEllipse.getOID()+"*"+"Y";
		// The factory picks a validator for this particular ellipse, and only the ID wrapper
		// receives it.
		id_validator=ID_ValidatorFactory.getIntance().getValidator(haltrixDrawObjectEllipse);
		list = new ArrayList<IPropertyDescriptor>();
		EllipseType ellipse = haltrixDrawObjectEllipse.getEllipseType();
		// Init properties
		// Boolean
		LockWidth_prop=new ExtendedBooleanTypePropertySource(ellipse.getLockWidth(),
				null,null);
		LockHeight_prop=new ExtendedBooleanTypePropertySource(ellipse.getLockHeight(),
				null,null);
		DragAllowed_prop=new ExtendedBooleanTypePropertySource(ellipse.getDragAllowed(),
				null,null);
		//ExtendedStringType				
		ID_prop = new ExtendedStringTypePropertySource(oid,ellipse.getID(),
				null,id_validator);
		// When the model has no Code yet, an empty ExtendedStringType is built through the data
		// manager's object factory, with both expression and value set to "". It is stored on the
		// ellipse so that Code_prop wraps a real object, which means building this property source
		// changes the model.
		if (ellipse.getCode() == null ) {
			ExtendedStringType es = 
					HaltrixFactory.getInstance().getDatamanager().getObjectFactory().createExtendedStringType();
			es.setExpression("");
			es.setValue("");
			ellipse.setCode(es);
		} 
		Code_prop = new ExtendedStringTypePropertySource(oid,ellipse.getCode(),
				null, null);
		
		// A single Integer_Validator instance is shared by the four integer wrappers below.
		integer_validator=new Integer_Validator();
		//ExtendedIntegerType
		Height_prop=new ExtendedIntegerTypePropertySource(oid_height,ellipse.getHeight(),
				null,integer_validator);
		Width_prop=new ExtendedIntegerTypePropertySource(oid_width,ellipse.getWidth(),
				null,integer_validator);
		X_prop=new ExtendedIntegerTypePropertySource(oid_x,ellipse.getX(),
				null,integer_validator);
		Y_prop=new ExtendedIntegerTypePropertySource(oid_y,ellipse.getY(),
				null,integer_validator);		
		IsVisible_prop=new ExtendedBooleanTypePropertySource(ellipse.getIsVisible(),
				null,null);

		// Fill propertydescriptor list and names
		
		// Simple Type
		
		p = new PropertyDescriptor(ID, "ID");
		// The display name and description are both the bare attribute name. The resulting sheet
		// order is ID, Code, X, Y, Width, Height, IsVisible, LockWidth, LockHeight and
		// DragAllowed, even though IsVisible's wrapper was built after the integer ones.
		p.setDescription("ID");
		list.add(p);  
        p = new PropertyDescriptor(Code, "Code");
		p.setDescription("Code");
		list.add(p);  
		p = new PropertyDescriptor(X, "X");
		p.setDescription("X");
		list.add(p);  
		p = new PropertyDescriptor(Y, "Y");
		p.setDescription("Y");
		list.add(p);  
		p = new PropertyDescriptor(Width, "Width");
		p.setDescription("Width");
		list.add(p);  		
	    p = new PropertyDescriptor(Height, "Height");
	    p.setDescription("Height");
		list.add(p);  				
		p = new PropertyDescriptor(IsVisible, "IsVisible");
		p.setDescription("IsVisible");
		list.add(p);  		
		p = new PropertyDescriptor(LockWidth, "LockWidth");
		p.setDescription("LockWidth");
		list.add(p);  		
		p = new PropertyDescriptor(LockHeight, "LockHeight");
		p.setDescription("LockHeight");
		list.add(p);  		
		p = new PropertyDescriptor(DragAllowed, "DragAllowed");
		p.setDescription("DragAllowed");
		list.add(p);  		
		
	
	}
	
	@Override
	public Object getEditableValue() {
		// No single value stands for the ellipse, so the sheet works only through the per-id
		// methods below.
		return null;
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Sizing the array to the list lets toArray fill it in place rather than allocate a second
		// array.
		IPropertyDescriptor[] descriptors = new IPropertyDescriptor[list.size()];
		return list.toArray(descriptors);
	}

	@Override
	public Object getPropertyValue(Object id) {
		// Returns the wrapper object itself, not its inner value. Any id outside the ten known
		// ones yields the string "?".
		if (ID.equals(id)) {
			return ID_prop;
		} else if (Code.equals(id)) {
			return Code_prop;
		} else if (X.equals(id)) {
			return X_prop;			
		} else if (Y.equals(id)) {
			return Y_prop;			
		} else if (Height.equals(id)) {
			return Height_prop;
		} else if (Width.equals(id)) {
			return Width_prop ;			
		} else if (IsVisible.equals(id)) {
			return IsVisible_prop;			
		} else if (LockWidth.equals(id)) {
			return LockWidth_prop;
		} else if (LockHeight.equals(id)) {
			return LockHeight_prop;
		} else if (DragAllowed.equals(id)) {
			return DragAllowed_prop;
		} 
		
		
		else					
			return "?";
	}

	@Override
	public boolean isPropertySet(Object id) {
		// Forwards the same id to the matching wrapper; unknown ids report false.
		if (ID.equals(id)) {
			return ID_prop.isPropertySet(id);
		} else if (Code.equals(id)) {
			return Code_prop.isPropertySet(id);
		} else if (X.equals(id)) {
			return X_prop.isPropertySet(id);			
		} else if (Y.equals(id)) {
			return Y_prop.isPropertySet(id);			
		} else if (Height.equals(id)) {
			return Height_prop.isPropertySet(id);
		} else if (Width.equals(id)) {
			return Width_prop.isPropertySet(id) ;			
		} else if (IsVisible.equals(id)) {
			return IsVisible_prop.isPropertySet(id);			
		} else if (LockWidth.equals(id)) {
			return LockWidth_prop.isPropertySet(id);
		} else if (LockHeight.equals(id)) {
			return LockHeight_prop.isPropertySet(id);
		} else if (DragAllowed.equals(id)) {
			return DragAllowed_prop.isPropertySet(id);
		} 
		else				
			return false;
	}

	@Override
	public void resetPropertyValue(Object id) {
		// Ids that match none of the ten branches are ignored.
		if (ID.equals(id)) {
			ID_prop.resetPropertyValue(id);
		} else if (Code.equals(id)) {
			Code_prop.resetPropertyValue(id);
		} else if (X.equals(id)) {
			X_prop.resetPropertyValue(id);			
		} else if (Y.equals(id)) {
			Y_prop.resetPropertyValue(id);			
		} else if (Height.equals(id)) {
			Height_prop.resetPropertyValue(id);
		} else if (Width.equals(id)) {
			Width_prop.resetPropertyValue(id);			
		} else if (IsVisible.equals(id)) {
			IsVisible_prop.resetPropertyValue(id);			
		} else if (LockWidth.equals(id)) {
			LockWidth_prop.resetPropertyValue(id);
		} else if (LockHeight.equals(id)) {
			LockHeight_prop.resetPropertyValue(id);
		} else if (DragAllowed.equals(id)) {
			DragAllowed_prop.resetPropertyValue(id);
		} 
	}

	@Override
	public void setPropertyValue(Object id, Object value) {
		// Simple Type values
		if (ID.equals(id)) {
			// Only the wrapper whose id matches receives the value; nothing here converts or
			// checks it first.
			ID_prop.setPropertyValue(id, value);
		} else if (Code.equals(id)) {
			Code_prop.setPropertyValue(id, value);
		} else if (X.equals(id)) {
			X_prop.setPropertyValue(id, value);	
		} else if (Y.equals(id)) {
			Y_prop.setPropertyValue(id, value);
		} else if (Height.equals(id)) {
			Height_prop.setPropertyValue(id, value);
		} else if (Width.equals(id)) {
			Width_prop.setPropertyValue(id, value);
		} else if (IsVisible.equals(id)) {
			IsVisible_prop.setPropertyValue(id, value);			
		} else if (LockWidth.equals(id)) {
			LockWidth_prop.setPropertyValue(id, value);
		} else if (LockHeight.equals(id)) {
			LockHeight_prop.setPropertyValue(id, value);
		} else if (DragAllowed.equals(id)) {
			DragAllowed_prop.setPropertyValue(id, value);
		}
		
		
		
	
	    // Fires for every id after delegation, known or not, with null as the old value. A
	    // non-String id makes the cast throw ClassCastException.
	    haltrixDrawObjectEllipse.firePropertyChange((String)id, null, value);
			
	}
}
