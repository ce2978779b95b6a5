/*
 * Tree node for an ellipse draw object in an outline view. It listens to its model only while
 * active, so it registers on activate and unregisters on deactivate. Property events either add or
 * remove child nodes or refresh the node's icon and label. The node offers the same delete/reorder
 * policy as the graphical part.
 */
package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;

import no.valvonor.netthandel.model.HaltrixDrawObject;
import no.valvonor.netthandel.model.HaltrixDrawObjectEllipse;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class DrawObjectEllipseTreeEditPart extends AbstractTreeEditPart implements PropertyChangeListener {

    public DrawObjectEllipseTreeEditPart(Object model) {
        super(model);
    }

    @Override
    public void activate() {
        super.activate();
        // The listener is added after super.activate, so events arrive only once the part is fully
        // active.
        getHaltrixDrawObject().addPropertyChangeListener(this);
    }

    @Override
    protected void createEditPolicies() {
        super.createEditPolicies();
        //Allows the deletion of a user object
        installEditPolicy(
                EditPolicy.COMPONENT_ROLE,new DrawObjectEditPolicy());
    }

    @Override
    public void deactivate() {
        // The listener is removed before super.deactivate, so no event reaches a part that is
        // being torn down.
        getHaltrixDrawObject().removePropertyChangeListener(this);
        super.deactivate();
    }

    protected HaltrixDrawObject getHaltrixDrawObject() {
        return (HaltrixDrawObject)getModel();
    }

    @Override
    @SuppressWarnings({"rawtypes"})
    protected List getModelChildren() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public void propertyChange(PropertyChangeEvent change) {
        // In a "Children" event, an Integer old value means an insertion at that index, with the
        // new value as the child model. Any other old value is the removed model, which is looked
        // up in the viewer's edit part registry.
        if (change.getPropertyName().equals("Children"))
            if (change.getOldValue() instanceof Integer) {
                addChild(createChild(change.getNewValue()), (Integer)change.getOldValue());
            }
            else {
                removeChild((EditPart)getViewer().getEditPartRegistry().get(change.getOldValue()));
            }
        else {
            refreshVisuals();
        }
    }

    @Override
    protected void refreshVisuals() {
        // When the widget is the Tree itself rather than a TreeItem, this part is the root and has
        // no item to label.
        if(getWidget() instanceof Tree) {   return;   }
        Image image = getHaltrixDrawObject().getIcon();
        TreeItem item = (TreeItem)getWidget();
        if(image != null)  {
            // The icon's background is set to the tree's background colour.
            image.setBackground(item.getParent().getBackground());
        }
        setWidgetImage(image);

        // Draw objects that are not ellipses are labelled "unknown".
        String text = "unknown";
        if(getHaltrixDrawObject() instanceof HaltrixDrawObjectEllipse) {
            HaltrixDrawObjectEllipse obj = (HaltrixDrawObjectEllipse)getHaltrixDrawObject();
            String id = obj.getEllipseType().getID().getValue();
            text = "Ellipse " + id;
        }
        setWidgetText(text);
    }
}
