/*
 * Shows a line format subpart as a tree leaf with its icon and the fixed text "LineFormat". While
 * active it listens to the model; a "Children" event adds or removes a child part, and other
 * events redraw the item.
 */
package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;

import no.valvonor.netthandel.model.HaltrixSubpart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * TreeEditPart for class LineFormat
 */
public class LineFormatTreeEditPart extends AbstractTreeEditPart
                                       implements PropertyChangeListener {

	/**
	 * Creates a LineFormatTreeEditPart 
	 */	
	public LineFormatTreeEditPart(Object model) {
		super(model);
	}
	
	public void activate() {
		super.activate();
		getHaltrixSubpart().addPropertyChangeListener(this);
	}
	
	/**
	 * No edit policies are installed, so the node supports no editing requests.
	 */
	protected void createEditPolicies() {
		
	}
	
	public void deactivate() {
		getHaltrixSubpart().removePropertyChangeListener(this);		
		super.deactivate();
	}
	
	protected HaltrixSubpart getHaltrixSubpart() {
		return (HaltrixSubpart)getModel();
	}
	
	protected List getModelChildren() {
		// Reports no model children, so a refresh builds no child items below this leaf.
		return Collections.EMPTY_LIST;
	}
	
	public void propertyChange(PropertyChangeEvent change) {
		// An Integer old value is the insert index for the new value's part; any other old value
		// is the removed model, found in the registry.
		if (change.getPropertyName().equals("Children")) { //$NON-NLS-1$
			if (change.getOldValue() instanceof Integer)
				addChild(createChild(change.getNewValue()),
						((Integer) change.getOldValue()).intValue());
			else
				removeChild(
						(EditPart)getViewer().getEditPartRegistry().get(change.getOldValue()));
		} else
			refreshVisuals();
	}
	
	protected void refreshVisuals() {
		// The root Tree widget has no item to label.
		if (getWidget() instanceof Tree)
			return;
		Image image = getHaltrixSubpart().getIcon();
		TreeItem widget = (TreeItem)getWidget();
		
		if (image != null ) {
			// The icon takes the tree's background colour.
			image.setBackground(widget.getParent().getBackground());
		}
		setWidgetImage(image);
		// Fixed text for every line format; nothing from the model appears in the label.
		setWidgetText("LineFormat");
	}

}
