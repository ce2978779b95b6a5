/*
 * GEF graphical edit part for the background pane: a plain rectangle figure with an XY layout
 * whose children come from the BackgroundPane model.
 */
package no.valvonor.netthandel.edit;

import java.util.List;

import no.valvonor.netthandel.model.BackgroundPane;
import no.valvonor.netthandel.model.HaltrixDiagram;
import no.valvonor.netthandel.model.HaltrixSubpart;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;

public class BackgroundEditPart extends AbstractGraphicalEditPart {

	List<HaltrixDiagram> children = null;

	@Override
	protected IFigure createFigure() {
		IFigure pane;
		pane = new RectangleFigure();
		// XYLayout places each child figure by its own constraint rectangle.
		pane.setLayoutManager(new XYLayout());
		return pane;
	}

	public List<HaltrixSubpart> getModelChildren() {
		return ((BackgroundPane) getModel()).getChildren();
	}

	@Override
	protected void createEditPolicies() {
		// RootComponentEditPolicy marks this part as the root, so it refuses delete requests.
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
	}
}
