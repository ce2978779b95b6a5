/*
 * Represents a text format subpart as a leaf item in a tree viewer, labelled "TextFormat" with the
 * subpart's icon. It subscribes to the subpart while active and unsubscribes on deactivation. A
 * "Children" event adds or removes one child part, and any other event refreshes the label and
 * icon. It installs no edit policies.
 */
package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;

import no.valvonor.netthandel.model.HaltrixSubpart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class TextFormatTreeEditPart
    extends AbstractTreeEditPart
    implements PropertyChangeListener {


    public TextFormatTreeEditPart(Object model) {
        super(model);
    }

    @Override
    public void activate() {
        super.activate();
        // Registration happens after super.activate and removal before super.deactivate, so events
        // reach this part only while it is active.
        this.getHaltrixSubpart().addPropertyChangeListener(this);
    }

    @Override
    protected void createEditPolicies() {

    }

    @Override
    public void deactivate() {
        this.getHaltrixSubpart().removePropertyChangeListener(this);
        super.deactivate();
    }

    protected HaltrixSubpart getHaltrixSubpart() {
        return (HaltrixSubpart)getModel();
    }

    protected List getModelChildren() {
        // Returning an empty list means a refresh creates no child parts; children appear only
        // through "Children" events handled in propertyChange.
        return Collections.EMPTY_LIST;
    }

    public void propertyChange(PropertyChangeEvent change) {
        if (change.getPropertyName().equals("Children")) {
            // An Integer old value marks an insertion at that index of the new value's model. Any
            // other old value is the removed model, resolved to its edit part through the viewer's
            // registry.
            if (change.getOldValue() instanceof Integer) { // New child
                this.addChild(
                    // Set new child
                    this.createChild(change.getNewValue()),
                    // at this position
                    ((Integer) change.getOldValue()).intValue());
            } else { // Removed child
                this.removeChild(
                    (EditPart)this.getViewer().getEditPartRegistry().get(change.getOldValue()));
            }
        } else {
            refreshVisuals();
        }
    }

    protected void refreshVisuals() {
        // If the widget is the Tree itself, this part is the root contents and there is no tree
        // item to label, so nothing is updated.
        if (getWidget() instanceof Tree) {
            return;
        }

        Image image = getHaltrixSubpart().getIcon();
        TreeItem item = (TreeItem) getWidget();
        if (image != null) {
            Color color = item.getParent().getBackground();
            // The icon takes the tree's background colour before it is set on the item; a null
            // icon is passed on to setWidgetImage without this step.
            image.setBackground(color);
        }
        setWidgetImage(image);
        setWidgetText("TextFormat");
    }

}
