/*
 * Outline-tree edit part for a BackgroundPane. Its single child is the pane's diagram. While
 * active it listens to the model: "Children" events add or remove child parts, and any other
 * change refreshes its icon and label.
 */
package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import no.valvonor.netthandel.model.BackgroundPane;
import no.valvonor.netthandel.model.HaltrixDiagram;
import no.valvonor.netthandel.model.HaltrixSubpart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class BackgroundTreeEditPart extends AbstractTreeEditPart implements PropertyChangeListener {

	List<HaltrixDiagram> children = null;

	public BackgroundTreeEditPart(Object model) {
		super(model);
	}

	@Override
	public void activate() {
		super.activate();
		// Registered on activate and removed on deactivate, so the model holds no listener for a
		// part no longer shown.
		getHaltrixSubpart().addPropertyChangeListener(this);
	}

	@Override
	protected void createEditPolicies() {
	}

	@Override
	public void deactivate() {
		getHaltrixSubpart().removePropertyChangeListener(this);
		super.deactivate();
	}

	protected HaltrixSubpart getHaltrixSubpart() {
		return (HaltrixSubpart)getModel();
	}

	/**
	 * Built once and cached: a one-element list holding the pane's diagram. Later calls return the
	 * same list even if the pane's diagram changes.
	 */
	protected List getModelChildren() {
		if(children == null) {
			BackgroundPane pane = (BackgroundPane)getModel();
			children = new ArrayList<HaltrixDiagram>();
			children.add(pane.getHaltrixDiagram());
		}
		return children;
	}

	public void propertyChange(PropertyChangeEvent change) {
		if (change.getPropertyName().equals("Children")) {
			// An Integer old value means an insert at that index, with the new value as the child
			// model. Otherwise the old value is the removed model, and its part is found through
			// the viewer's registry.
			if (change.getOldValue() instanceof Integer) {
				addChild(createChild(change.getNewValue()), ((Integer)change.getOldValue()).intValue());
			} else {
				removeChild((EditPart)getViewer().getEditPartRegistry().get(change.getOldValue()));
			}
		} else {
			refreshVisuals();
		}
	}

	protected void refreshVisuals() {
		// The root part's widget is the Tree itself, which has no image or text of its own, so
		// only TreeItem widgets are updated.
		if (getWidget() instanceof Tree) {
			return;
		}
		Image image = getHaltrixSubpart().getIcon();
		TreeItem item = (TreeItem) getWidget();
		if (image != null) {
			// Setting the image background to the tree's background blends its transparent pixels
			// into the tree.
			image.setBackground(item.getParent().getBackground());
		}
		setWidgetImage(image);
		setWidgetText(getHaltrixSubpart().toString());
	}
}
