/*
 * Shows one message in a modal error dialog through DialogVisning.
 */
package no.valvonor.haltrix.util;

import org.eclipse.jface.dialogs.MessageDialog;

public class ShowErrorDialog {

	private final String message;

	public ShowErrorDialog(String message) {
		this.message = message;
	}

	public ShowErrorDialog(Throwable t) {
		// Falls back to toString when the throwable has no message.
		this(t.getMessage() != null ? t.getMessage() : t.toString());
	}

	public void doIt() {
		DialogVisning.vis(MessageDialog.ERROR, "Feil", message);
	}
}
