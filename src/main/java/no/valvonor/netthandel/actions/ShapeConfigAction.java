/*
 * Opens a configuration dialog for a single selected shape. Enablement asks the selected edit part
 * for a command for the config request; that command is only tested with canExecute and is never
 * run here, so the installed policy acts as the permission check.
 */
package no.valvonor.netthandel.actions;

import java.util.List;

import no.valvonor.netthandel.dialog.shapeconfig.ShapeConfigDialog;
import no.valvonor.netthandel.edit.ShapeEditPolicy;
import no.valvonor.netthandel.model.HaltrixShape;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Opens the shape configuration dialog for one selected shape. The action is
 * enabled when the shape's edit part answers ShapeEditPolicy.SHAPE_CONFIG_REQUEST;
 * the dialog itself stores the changes and marks the editor dirty.
 */
public class ShapeConfigAction extends SelectionAction {

	public ShapeConfigAction(IWorkbenchPart part) {
		super(part);
		setId(ShapeEditPolicy.SHAPE_CONFIG_REQUEST);
		setText("Konfigurer figur...");
	}

	private EditPart getSelectedShapePart() {
		List<?> selection = getSelectedObjects();
		// Anything other than exactly one selected edit part whose model is a HaltrixShape gives
		// null, which disables the action and makes run a no-op.
		if (selection.size() != 1 || !(selection.get(0) instanceof EditPart)) {
			return null;
		}
		EditPart part = (EditPart) selection.get(0);
		if (!(part.getModel() instanceof HaltrixShape)) {
			return null;
		}
		return part;
	}

	@Override
	protected boolean calculateEnabled() {
		EditPart part = getSelectedShapePart();
		if (part == null) {
			return false;
		}
		// A null command means no installed policy understood the request.
		Command command = part.getCommand(new Request(ShapeEditPolicy.SHAPE_CONFIG_REQUEST));
		return command != null && command.canExecute();
	}

	@Override
	public void run() {
		EditPart part = getSelectedShapePart();
		if (part == null) {
			return;
		}
		ShapeConfigDialog dlg = new ShapeConfigDialog(Display.getDefault().getActiveShell(), (HaltrixShape) part.getModel());
		dlg.open();
	}
}
