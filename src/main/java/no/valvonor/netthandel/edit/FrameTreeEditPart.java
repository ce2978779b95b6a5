/*
 * Shows a frame model as a leaf node labeled Frame in the outline tree, refreshing its icon and
 * label on every model event other than Children. It adds itself as a listener on the HaltrixFrame
 * in activate and removes itself in deactivate before the superclass shuts down.
 */
package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;

import no.valvonor.netthandel.model.HaltrixFrame;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class FrameTreeEditPart extends AbstractTreeEditPart 
									implements PropertyChangeListener {

	public FrameTreeEditPart(Object model) {
		super(model);
	}

	public void activate() {
		super.activate();
		getHaltrixFrame().addPropertyChangeListener(this);
	}

	protected void createEditPolicies() {}

	public void deactivate() {
		getHaltrixFrame().removePropertyChangeListener(this);
		super.deactivate();
	}

	protected HaltrixFrame getHaltrixFrame() {
		return ((HaltrixFrame) getModel());
	}



	@SuppressWarnings("unchecked")
	protected List getModelChildren() {
		// Frames list no model children, although a Children event can still add a child part
		// below.
		return Collections.EMPTY_LIST;
	}


	public void propertyChange(PropertyChangeEvent change) {
		if (change.getPropertyName().equals("Children")) {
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
		// Returns early for the root part, whose widget is the Tree; the TreeItem cast that
		// follows depends on this.
		if (getWidget() instanceof Tree) return;

		HaltrixFrame hf = getHaltrixFrame();
		
		Image image = hf.getIcon();
		TreeItem item = (TreeItem)getWidget();			
		if (image != null)
			image.setBackground(item.getParent().getBackground());
		setWidgetImage(image);
		setWidgetText("Frame");		
	}

}
