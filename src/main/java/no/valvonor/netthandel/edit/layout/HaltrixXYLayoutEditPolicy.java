/*
 * Turns move, resize and create requests on an XY layout into commands for administrators. Moves
 * and resizes become a SetConstraintCommand that writes location and size to the model and can
 * restore the earlier bounds; creation passes the new object and its requested rectangle to
 * CreateCommand.
 */
package no.valvonor.netthandel.edit.layout;

import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.HaltrixSubpart;
import no.valvonor.netthandel.model.commands.CreateCommand;

import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Felles layout policy for diagrammet (shapes) og shapes (tegneobjekter):
 * flytt, endre størrelse og opprett. Bare administrator kan endre.
 */
public class HaltrixXYLayoutEditPolicy extends XYLayoutEditPolicy {

	public HaltrixXYLayoutEditPolicy(XYLayout layout) {
		super();
		setXyLayout(layout);
	}

	@Override
	public Command getCommand(Request request) {
		// Gating here blocks every request type at once, not only moves.
		if (!HaltrixFactory.getInstance().isADMINISTRATOR()) {
			return null;
		}
		return super.getCommand(request);
	}

	@Override
	protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
		SetConstraintCommand command = new SetConstraintCommand();
		command.part = (HaltrixSubpart) child.getModel();
		command.newBounds = (Rectangle) constraint;
		Rectangle current = getCurrentConstraintFor((GraphicalEditPart) child);
		// The old bounds are copied so later edits to the live constraint do not alter the undo
		// data; without a current constraint, undo is disabled.
		command.oldBounds = current == null ? null : current.getCopy();
		return command;
	}

	@Override
	protected Command getCreateCommand(CreateRequest request) {
		Object child = request.getNewObject();
		// New objects that are not HaltrixSubpart are not created.
		if (!(child instanceof HaltrixSubpart)) {
			return null;
		}
		CreateCommand create = new CreateCommand();
		create.setParent((HaltrixSubpart) getHost().getModel());
		create.setChild((HaltrixSubpart) child);
		create.setLocation((Rectangle) getConstraintFor(request));
		return create;
	}

	/**
	 * Moves and/or resizes a shape or a draw object.
	 */
	static class SetConstraintCommand extends Command {
		HaltrixSubpart part;
		Rectangle newBounds;
		Rectangle oldBounds;

		public SetConstraintCommand() {
			super("Move/Resize");
		}

		@Override
		public void execute() {
			// Location is applied before size; bounds of (10, 20, 100, 50) set location (10, 20)
			// and size 100 by 50.
			part.setLocation(newBounds.getLocation());
			part.setSize(newBounds.getSize());
		}

		@Override
		public boolean canUndo() {
			return oldBounds != null;
		}

		@Override
		public void undo() {
			part.setLocation(oldBounds.getLocation());
			part.setSize(oldBounds.getSize());
		}
	}
}
