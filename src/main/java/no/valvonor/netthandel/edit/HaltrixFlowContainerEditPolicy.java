package no.valvonor.netthandel.edit;

import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.HaltrixSubpart;
import no.valvonor.netthandel.model.commands.AddCommand;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.FlowLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Layout policy of the flow container: shapes can be added to it (administrator only).
 */
public class HaltrixFlowContainerEditPolicy extends FlowLayoutEditPolicy {

	@Override
	public Command getCommand(Request request) {
		if (!HaltrixFactory.getInstance().isADMINISTRATOR()) {
			return null;
		}
		return super.getCommand(request);
	}

	@Override
	protected Command createAddCommand(EditPart child, EditPart after) {
		HaltrixSubpart parent = (HaltrixSubpart) getHost().getModel();
		AddCommand command = new AddCommand();
		command.setParent(parent);
		command.setChild((HaltrixSubpart) child.getModel());
		if (after != null) {
			command.setIndex(parent.getChildren().indexOf(after.getModel()));
		}
		return command;
	}

	/**
	 * The order inside the container is not kept in the model.
	 */
	@Override
	protected Command createMoveChildCommand(EditPart child, EditPart after) {
		return null;
	}

	/**
	 * Nothing can be created directly in a flow container (see CreateCommand.canExecute).
	 */
	@Override
	protected Command getCreateCommand(CreateRequest request) {
		return null;
	}
}
