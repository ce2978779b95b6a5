package no.valvonor.netthandel.actions;

import java.util.List;

import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.model.commands.CopyShapeCommand;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Copies the selected shapes to the clipboard (Edit > Copy).
 * The command does not change the model, so it is not put on the command stack.
 */
public class CopyShapeAction extends SelectionAction {

	public CopyShapeAction(IWorkbenchPart part) {
		super(part);
		setId(ActionFactory.COPY.getId());
		setText("Kopier");
	}

	private CopyShapeCommand createCopyCommand() {
		List<?> selection = getSelectedObjects();
		CopyShapeCommand command = new CopyShapeCommand();
		for (Object obj : selection) {
			if (!(obj instanceof EditPart) || !(((EditPart) obj).getModel() instanceof HaltrixShape)) {
				return null;
			}
			command.addElement((HaltrixShape) ((EditPart) obj).getModel());
		}
		return command;
	}

	@Override
	protected boolean calculateEnabled() {
		CopyShapeCommand command = createCopyCommand();
		return command != null && command.canExecute();
	}

	@Override
	public void run() {
		CopyShapeCommand command = createCopyCommand();
		if (command != null) {
			command.execute();
		}
	}
}
