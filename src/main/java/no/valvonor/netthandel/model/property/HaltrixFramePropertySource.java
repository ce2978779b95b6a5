/*
 * Exposes a frame's position, size and four flags in the properties view. Each value is wrapped in
 * its own nested property source, created once from the frame's values in the constructor, and
 * getPropertyValue returns that nested source, so the view shows it as an expandable entry.
 * Setting a value delegates to the nested source, then fires the change on the frame's parent and
 * on the draw objects of its first HaltrixDrawObjects child.
 */
package no.valvonor.netthandel.model.property;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.FrameType;
import no.valvonor.netthandel.model.HaltrixDrawObjects;
import no.valvonor.netthandel.model.HaltrixFrame;
import no.valvonor.netthandel.model.HaltrixSubpart;
import no.valvonor.netthandel.model.property.validators.Integer_Validator;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class HaltrixFramePropertySource implements IPropertySource {

	private List<IPropertyDescriptor> list;

	// FrameType
	public static String X = "FRAME_X";
	public static String Y = "FRAME_Y";
	public static String Width = "FRAME_Width";
	public static String Height = "FRAME_Height";
	public static String LockHeight = "FRAME_LockHeight";
	public static String LockWidth = "FRAME_LockWidth";
	public static String DragAllowed = "FRAME_DragAllowed";
	public static String ShowBox = "FRAME_ShowBox";
	// FrameType has no reference point (yet), the edit parts listen for these too
	public static String ReferenceX = "FRAME_ReferenceX";
	public static String ReferenceY = "FRAME_ReferenceY";

	private HaltrixFrame haltrixFrame = null;

	private ExtendedIntegerTypePropertySource X_prop;
	private ExtendedIntegerTypePropertySource Y_prop;
	private ExtendedIntegerTypePropertySource Width_prop;
	private ExtendedIntegerTypePropertySource Height_prop;
	private ExtendedBooleanTypePropertySource LockHeight_prop;
	private ExtendedBooleanTypePropertySource LockWidth_prop;
	private ExtendedBooleanTypePropertySource DragAllowed_prop;
	private ExtendedBooleanTypePropertySource ShowBox_prop;

	/**
	 * One validator instance shared by the four integer sources.
	 */
	ICellEditorValidator integer_validator = new Integer_Validator();

	public HaltrixFramePropertySource(HaltrixFrame haltrixFrame) {
		this.haltrixFrame = haltrixFrame;

		String oid = haltrixFrame.getOID();
		// Ids of the integer sources join the frame OID and the field name; for example, OID "F7"
		// gives "F7*X".
		String oid_x = oid + "*" + "X";
		String oid_y = oid + "*" + "Y";
		String oid_width = oid + "*" + "Width";
		String oid_height = oid + "*" + "Height";

		list = new ArrayList<IPropertyDescriptor>();

		FrameType frame = haltrixFrame.getFrame();

		// Values are captured from the frame once here; later requests return these same objects.
		X_prop = new ExtendedIntegerTypePropertySource(oid_x, frame.getX(),
				null, integer_validator);
		Y_prop = new ExtendedIntegerTypePropertySource(oid_y, frame.getY(),
				null, integer_validator);
		Width_prop = new ExtendedIntegerTypePropertySource(oid_width,
				frame.getWidth(), null, integer_validator);
		Height_prop = new ExtendedIntegerTypePropertySource(oid_height,
				frame.getHeight(), null, integer_validator);
		LockHeight_prop = new ExtendedBooleanTypePropertySource(
				frame.getLockHeight(), null, null);
		LockWidth_prop = new ExtendedBooleanTypePropertySource(
				frame.getLockWidth(), null, null);
		DragAllowed_prop = new ExtendedBooleanTypePropertySource(
				frame.getDragAllowed(), null, null);
		ShowBox_prop = new ExtendedBooleanTypePropertySource(
				frame.getShowBox(), null, null);

		// Descriptors are added in this order, which differs from the field order; the two
		// reference ids get no descriptor.
		PropertyDescriptor p = new PropertyDescriptor(X, "X");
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

		p = new PropertyDescriptor(ShowBox, "ShowBox");
		p.setDescription("ShowBox");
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

	public Object getEditableValue() {
		return null;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		IPropertyDescriptor[] descriptors = new IPropertyDescriptor[list.size()];
		return list.toArray(descriptors);
	}

	/**
	 * Maps the eight outer ids to their nested sources; any other id, including ReferenceX and
	 * ReferenceY, gives null.
	 */
	private IPropertySource getProp(Object id) {
		if (X.equals(id)) {
			return X_prop;
		} else if (Y.equals(id)) {
			return Y_prop;
		} else if (Width.equals(id)) {
			return Width_prop;
		} else if (Height.equals(id)) {
			return Height_prop;
		} else if (ShowBox.equals(id)) {
			return ShowBox_prop;
		} else if (LockWidth.equals(id)) {
			return LockWidth_prop;
		} else if (LockHeight.equals(id)) {
			return LockHeight_prop;
		} else if (DragAllowed.equals(id)) {
			return DragAllowed_prop;
		}
		return null;
	}

	public Object getPropertyValue(Object id) {
		IPropertySource prop = getProp(id);
		if (prop != null) {
			return prop;
		}
		// Ids without a nested source show "?".
		return "?";
	}

	public boolean isPropertySet(Object id) {
		IPropertySource prop = getProp(id);
		if (prop != null) {
			// The outer id is passed on unchanged, so the nested source receives an id such as
			// "FRAME_X", not its own OID-based id.
			return prop.isPropertySet(id);
		}
		return false;
	}

	public void resetPropertyValue(Object id) {
		IPropertySource prop = getProp(id);
		if (prop != null) {
			prop.resetPropertyValue(id);
		}
	}

	public void setPropertyValue(Object id, Object value) {
		// The nested source is updated before any listener is told of the change.
		IPropertySource prop = getProp(id);
		if (prop != null) {
			prop.setPropertyValue(id, value);
		}

		// The shape (or flow container) edit part listens on the frame's parent
		HaltrixSubpart parent = haltrixFrame.getParent();
		// Fired with a null old value for every id, even one getProp does not map, so ReferenceX
		// and ReferenceY changes also reach the parent's listeners; the id must be a String for
		// the cast.
		parent.firePropertyChange((String) id, null, value);

		// The polygons are drawn relative to the frame of their shape
		for (HaltrixSubpart part : parent.getChildren()) {
			if (part instanceof HaltrixDrawObjects) {
				for (HaltrixSubpart drawObj : part.getChildren()) {
					// Each draw object receives the same property name and new value.
					drawObj.firePropertyChange((String) id, null, value);
				}
				// The method returns after the first HaltrixDrawObjects child; any later one is
				// not notified.
				return;
			}
		}
	}
}
