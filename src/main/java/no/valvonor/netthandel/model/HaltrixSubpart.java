/*
 * Abstract base for nodes of the diagram model, holding an ordered child list, wires keyed by
 * target terminal (inputs) or kept in a list (outputs), a location, a size, guides and a slot for
 * a lazily made property source. Adding or removing a child fires a "Children" event, and each
 * wire change calls update and then fireStructureChange. setLocation and setSize ignore equal
 * values, otherwise store the value, pass it to the subclass's model hook, then fire a property
 * change. Subclasses supply the OID, the icon and those model hooks.
 */
package no.valvonor.netthandel.model;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertySource;

public abstract class HaltrixSubpart extends HaltrixElement {
	
	protected IPropertySource propertySource = null;
	/**
	 * getChildren hands out this list itself, so edits made through it skip the child events.
	 */
	protected List<HaltrixSubpart> children = new ArrayList<HaltrixSubpart>();
	private LogicGuide verticalGuide, horizontalGuide;
	/**
	 * Keyed by target terminal, so a second wire on the same terminal replaces the first.
	 */
	protected Hashtable inputs = new Hashtable(7);
	protected Point location = new Point(0, 0);
	protected Vector outputs = new Vector(4, 4);
	static final long serialVersionUID = 1;
	protected Dimension size = new Dimension(-1, -1);
	
	public void addChild(HaltrixSubpart child) {
		addChild(child, -1);
	}

	public void addChild(HaltrixSubpart child, int index) {

		// A negative index appends, and that negative index is what the event reports.
		if (index >= 0)
			children.add(index,child);
		else
			children.add(child);

		fireChildAdded("Children", child, new Integer(index));
	}

	public List<HaltrixSubpart> getChildren() {
		return children;
	}

	public void removeChild(HaltrixElement child) {

		children.remove(child);

		fireChildRemoved("Children", child);
	}

	public void connectInput(Wire w) {
		inputs.put(w.getTargetTerminal(), w);
		update();
		fireStructureChange("inputs", w);
	}

	public void connectOutput(Wire w) {
		outputs.addElement(w);
		update();
		fireStructureChange("outputs", w);
	}

	public void disconnectInput(Wire w) {
		inputs.remove(w.getTargetTerminal());
		update();
		fireStructureChange("inputs", w);
	}

	public void disconnectOutput(Wire w) {
		outputs.removeElement(w);
		update();
		fireStructureChange("outputs", w);
	}

	/**
	 * Returns a <code>Vector</code> of the source and target connections which this part is
	 * involved in.
	 * 
	 * @return The connections for this part
	 */
	public Vector getConnections() {
		// Outputs come first, then inputs in the Hashtable's unspecified order; working on a clone
		// leaves the outputs list unchanged.
		Vector v = (Vector)outputs.clone();
		Enumeration ins = inputs.elements();
		while (ins.hasMoreElements()) {
			v.addElement(ins.nextElement());
		}
		return v;
	}

	public LogicGuide getHorizontalGuide() {
		return horizontalGuide;
	}

	public Image getIcon() {
		return getIconImage();
	}

	public abstract Image getIconImage();

	public abstract String getOID();

	protected boolean getInput(String terminal) {
		Wire w = (Wire)inputs.get(terminal);
		// An unconnected terminal reads as false.
		return w == null ? false : w.getValue();
	}

	public Point getLocation() {
		return location;
	}

	public Dimension getSize() {
		return size;
	}

	public Vector getSourceConnections() {
		return (Vector)outputs.clone();
	}

	public Vector getTargetConnections() {
		Enumeration elements = inputs.elements();
		Vector v = new Vector(inputs.size());
		while (elements.hasMoreElements()) {
			v.addElement(elements.nextElement());
		}
		return v;
	}

	public LogicGuide getVerticalGuide() {
		return verticalGuide;
	}

	public void setHorizontalGuide(LogicGuide hGuide) {
		horizontalGuide = hGuide;
	}
	
	public abstract void setLocation_model(int x, int y); 

	public void setLocation(Point p)
	{
		// Equal points return early, so neither the model nor listeners see a change.
		if (location.equals(p))
			return;

		location = p;
		setLocation_model(location.x,location.y);
		firePropertyChange("location", null, p);
	}

	protected void setOutput(String terminal, boolean val) {
		Enumeration elements = outputs.elements();
		while (elements.hasMoreElements()) {
			Wire w = (Wire)elements.nextElement();
			// Only wires leaving this part from the named terminal are set.
			if (w.getSourceTerminal().equals(terminal) && equals(w.getSource())) {
				w.setValue(val);
			}
		}
	}

	public abstract void setSize_model(int w, int h);
    
	public void setSize(Dimension d) {
		if (size.equals(d))
			return;

		// As with location, the field changes before the model hook and the event.
		size = d;
		setSize_model(d.width,d.height); 
		firePropertyChange("size", null, size);
	}

	public void setVerticalGuide(LogicGuide vGuide) {
		verticalGuide = vGuide;
	}

}
