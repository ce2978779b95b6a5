/*
 * Maps each model object shown in the outline tree to the tree edit part class that displays it.
 * The viewer calls createEditPart for every model it must show, including the children each tree
 * part reports. A model of any type not listed here stops tree construction with an exception.
 */
package no.valvonor.netthandel.edit;

import no.valvonor.netthandel.model.BackgroundPane;
import no.valvonor.netthandel.model.HaltrixDiagram;
import no.valvonor.netthandel.model.HaltrixDrawObjectEllipse;
import no.valvonor.netthandel.model.HaltrixDrawObjectPolygon;
import no.valvonor.netthandel.model.HaltrixDrawObjectPolygonPoint;
import no.valvonor.netthandel.model.HaltrixDrawObjectRectangle;
import no.valvonor.netthandel.model.HaltrixDrawObjectShapeRef;
import no.valvonor.netthandel.model.HaltrixDrawObjectText;
import no.valvonor.netthandel.model.HaltrixDrawObjects;
import no.valvonor.netthandel.model.HaltrixExProperties;
import no.valvonor.netthandel.model.HaltrixExProperty;
import no.valvonor.netthandel.model.HaltrixFillFormat;
import no.valvonor.netthandel.model.HaltrixFlowContainer;
import no.valvonor.netthandel.model.HaltrixFrame;
import no.valvonor.netthandel.model.HaltrixLineFormat;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.model.HaltrixTextFormat;

import org.apache.log4j.Logger;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

//! The factory for the tree variant of the diagram.
/*! Every model type shown in the tree must be handled here,
 * otherwise an IllegalArgumentException is thrown.
 */
public class HaltrixTreeEditPartFactory implements EditPartFactory {
    // logger info, debug, warning, error, exception etc
    private static final Logger logger = Logger
            .getLogger(HaltrixTreeEditPartFactory.class);

    /**
     * The instanceof tests run top to bottom and the first match wins. A model that is a subtype
     * of an earlier-listed type therefore gets the earlier part, so the position of a new case
     * matters. The context argument is not used.
     */
    public EditPart createEditPart(EditPart context, Object model) {
        if (model instanceof BackgroundPane)
            return new BackgroundTreeEditPart(model);

        if (model instanceof HaltrixDiagram)
            return new DiagramTreeEditPart(model);

        if (model instanceof HaltrixShape)
            return new ShapeTreeEditPart(model);

        if (model instanceof HaltrixFlowContainer)
            return new HaltrixFlowContainerTreeEditPart(model);

        if (model instanceof HaltrixFrame)
            return new FrameTreeEditPart(model);

        if (model instanceof HaltrixLineFormat)
            return new LineFormatTreeEditPart(model);

        if (model instanceof HaltrixFillFormat)
            return new FillFormatTreeEditPart(model);

        if (model instanceof HaltrixTextFormat)
            return new TextFormatTreeEditPart(model);

        if (model instanceof HaltrixDrawObjects)
            return new DrawObjectsTreeEditPart(model);

        if (model instanceof HaltrixDrawObjectEllipse)
            return new DrawObjectEllipseTreeEditPart(model);

        if (model instanceof HaltrixDrawObjectText)
            return new DrawObjectTextTreeEditPart(model);

        if (model instanceof HaltrixDrawObjectRectangle)
            return new DrawObjectRectangleTreeEditPart(model);

        if (model instanceof HaltrixDrawObjectShapeRef)
            return new DrawObjectShapeRefTreeEditPart(model);

        if (model instanceof HaltrixDrawObjectPolygon)
            return new DrawObjectPolygonTreeEditPart(model);

        if (model instanceof HaltrixDrawObjectPolygonPoint)
            return new DrawObjectPolygonPointTreeEditPart(model);

        if (model instanceof HaltrixExProperties)
            return new HaltrixExPropertiesTreeEditPart(model);

        if (model instanceof HaltrixExProperty)
            return new HaltrixExPropertyTreeEditPart(model);

        // Reached only when no test matched. A null model fails every test and then throws
        // NullPointerException at toString instead of IllegalArgumentException.
        String msg = "In "+this.getClass().getName()+" createEditPart. ";
        msg += "Cant find a tree edit part for this object. ";
        msg += "We're gonna crash and burn ..";
        msg += "The, for me unknown, object is " +model.toString();
        // The message is logged at info level before the exception is thrown, so the failing
        // model's string form is recorded.
        logger.info("createEditPart(EditPart, Object) - String msg="+msg);
        throw new IllegalArgumentException(msg);
    }
}
