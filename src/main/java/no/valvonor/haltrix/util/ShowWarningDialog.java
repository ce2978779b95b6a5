/*
 * Shows a message in a warning dialog titled Advarsel and waits until it is closed, ignoring the
 * result.
 */
package no.valvonor.haltrix.util;

import org.eclipse.jface.dialogs.MessageDialog;

public class ShowWarningDialog {

	private final String message;

	public ShowWarningDialog(String message) {
		this.message = message;
	}

	public void doIt() {
		DialogVisning.vis(MessageDialog.WARNING, "Advarsel", message);
	}
}
