/*
 * Base edit part for drawing objects inside a shape. It has no child edit parts, and it replaces
 * the inherited node policies with selection-feedback and delete/reorder policies. It owns the SWT
 * colours its figure paints with. Subclasses build the figure and call setColors during their
 * refresh. Changes to the lock or drag properties make the parent shape's layout policy
 * re-evaluate this part's resize policy.
 */
package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import no.valvonor.netthandel.edit.layout.DrawObjectXYLayoutEditPolicy;
import no.valvonor.netthandel.model.HaltrixDrawObject;
import no.valvonor.netthandel.model.property.HaltrixDrawObjectRectanglePropertySource;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.ResizableEditPolicy;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public abstract class DrawObjectEditPart extends HaltrixEditPart {

    /**
     * Names of the lock-height, lock-width and drag-allowed properties; a change to any of them
     * triggers refreshEditPolicy rather than a visual refresh.
     */
    private static List<String> catchTheseToo = new ArrayList<>();

    /**
     * The colours currently set on the figure; they stay non-null after the first setColors call
     * and are replaced on each later call.
     */
    private Color foregroundColor;
    private Color backgroundColor;

    static {
        catchTheseToo.add(HaltrixDrawObjectRectanglePropertySource.LockHeight);
        catchTheseToo.add(HaltrixDrawObjectRectanglePropertySource.LockWidth);
        catchTheseToo.add(HaltrixDrawObjectRectanglePropertySource.DragAllowed);
    }

    @Override
    public List getModelChildren() {
        // Draw objects are leaves, so no child edit parts are ever created.
        return Collections.EMPTY_LIST;
    }

    @Override
    protected void createEditPolicies() {
        super.createEditPolicies();

        //  No node or connection policies for draw objects
        installEditPolicy(EditPolicy.NODE_ROLE, null);
        // Installing null under a role drops whatever policy the superclass put there for that
        // role.
        installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, null);

        //  This policy provides feedback to the user when a drawobject icon is selected
        //  In this case, adds a border to the figure and enables handles for resizing
        installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new DrawObjectSelectionEditPolicy());

        //  Allows the deletion of a user object
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new DrawObjectEditPolicy());

    }

    /**
     * Gir figuren linje- og fyllfargen; fargene fra forrige oppfrisking frigis.
     */
    protected void setColors(IFigure figure, RGB line, RGB fill) {
        Color oldForeground = foregroundColor;
        Color oldBackground = backgroundColor;
        foregroundColor = new Color(null, line);
        backgroundColor = new Color(null, fill);
        // The new colours are set on the figure before the old ones are disposed, so the figure
        // never holds a disposed colour.
        figure.setForegroundColor(foregroundColor);
        figure.setBackgroundColor(backgroundColor);
        if (oldForeground != null) {
            oldForeground.dispose();
        }
        if (oldBackground != null) {
            oldBackground.dispose();
        }
    }

    protected void refreshEditPolicy() {
        HaltrixDrawObject model = (HaltrixDrawObject) getModel();
        // This assumes the primary drag policy is a ResizableEditPolicy and the parent is a
        // ShapeEditPart; otherwise the casts throw ClassCastException.
        ResizableEditPolicy resizepolicy = (ResizableEditPolicy) getEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE);
        ShapeEditPart parent = (ShapeEditPart) getParent();
        DrawObjectXYLayoutEditPolicy layoutpolicy = parent.getDrawObjectXYLayoutEditPolicy();
        layoutpolicy.refresh(model, resizepolicy);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // The superclass handles the event first; subclasses call this method and then check their
        // own property lists, so one event can trigger both refreshes.
        super.propertyChange(event);
        String property = event.getPropertyName();
        if (catchTheseToo.contains(property)) {
            refreshEditPolicy();
        }
    }

}
