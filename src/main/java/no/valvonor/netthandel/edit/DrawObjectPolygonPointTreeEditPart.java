/*
 * Shows one polygon point as a leaf row in the outline tree, labelled "Point" plus the point's
 * index value, with the model's icon. activate registers this part as a property listener on the
 * point and deactivate removes it, so events arrive only while the part is active. A "Children"
 * event adds or removes a child part, and any other property change redraws the row's label and
 * icon.
 */
package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;

import no.valvonor.netthandel.model.HaltrixDrawObjectPolygonPoint;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class DrawObjectPolygonPointTreeEditPart extends AbstractTreeEditPart
implements PropertyChangeListener {

    public DrawObjectPolygonPointTreeEditPart(Object model) {
        super(model);
    }

    public void activate() {
        super.activate();
        // Registered after super.activate() so the part is fully active before the first event can
        // reach it.
        getHaltrixDrawObjectPolygonPoint().addPropertyChangeListener(this);
    }

    protected void createEditPolicies() {
        super.createEditPolicies();
        installEditPolicy(EditPolicy.COMPONENT_ROLE,
                new DrawObjectEditPolicy());
    }

    public void deactivate() {
        // Removed before super.deactivate() so no event reaches a part that is being torn down.
        getHaltrixDrawObjectPolygonPoint().removePropertyChangeListener(this);
        super.deactivate();
    }

    protected HaltrixDrawObjectPolygonPoint getHaltrixDrawObjectPolygonPoint() {
        return (HaltrixDrawObjectPolygonPoint) getModel();
    }

    /**
     * Returning an empty list means no child parts are ever built on refresh, so the point stays a
     * leaf.
     */
    protected List getModelChildren() {
        // return the model children
        return Collections.EMPTY_LIST;
    }

    public void propertyChange(PropertyChangeEvent change) {
        if (change.getPropertyName().equals("Children")) {
            // An Integer old value marks an insertion: the new value is the model to wrap and the
            // old value its index, e.g. old 2 and new p add a part for p as the third child.
            // Otherwise the old value is the removed model, whose part is found through the
            // viewer's edit part registry.
            if (change.getOldValue() instanceof Integer) {
                addChild(createChild(change.getNewValue()),
                        (Integer) change.getOldValue());
            } else {
                removeChild((EditPart) getViewer().getEditPartRegistry().get(
                        change.getOldValue()));
            }
        } else {
            // Any other property name, such as an index change, only needs the label and icon
            // redrawn.
            refreshVisuals();
        }
    }

    /**
     * The root part's widget is the Tree control itself, which has no row image or text, so only a
     * TreeItem is updated.
     */
    protected void refreshVisuals() {
        
        // no refresh for Tree
        if(this.getWidget() instanceof Tree)
            return;

        Image image = getHaltrixDrawObjectPolygonPoint().getIcon();
        TreeItem item = (TreeItem)getWidget();
        
        // Tinting the icon with the tree's background makes it blend with the row; a null icon
        // skips the tint.
        if (image != null)
            image.setBackground(item.getParent().getBackground());
        setWidgetImage(image);
        
        String text = "unknown";
        if (getHaltrixDrawObjectPolygonPoint() instanceof HaltrixDrawObjectPolygonPoint) {
            HaltrixDrawObjectPolygonPoint obj = getHaltrixDrawObjectPolygonPoint();
            // The label is "Point " plus the index value's string form, e.g. index 3 gives "Point
            // 3".
            String id = obj.getIndex().getValue().toString();
            text = "Point " + id ;
        }

        setWidgetText(text);
        
    }

}
