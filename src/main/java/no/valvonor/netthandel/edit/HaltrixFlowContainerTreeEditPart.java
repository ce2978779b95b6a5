/*
 * Shows a HaltrixFlowContainer as a tree item labelled "FlowContainer" plus its type id, with the
 * container's children as child items. While active it listens to the container. A "Children"
 * event adds or removes one child part, and any other event refreshes the icon and label.
 */
package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import no.valvonor.netthandel.model.HaltrixFlowContainer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * TreeEditPart for class HaltrixFlowContainer
 */
public class HaltrixFlowContainerTreeEditPart extends AbstractTreeEditPart
                                       implements PropertyChangeListener {

	/**
	 * Label text cached on the first refresh; later refreshes reuse it, so a change to the
	 * container type's id is not shown.
	 */
	String label = null;
	
	/**
	 * Creates a HaltrixFlowContainerTreeEditPart 
	 */	
	public HaltrixFlowContainerTreeEditPart(Object model) {
		super(model);
	}
	
	public void activate() {
		super.activate();
		getHaltrixFlowContainer().addPropertyChangeListener(this);
	}

	public void deactivate() {
		getHaltrixFlowContainer().removePropertyChangeListener(this);		
		super.deactivate();
	}

	protected HaltrixFlowContainer getHaltrixFlowContainer() {
		return (HaltrixFlowContainer)getModel();
	}
	protected void createEditPolicies() {
		// The component-role policy is installed without calling super.createEditPolicies.
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new HaltrixElementEditPolicy());
	}

	protected List<?> getModelChildren() {
		return getHaltrixFlowContainer().getChildren();
	}
	
	public void propertyChange(PropertyChangeEvent change) {
		// An Integer old value means insert the new value's part at that index; otherwise the old
		// value is the removed model, looked up in the registry.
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
		// The root Tree widget is not labelled.
		if (getWidget() instanceof Tree)
			return;
		Image image = getHaltrixFlowContainer().getIcon();
		TreeItem widget = (TreeItem)getWidget();
		
		if (image != null ) {
			image.setBackground(widget.getParent().getBackground());
		}
		setWidgetImage(image);
		// Built once; for a type id of 7 the label is "FlowContainer 7".
		if (label == null) 
			label = new StringBuilder().append("FlowContainer ").append(getHaltrixFlowContainer().getFlowContainerType().getFlowContainerid()).toString();
		setWidgetText(label);
	}





}
