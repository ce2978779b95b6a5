/*
 * Shows one draw object as a leaf item in the outline tree, labeled from its text content when it
 * is a text object. While active the part listens to its model, and every event except Children
 * redraws the icon and label.
 */
package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;

import no.valvonor.netthandel.model.HaltrixDrawObject;
import no.valvonor.netthandel.model.HaltrixDrawObjectText;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class DrawObjectTextTreeEditPart extends AbstractTreeEditPart 
									implements PropertyChangeListener {

	public DrawObjectTextTreeEditPart(Object model) {
		super(model);
	}

	public void activate() {
		super.activate();
		getHaltrixDrawObject().addPropertyChangeListener(this);
	}

	protected void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new DrawObjectEditPolicy());	
	}

	public void deactivate() {
		// Unregisters before the superclass deactivates, mirroring activate, so an inactive part
		// receives no further model events.
		getHaltrixDrawObject().removePropertyChangeListener(this);
		super.deactivate();
	}

	protected HaltrixDrawObject getHaltrixDrawObject() {
		return ((HaltrixDrawObject) getModel());
	}



	@SuppressWarnings("unchecked")
	protected List getModelChildren() {
		return Collections.EMPTY_LIST;
	}


	public void propertyChange(PropertyChangeEvent change) {
		if (change.getPropertyName().equals("Children")) {
			// An Integer old value marks an insertion: it is the index, and the new value is the
			// child model. Any other old value is the removed model, whose part is found in the
			// viewer's registry.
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
		// The root part's widget is the Tree itself; only TreeItem widgets get an icon and label,
		// and the cast below relies on this check.
		if (getWidget() instanceof Tree) return;

		HaltrixDrawObject hdo = getHaltrixDrawObject();
		
		Image image = hdo.getIcon();
		TreeItem item = (TreeItem)getWidget();			
		// Image.setBackground maps the icon's transparent pixel to the tree's background color.
		if (image != null)
			image.setBackground(item.getParent().getBackground());
		setWidgetImage(image);

		String text = "unknown";
		
		if (hdo instanceof HaltrixDrawObjectText){
			HaltrixDrawObjectText obj = (HaltrixDrawObjectText)getHaltrixDrawObject();
			
			String id = obj.getTextType().getID().getValue();   
			String s = obj.getTextType().getString().getValue();  
			
			// An ID of 3 and the text Hello give the label "Text 3 Hello"; other draw objects keep
			// "unknown".
			text = "Text " + id + " " + s;
		}  
	
		setWidgetText(text);		

	}		

}
