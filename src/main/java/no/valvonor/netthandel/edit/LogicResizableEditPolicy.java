/*
 * Replaces the default drag feedback with a filled rectangle in the ghost colour, drawn in XOR
 * mode and sized to the part's starting bounds.
 */
package no.valvonor.netthandel.edit;

import no.valvonor.netthandel.figures.LogicColorConstants;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.gef.editpolicies.ResizableEditPolicy;

/**
 * Resize/drag policy of the children, with a ghost rectangle as drag feedback.
 */
public class LogicResizableEditPolicy extends ResizableEditPolicy {

	@Override
	protected IFigure createDragSourceFeedbackFigure() {
		RectangleFigure r = new RectangleFigure();
		r.setXOR(true);
		r.setFill(true);
		r.setBackgroundColor(LogicColorConstants.ghostFillColor);
		r.setForegroundColor(LogicColorConstants.ghostFillColor);
		r.setBounds(getInitialFeedbackBounds());
		// Added to the feedback layer so the policy can remove it when the drag ends.
		addFeedback(r);
		return r;
	}
}
