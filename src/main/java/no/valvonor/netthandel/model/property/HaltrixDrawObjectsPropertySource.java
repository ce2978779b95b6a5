/*
 * Presents a shape's draw objects in the properties view as five read-only counts, one per kind.
 * The descriptors are built once in the constructor, while each value is read from the draw
 * objects when it is asked for, so counts follow later edits.
 */
package no.valvonor.netthandel.model.property;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.DrawObjectsType;
import no.valvonor.netthandel.model.HaltrixDrawObjects;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Read only: the number of draw objects of each kind in a shape.
 */
public class HaltrixDrawObjectsPropertySource implements IPropertySource {

	/**
	 * Fixed at construction; getPropertyDescriptors copies it into a new array on each call.
	 */
	private List<IPropertyDescriptor> list;

	// DrawObjectsType
	public static String Rectangle = "DRAWOBJECTS_Rectangle";
	public static String Ellipse = "DRAWOBJECTS_Ellipse";
	public static String Text = "DRAWOBJECTS_Text";
	public static String Polygon = "DRAWOBJECTS_Polygon";
	public static String ShapeRef = "DRAWOBJECTS_ShapeRef";

	private HaltrixDrawObjects haltrixDrawObjects = null;

	/**
	 * Keeps the given container and reads from it on every later value request.
	 */
	public HaltrixDrawObjectsPropertySource(HaltrixDrawObjects haltrixDrawObjects) {
		this.haltrixDrawObjects = haltrixDrawObjects;

		list = new ArrayList<IPropertyDescriptor>();

		PropertyDescriptor p = new PropertyDescriptor(Rectangle, "Rectangles");
		p.setDescription("Number of rectangles");
		list.add(p);

		p = new PropertyDescriptor(Ellipse, "Ellipses");
		p.setDescription("Number of ellipses");
		list.add(p);

		p = new PropertyDescriptor(Text, "Texts");
		p.setDescription("Number of texts");
		list.add(p);

		p = new PropertyDescriptor(Polygon, "Polygons");
		p.setDescription("Number of polygons");
		list.add(p);

		p = new PropertyDescriptor(ShapeRef, "ShapeRefs");
		p.setDescription("Number of shape references");
		list.add(p);
	}

	public Object getEditableValue() {
		return null;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		IPropertyDescriptor[] descriptors = new IPropertyDescriptor[list.size()];
		return list.toArray(descriptors);
	}

	public Object getPropertyValue(Object id) {
		// Requires the shape's draw objects to be present when a value is requested.
		DrawObjectsType drawObjects = haltrixDrawObjects.getDrawObjects();

		if (Rectangle.equals(id)) {
			// Counts are returned as text; for example, three rectangles give "3".
			return String.valueOf(drawObjects.getRectangle().size());
		}
		if (Ellipse.equals(id)) {
			return String.valueOf(drawObjects.getEllipse().size());
		}
		if (Text.equals(id)) {
			return String.valueOf(drawObjects.getText().size());
		}
		if (Polygon.equals(id)) {
			return String.valueOf(drawObjects.getPolygon().size());
		}
		if (ShapeRef.equals(id)) {
			return String.valueOf(drawObjects.getShaperef().size());
		}
		// Any other id yields "?".
		return "?";
	}

	/**
	 * Always reported as not set, and reset and set do nothing, which keeps every value read-only.
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
	}

	public void setPropertyValue(Object id, Object value) {
	}
}
