package no.valvonor.netthandel.actions;

import no.valvonor.netthandel.model.commands.PasteShapeCommand;

import org.eclipse.gef.ui.actions.WorkbenchPartAction;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Pastes the shapes on the clipboard into the active diagram (Edit > Paste).
 * Runs on the command stack so the editor gets dirty; the paste cannot be undone.
 */
public class PasteShapeAction extends WorkbenchPartAction {

	public PasteShapeAction(IWorkbenchPart part) {
		super(part);
		setId(ActionFactory.PASTE.getId());
		setText("Lim inn");
	}

	@Override
	protected boolean calculateEnabled() {
		return new PasteShapeCommand().canExecute();
	}

	@Override
	public void run() {
		execute(new PasteShapeCommand());
	}
}
