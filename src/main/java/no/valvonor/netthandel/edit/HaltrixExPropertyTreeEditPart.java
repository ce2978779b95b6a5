/*
 * Presents one HaltrixExProperty as an item in a GEF tree viewer, with the property's children as
 * child items. While active it listens to the model. A "Children" event adds or removes one child
 * tree part, and any other event relabels the item with its icon and name.
 */
package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import no.valvonor.netthandel.model.HaltrixExProperty;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * TreeEditPart for class HaltrixExProperty
 */
public class HaltrixExPropertyTreeEditPart extends AbstractTreeEditPart
                                       implements PropertyChangeListener {

	/**
	 * Creates a HaltrixExPropertyTreeEditPart 
	 */	
	public HaltrixExPropertyTreeEditPart(Object model) {
		super(model);
	}
	
	/**
	 * The listener is added only after the part is active and removed in deactivate, so events
	 * reach only parts that are live in the viewer.
	 */
	public void activate() {
		super.activate();
		getHaltrixExProperty().addPropertyChangeListener(this);
	}
	
	protected void createEditPolicies() {
		super.createEditPolicies();
	}
	
	public void deactivate() {
		getHaltrixExProperty().removePropertyChangeListener(this);		
		super.deactivate();
	}
	
	protected HaltrixExProperty getHaltrixExProperty() {
		return (HaltrixExProperty)getModel();
	}
	
	protected List<?> getModelChildren() {
		return getHaltrixExProperty().getChildren();
	}
	
	public void propertyChange(PropertyChangeEvent change) {
		// An Integer old value means an insertion at that index, with the new value as the child
		// model; any other old value is the removed child model, whose part is found in the
		// viewer's edit part registry.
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
		// The root Tree has no TreeItem to label, so only nested items are updated.
		if (getWidget() instanceof Tree)
			return;
		Image image = getHaltrixExProperty().getIcon();

		String name = getHaltrixExProperty().getModel().getName();
		// A null or empty name is shown as "?".
		if (name == null || name.length() == 0)
			name = "?"; //$NON-NLS-1$
		TreeItem widget = (TreeItem)getWidget();
		
		if (image != null ) {
			// The icon's background is set to the tree's background so it blends with the item
			// row.
			image.setBackground(widget.getParent().getBackground());
		}
		setWidgetImage(image);
		setWidgetText(name);
	}

}
