/*
 * Shows the collection of draw objects as a tree node labeled DrawObjects, with one child item for
 * each object the model lists. While active it listens to the model: Children events add or remove
 * child parts, a reorder_drawobjects event moves an existing child part to a new index, and every
 * event except Children refreshes the icon and label.
 */
package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

import no.valvonor.netthandel.model.HaltrixDrawObjects;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class DrawObjectsTreeEditPart extends AbstractTreeEditPart 
									implements PropertyChangeListener {

	public DrawObjectsTreeEditPart(Object model) {
		super(model);
	}

	public void activate() {
		super.activate();
		getHaltrixDrawObjects().addPropertyChangeListener(this);
	}

	protected void createEditPolicies() {
		super.createEditPolicies();
	}

	public void deactivate() {
		getHaltrixDrawObjects().removePropertyChangeListener(this);
		super.deactivate();
	}

	protected HaltrixDrawObjects getHaltrixDrawObjects() {
		return ((HaltrixDrawObjects) getModel());
	}



	@SuppressWarnings("unchecked")
	protected List getModelChildren() {
		HaltrixDrawObjects drawObjects = getHaltrixDrawObjects();
		// Children come straight from the model's list, so that list's order sets the first order
		// of the tree items.
		return drawObjects.getChildren();
	}


	@SuppressWarnings("unchecked")
	public void propertyChange(PropertyChangeEvent change) {
		String property = change.getPropertyName();
		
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
		
		 // This test runs after the branch above, so a reorder event has already triggered
		 // refreshVisuals. The old value carries the moved model object and the new value its
		 // target index.
		 if(property.equals("reorder_drawobjects")){
			Object obj = change.getOldValue();
			Integer newIndex = (Integer)change.getNewValue();
			
		    EditPart ep = null;
		    List<EditPart> list = getChildren();
		    Iterator<EditPart> it = list.iterator();
		    while (it.hasNext()) {
		    	EditPart item = it.next();
		      // Matched by identity, not equals; if no child part holds that exact object, nothing
		      // moves.
		      if (item.getModel() == obj){ 
		         ep = item;
		         break;
		      }
		    }
		    
		    if (ep != null){
		         reorderChild(ep,newIndex);
		    }
		    return;
		 }
	}


	protected void refreshVisuals() {
		// Skipped when this part is the tree root, because its widget is then the Tree and not a
		// TreeItem.
		if (getWidget() instanceof Tree) return; 

		HaltrixDrawObjects hdo = getHaltrixDrawObjects();
		Image image = hdo.getIcon();
		TreeItem item = (TreeItem)getWidget();			
		if (image != null)
			image.setBackground(item.getParent().getBackground());
		setWidgetImage(image);	
		
		String text = "DrawObjects";
		setWidgetText(text);		
	}		

}
