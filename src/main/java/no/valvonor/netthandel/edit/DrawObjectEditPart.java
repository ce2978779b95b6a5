package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import no.valvonor.netthandel.edit.layout.DrawObjectXYLayoutEditPolicy;
import no.valvonor.netthandel.model.HaltrixDrawObject;
import no.valvonor.netthandel.model.property.HaltrixDrawObjectRectanglePropertySource;

import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.ResizableEditPolicy;

public abstract class DrawObjectEditPart extends HaltrixEditPart {

    private static List<String> catchTheseToo = new ArrayList<>();

    static {
        catchTheseToo.add(HaltrixDrawObjectRectanglePropertySource.LockHeight);
        catchTheseToo.add(HaltrixDrawObjectRectanglePropertySource.LockWidth);
        catchTheseToo.add(HaltrixDrawObjectRectanglePropertySource.DragAllowed);
    }

    @Override
    public List getModelChildren() {
        return Collections.EMPTY_LIST;
    }

    @Override
    protected void createEditPolicies() {
        super.createEditPolicies();

        //  No node or connection policies for draw objects
        installEditPolicy(EditPolicy.NODE_ROLE, null);
        installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, null);

        //  This policy provides feedback to the user when a drawobject icon is selected
        //  In this case, adds a border to the figure and enables handles for resizing
        installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new DrawObjectSelectionEditPolicy());

        //  Allows the deletion of a user object
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new DrawObjectEditPolicy());

    }

    protected void refreshEditPolicy() {
        HaltrixDrawObject model = (HaltrixDrawObject) getModel();
        ResizableEditPolicy resizepolicy = (ResizableEditPolicy) getEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE);
        ShapeEditPart parent = (ShapeEditPart) getParent();
        DrawObjectXYLayoutEditPolicy layoutpolicy = parent.getDrawObjectXYLayoutEditPolicy();
        layoutpolicy.refresh(model, resizepolicy);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        super.propertyChange(event);
        String property = event.getPropertyName();
        if (catchTheseToo.contains(property)) {
            refreshEditPolicy();
        }
    }

}
