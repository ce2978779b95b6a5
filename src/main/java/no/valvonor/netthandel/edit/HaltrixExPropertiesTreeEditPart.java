/*
 * Shows a HaltrixExProperties model as a tree node labeled ExProp whose children are the model's
 * own child list. While active it listens to the model: Children events add or remove child parts,
 * and all other events refresh its icon and label.
 */
package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import no.valvonor.netthandel.model.HaltrixExProperties;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class HaltrixExPropertiesTreeEditPart extends AbstractTreeEditPart 
									implements PropertyChangeListener {

	public HaltrixExPropertiesTreeEditPart(Object model) {
		super(model);
	}

	public void activate() {
		super.activate();
		getHaltrixExProperties().addPropertyChangeListener(this);
	}

	protected void createEditPolicies() {
		super.createEditPolicies();
	}

	public void deactivate() {
		getHaltrixExProperties().removePropertyChangeListener(this);
		super.deactivate();
	}

	protected HaltrixExProperties getHaltrixExProperties() {
		return ((HaltrixExProperties) getModel());
	}



	protected List<?> getModelChildren() {
		// Read each time GEF rebuilds the children, so the tree follows the model list and its
		// order.
		return getHaltrixExProperties().getChildren();
	}


	public void propertyChange(PropertyChangeEvent change) {
		if (change.getPropertyName().equals("Children")) {
			// An Integer old value gives the insert index for the new child model; any other old
			// value is the model to drop, resolved through the viewer's edit-part registry.
			if (change.getOldValue() instanceof Integer) {
				addChild(createChild(change.getNewValue()),
						 ((Integer)change.getOldValue()).intValue());
			} else {
				removeChild(
					(EditPart)getViewer().getEditPartRegistry().get(change.getOldValue()));
			}
		} else 
			refreshVisuals();
	}


	protected void refreshVisuals() {
		// The root part's widget is the Tree, not a TreeItem, so it is left without an icon or
		// label.
		if (getWidget() instanceof Tree) return; 

		HaltrixExProperties hep = getHaltrixExProperties();
		Image image = hep.getIcon();
		TreeItem item = (TreeItem)getWidget();			
		if (image != null)
			image.setBackground(item.getParent().getBackground());
		setWidgetImage(image);
	
		String text = "ExProp";
		setWidgetText(text);		
	}

}
