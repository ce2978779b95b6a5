/*
 * Maps each diagram model object to a new graphical edit part of the matching class and attaches
 * the model to it. A model with no matching class is rejected with an IllegalStateException.
 */
package no.valvonor.netthandel.edit;

import no.valvonor.netthandel.model.BackgroundPane;
import no.valvonor.netthandel.model.HaltrixDiagram;
import no.valvonor.netthandel.model.HaltrixDrawObjectEllipse;
import no.valvonor.netthandel.model.HaltrixDrawObjectPolygon;
import no.valvonor.netthandel.model.HaltrixDrawObjectRectangle;
import no.valvonor.netthandel.model.HaltrixDrawObjectShapeRef;
import no.valvonor.netthandel.model.HaltrixDrawObjectText;
import no.valvonor.netthandel.model.HaltrixFlowContainer;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.model.Wire;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public class HaltrixEditPartFactory implements EditPartFactory {
	 public EditPart createEditPart(EditPart context, Object model) {
		AbstractGraphicalEditPart part = null;

		// These tests are separate ifs, not else-ifs, so a model that is an instance of several
		// listed types gets the part from the last test it passes.
		if (model instanceof BackgroundPane)
			part = new BackgroundEditPart();
				
		if (model instanceof HaltrixDiagram)
			part = new DiagramEditPart();
		
		if (model instanceof HaltrixShape)
				part = new ShapeEditPart();
		
		if (model instanceof Wire)
			part = new WireEditPart();

		if (model instanceof HaltrixFlowContainer)
			part = new HaltrixFlowContainerEditPart();

		if (model instanceof HaltrixDrawObjectEllipse)
			part = new DrawObjectEllipseEditPart();				

		if (model instanceof HaltrixDrawObjectText)
			part = new DrawObjectTextEditPart();				

		if (model instanceof HaltrixDrawObjectRectangle)
			part = new DrawObjectRectangleEditPart();	
		
		if (model instanceof HaltrixDrawObjectShapeRef)
			part = new DrawObjectShapeRefEditPart();
		
		if (model instanceof HaltrixDrawObjectPolygon)
			part = new DrawObjectPolygonEditPart();	
		
		// Every call builds a fresh part. A null model matches no test, and building the message
		// below then throws a NullPointerException from model.getClass().
		if (part != null) {
			part.setModel(model);
		} else {
			throw new IllegalStateException(this.getClass().getName()+
					" coudn't create an edit part for the model object: " + 
					model.getClass().getName());
		}

		return part;
	 }
}
