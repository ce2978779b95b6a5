package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.HaltrixSubpart;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.swt.graphics.RGB;

/**
 * Base class for graphical parts whose model is a HaltrixSubpart. While active it listens to the
 * model for child, location, size and refresh events.
 */
public abstract class HaltrixEditPart extends AbstractGraphicalEditPart 
										implements PropertyChangeListener {
	public HaltrixEditPart() {
		super();
	}	
	
	
	/**
	 * Adds this EditPart as a property changed listener on its diagram subpart model.
	 * @see org.eclipse.gef.EditPart#activate()
	 */
	public void activate() {
		// This guard keeps a repeated activate from registering the listener twice.
		if (isActive())
			return;
		super.activate();
		((HaltrixSubpart)getModel()).addPropertyChangeListener(this);
	}

	
	/**
	 * Removes this EditPart as a property changed listener on its diagram subpart model.
	 * @see org.eclipse.gef.EditPart#deactivate()
	 */
	public void deactivate() {
		if (!isActive())
			return;
		super.deactivate();
		((HaltrixSubpart)getModel()).removePropertyChangeListener(this);
	}

	
	/**
	 * Creates an edit policy roles specific for Haltrix Subparts
	 * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
	 */
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new HaltrixElementEditPolicy());		
	}
	
	
	/**
	 * Returns the HaltrixSubpart for this
	 * @return the HaltrixSubpart for this
	 */
	protected HaltrixSubpart getHaltrixSubpart() {
		return (HaltrixSubpart) getModel();
	}

	
	/**
	 * If a child was added, an edit part is created for it and added.
	 * If a child was removed, the associated EditPart is removed
	 * as a child of this object, if there is one.
	 * For any other property in the list, the visuals are refreshed.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		String property = event.getPropertyName();

		// An Integer old value is the insert index, with the new model in the new value. Otherwise
		// the old value is the removed model, and it is ignored if it is null or has no registered
		// part.
		if ("Children".equals(property)) {
			if (event.getOldValue() instanceof Integer)
				addChild(createChild(event.getNewValue()),
					 ((Integer) event.getOldValue()).intValue());
			else {
				Object obj = event.getOldValue();
				if (obj != null) {
					Object obj2 = getViewer().getEditPartRegistry().get(obj);
					if (obj2 != null)
						removeChild((EditPart) obj2);
				}
			}
		} else if (catchTheseToo.contains(property)) {
			refreshVisuals();
		}
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#refreshVisuals()
	 */
	protected void refreshVisuals() {
		Point loc = getHaltrixSubpart().getLocation();
		Dimension size = getHaltrixSubpart().getSize();
		// The constraint is the model's bounds. A location of (10,20) with size 30x40 gives a
		// rectangle from (10,20) to (40,60).
		Rectangle r = new Rectangle(loc, size);
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), r);
	}

	/**
	 * Parses a comma separated "r,g,b" string into an RGB.
	 */
	protected RGB getRGB(String rgb_string){
		// Splits on commas and apostrophes, so "255,128,0" gives RGB(255,128,0). Fewer than three
		// parts, or a part that is not a number, throws.
		String rgb[] = rgb_string.split("[',']");
		return new RGB(Integer.parseInt(rgb[0]),Integer.parseInt(rgb[1]),Integer.parseInt(rgb[2]));
	}
	
	/**
	 * These parts are not selectable
	 * @see org.eclipse.gef.EditPart#isSelectable()
	 */	
	public boolean isSelectable() {
		return false;
	}

	/**
	 * Only these property names refresh the visuals; every other non-child event is ignored.
	 */
	private static List<String> catchTheseToo = new ArrayList<String>();
	
	static {
		catchTheseToo.add("location");
		catchTheseToo.add("size");
		catchTheseToo.add(HaltrixFactory.REFRESH);
	}

}
