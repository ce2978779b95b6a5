/*
 * Tints the host figure blue while a move, add, clone or create drag is over it, and restores the
 * saved background when the feedback is erased.
 */
package no.valvonor.netthandel.edit;

import no.valvonor.netthandel.figures.LogicColorConstants;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;
import org.eclipse.swt.graphics.Color;

/**
 * Highlights the container while something is dragged or created over it.
 */
public class ContainerHighlightEditPolicy extends GraphicalEditPolicy {

	/**
	 * Holds the original background while the highlight is shown; null means no highlight is
	 * active.
	 */
	private Color revertColor;

	@Override
	public void eraseTargetFeedback(Request request) {
		if (revertColor != null) {
			getHostFigure().setBackgroundColor(revertColor);
			revertColor = null;
		}
	}

	@Override
	public EditPart getTargetEditPart(Request request) {
		// Only hover requests target the host through this policy; every other request returns
		// null and leaves targeting to other policies.
		return RequestConstants.REQ_SELECTION_HOVER.equals(request.getType()) ? getHost() : null;
	}

	@Override
	public void showTargetFeedback(Request request) {
		Object type = request.getType();
		if (RequestConstants.REQ_MOVE.equals(type) || RequestConstants.REQ_ADD.equals(type)
				|| RequestConstants.REQ_CLONE.equals(type) || RequestConstants.REQ_CREATE.equals(type)) {
			// The guard keeps the first saved colour, because feedback is shown again and again
			// during one drag.
			if (revertColor == null) {
				revertColor = getHostFigure().getBackgroundColor();
				getHostFigure().setBackgroundColor(LogicColorConstants.logicBackgroundBlue);
			}
		}
	}
}
