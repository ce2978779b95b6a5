/*
 * Presents a shape reference to the Eclipse Properties view as two rows: the referenced shape id
 * and an active flag. The constructor wraps both values from the object's ShapeRefType in nested
 * typed sources and lists their descriptors. The IPropertySource methods then match the incoming
 * key against the two constants and delegate to the matching source. setPropertyValue finally
 * reports the change on the shape reference itself.
 */
package no.valvonor.netthandel.model.property;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.ShapeRefType;
import no.valvonor.netthandel.model.HaltrixDrawObjectShapeRef;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class HaltrixDrawObjectShapeRefPropertySource implements IPropertySource {

	private List<IPropertyDescriptor> list;

	/**
	 * Keys matched with equals in every dispatch method; they also serve as the descriptor ids.
	 */
	public static String REF = "SHAPEREF_Ref";
	public static String IsActive = "SHAPEREF_IsActive";

	private HaltrixDrawObjectShapeRef haltrixDrawObjectShapeRef = null;

	private ExtendedStringTypePropertySource REF_prop;
	private ExtendedBooleanTypePropertySource IsActive_prop;

	public HaltrixDrawObjectShapeRefPropertySource(
			HaltrixDrawObjectShapeRef haltrixDrawObjectShapeRef) {
		this.haltrixDrawObjectShapeRef = haltrixDrawObjectShapeRef;

		String oid = haltrixDrawObjectShapeRef.getOID();

		list = new ArrayList<IPropertyDescriptor>();

		ShapeRefType shapeRef = haltrixDrawObjectShapeRef.getShapeRefType();

		// The reference source is keyed by the bare OID and gets no validator. Both values are
		// read from the ShapeRefType once, here.
		REF_prop = new ExtendedStringTypePropertySource(oid, shapeRef
				.getShapeid(), null, null);

		IsActive_prop = new ExtendedBooleanTypePropertySource(shapeRef
				.getIsActive(), null, null);

		// Ref is listed before IsActive, which is the order the view shows them.
		PropertyDescriptor p = new PropertyDescriptor(REF, "Ref");
		p.setDescription("Ref");
		list.add(p);

		p = new PropertyDescriptor(IsActive, "IsActive");
		p.setDescription("IsActive");
		list.add(p);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.views.properties.IPropertySource#getEditableValue()
	 */
	public Object getEditableValue() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		IPropertyDescriptor[] descriptors = new IPropertyDescriptor[list
				.size()];
		return list.toArray(descriptors);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java
	 * .lang.Object)
	 */
	public Object getPropertyValue(Object id) {

		if (HaltrixDrawObjectShapeRefPropertySource.REF.equals(id)) {
			return REF_prop;
		}

		if (HaltrixDrawObjectShapeRefPropertySource.IsActive.equals(id)) {
			return IsActive_prop;
		}

		// Ids other than the two keys, null included, yield the string ? rather than null.
		return "?";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.views.properties.IPropertySource#isPropertySet(java
	 * .lang.Object)
	 */
	public boolean isPropertySet(Object id) {
		if (HaltrixDrawObjectShapeRefPropertySource.REF.equals(id)) {
			return REF_prop.isPropertySet(id);
		}

		if (HaltrixDrawObjectShapeRefPropertySource.IsActive.equals(id)) {
			return IsActive_prop.isPropertySet(id);
		}

		// Unknown ids, and null, count as not set.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.views.properties.IPropertySource#resetPropertyValue(java
	 * .lang.Object)
	 */
	public void resetPropertyValue(Object id) {
		// These are separate ifs, so an id that matches neither key resets nothing and fires no
		// event.
		if (HaltrixDrawObjectShapeRefPropertySource.REF.equals(id)) {
			REF_prop.resetPropertyValue(id);
		}

		if (HaltrixDrawObjectShapeRefPropertySource.IsActive.equals(id)) {
			IsActive_prop.resetPropertyValue(id);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.views.properties.IPropertySource#setPropertyValue(java
	 * .lang.Object, java.lang.Object)
	 */
	public void setPropertyValue(Object id, Object value) {
		if (HaltrixDrawObjectShapeRefPropertySource.REF.equals(id)) {
			REF_prop.setPropertyValue(id, value);
		}

		if (HaltrixDrawObjectShapeRefPropertySource.IsActive.equals(id)) {
			IsActive_prop.setPropertyValue(id, value);
		}

		// Fires on every call, with null as the old value, even for an unmatched id. A non-null id
		// that is not a String fails the cast here, after any delegation has already run.
		haltrixDrawObjectShapeRef.firePropertyChange((String) id, null, value);
	}
}
