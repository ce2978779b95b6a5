/*
 * Moves the selected draw objects to the front or to the back. It asks each selected edit part for
 * a command under a request whose type is the action id, then runs those commands together as one
 * compound command on the command stack.
 */
package no.valvonor.netthandel.actions;

import java.util.List;

import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.model.HaltrixDrawObject;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Bring to front / send to back for the selected draw objects. The action id is
 * the request type that DrawObjectEditPolicy answers.
 */
public class ReorderDrawObjectsAction extends SelectionAction {

	public static final String BRING_TO_FRONT = "Bring to front";
	public static final String SEND_TO_BACK = "Send to back";

	public ReorderDrawObjectsAction(IWorkbenchPart part, String requestType) {
		super(part);
		setId(requestType);
		// Any request type other than BRING_TO_FRONT gets the send-to-back label and tooltip.
		if (BRING_TO_FRONT.equals(requestType)) {
			setText(Messages.ReorderDrawObjectsAction_BringToFront_ActionLabelText);
		} else {
			setText(Messages.ReorderDrawObjectsAction_SendToBack_ActionLabelText);
			setToolTipText(Messages.ReorderDrawObjectsAction_SendToBack_ActionTooltipText);
		}
	}

	@Override
	protected boolean calculateEnabled() {
		Command command = createReorderCommand();
		return command != null && command.canExecute();
	}

	private Command createReorderCommand() {
		List<?> selection = getSelectedObjects();
		if (selection.isEmpty()) {
			return null;
		}
		Request request = new Request(getId());
		CompoundCommand command = new CompoundCommand(getText());
		for (Object obj : selection) {
			if (!(obj instanceof EditPart) || !(((EditPart) obj).getModel() instanceof HaltrixDrawObject)) {
				// A single selected item that is not a draw object disables the whole action,
				// rather than reordering only the others.
				return null;
			}
			command.add(((EditPart) obj).getCommand(request));
		}
		// CompoundCommand.add skips null commands, so if every edit part returns null, the
		// compound is empty, null is returned and the action stays disabled.
		return command.isEmpty() ? null : command;
	}

	@Override
	public void run() {
		execute(createReorderCommand());
	}
}
