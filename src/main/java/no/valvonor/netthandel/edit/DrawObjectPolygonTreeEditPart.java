/*
 * Shows a polygon draw object as a node in the outline tree, labelled "Polygon" plus its polygon
 * type ID, with the model's icon. Its children come from the draw object's own child list, and
 * "Children" property events add or remove the matching child parts while the part is active.
 * Every other property change redraws the row's label and icon.
 */
package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import no.valvonor.netthandel.model.HaltrixDrawObject;
import no.valvonor.netthandel.model.HaltrixDrawObjectPolygon;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class DrawObjectPolygonTreeEditPart extends AbstractTreeEditPart
implements PropertyChangeListener {

    public DrawObjectPolygonTreeEditPart(Object model) {
        super(model);
    }

    public void activate() {
        super.activate();
        // Listening starts after super.activate() so events only reach a fully active part.
        getHaltrixDrawObject().addPropertyChangeListener(this);
    }

    protected void createEditPolicies() {
        super.createEditPolicies();
        installEditPolicy(EditPolicy.COMPONENT_ROLE,
                new DrawObjectEditPolicy());
    }

    public void deactivate() {
        // Stops listening before super.deactivate() so no event hits a part being torn down.
        getHaltrixDrawObject().removePropertyChangeListener(this);
        super.deactivate();
    }

    protected HaltrixDrawObject getHaltrixDrawObject() {
        return (HaltrixDrawObject) getModel();
    }

    /**
     * The tree builds one child part per entry of this list, in list order.
     */
    protected List getModelChildren() {
        // return the model children
        return getHaltrixDrawObject().getChildren();
    }

    public void propertyChange(PropertyChangeEvent change) {
        if (change.getPropertyName().equals("Children")) {
            // An Integer old value means the new value was inserted at that index, e.g. old 0 puts
            // the new child first. Any other old value is the removed model, and its part is
            // looked up in the viewer's edit part registry.
            if (change.getOldValue() instanceof Integer) {
                addChild(createChild(change.getNewValue()),
                        (Integer) change.getOldValue());
            } else {
                removeChild((EditPart) getViewer().getEditPartRegistry().get(
                        change.getOldValue()));
            }
        } else {
            // Non-child properties only affect the row's appearance.
            refreshVisuals();
        }
    }

    /**
     * Only a TreeItem row carries an image and text; the root part's widget is the Tree itself, so
     * it is left alone.
     */
    protected void refreshVisuals() {
        
        // no refresh for Tree
        if(this.getWidget() instanceof Tree)
            return;

        Image image = getHaltrixDrawObject().getIcon();
        TreeItem item = (TreeItem)getWidget();
        
        // The icon takes the tree's background colour so it blends with the row; a null icon skips
        // this.
        if (image != null)
            image.setBackground(item.getParent().getBackground());
        setWidgetImage(image);
        
        String text = "unknown";
        // Draw objects that are not polygons keep the label "unknown".
        if (getHaltrixDrawObject() instanceof HaltrixDrawObjectPolygon) {
            HaltrixDrawObjectPolygon obj = (HaltrixDrawObjectPolygon) getHaltrixDrawObject();
            // The label uses the polygon type's ID value, e.g. ID "P7" gives "Polygon P7".
            String id = obj.getPolygonType().getID().getValue();
            text = "Polygon " + id;
        }

        setWidgetText(text);
        
    }

}
