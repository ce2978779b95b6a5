/*
 * Editor input for the SuperWizard form editor. It creates one FormEditorInputController, handing
 * it this input, and returns that same controller from each getController call. Because exists()
 * is false and getPersistable() is null, the input stays out of the recently-used list and is not
 * restored by the workbench.
 */
package no.valvonor.netthandel.superwizard;

import no.valvonor.netthandel.Activator;
import no.valvonor.netthandel.Messages;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Editor-input for skjemaeditoren SuperWizard. Eier kontrolleren for
 * konfiguratoren.
 */
public class FormEditorInput implements IEditorInput {
	private FormEditorInputController controller = null;

	/**
	 * Exceptions from the controller's constructor propagate, so no input exists without a
	 * controller.
	 */
	public FormEditorInput() throws Exception {
		controller = new FormEditorInputController(this);
	}

	public FormEditorInputController getController() {
		return controller;
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return Activator.getImageDescriptor(Activator.IMG_DIAGRAM);
	}

	public String getName() {
		return Messages.SuperWizTabMsgA;
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return Messages.Application_name + " - " + Messages.SuperWizTabMsgA;
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

}
