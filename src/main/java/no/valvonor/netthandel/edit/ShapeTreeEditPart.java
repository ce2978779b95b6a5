/*
 * Represents a shape as an item in a tree viewer, labelled "Shape " plus the shape id and showing
 * the shape's icon. While active, it listens to the shape model. A "Children" event inserts or
 * removes one child tree part, and any other event refreshes the label and icon. Unlike the
 * graphical shape part, its children are all of the model's children, including the frame and
 * format subparts.
 */
package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import no.valvonor.netthandel.model.HaltrixShape;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ShapeTreeEditPart
    extends AbstractTreeEditPart
    implements PropertyChangeListener {


    /** Creates a new instance of ShapeTreeEditPart */
    public ShapeTreeEditPart(Object model) {
        super(model);
    }

    @Override
    public void activate() {
        super.activate();
        // The listener is added after super.activate and removed before super.deactivate, so
        // events arrive only while the part is active.
        getHaltrixShape().addPropertyChangeListener(this);
    }

    @Override
    public void deactivate() {
        getHaltrixShape().removePropertyChangeListener(this);
        super.deactivate();
    }

    protected HaltrixShape getHaltrixShape() {
        return (HaltrixShape) getModel();
    }

    @Override
    protected void createEditPolicies() {
        installEditPolicy(EditPolicy.COMPONENT_ROLE,
                          new HaltrixElementEditPolicy());
    }

    protected List<?> getModelChildren() {
        return getHaltrixShape().getChildren();
    }

    public void propertyChange(PropertyChangeEvent change) {
        if (change.getPropertyName().equals("Children")) {
            // An Integer old value marks an insertion: the new value is the child model and the
            // integer is its index. Otherwise the old value is the removed model, whose edit part
            // is found in the viewer's registry.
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
        // When this part is the tree's root contents, its widget is the Tree itself and there is
        // no item to label.
        if (getWidget() instanceof Tree) {
            return;
        }
        Image image = getHaltrixShape().getIcon();
        TreeItem item = (TreeItem) getWidget();
        if (image != null) {
            Color color = item.getParent().getBackground();
            // The icon's background is set to the tree's background colour before it is shown.
            image.setBackground(color);
        }
        setWidgetImage(image);
        setWidgetText("Shape " + getHaltrixShape().getShape().getShapeid());
    }
}
