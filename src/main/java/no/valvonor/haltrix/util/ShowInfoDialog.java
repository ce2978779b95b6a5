/*
 * Shows a message in an information dialog titled Informasjon, via DialogVisning, which opens it
 * synchronously on the display thread.
 */
package no.valvonor.haltrix.util;

import org.eclipse.jface.dialogs.MessageDialog;

public class ShowInfoDialog {

	private final String message;

	public ShowInfoDialog(String message) {
		this.message = message;
	}

	public void doIt() {
		DialogVisning.vis(MessageDialog.INFORMATION, "Informasjon", message);
	}
}
