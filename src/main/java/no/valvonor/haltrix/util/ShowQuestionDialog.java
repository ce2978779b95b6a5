/*
 * Asks a yes/no question in a modal dialog and blocks until the user answers.
 */
package no.valvonor.haltrix.util;

import org.eclipse.jface.dialogs.MessageDialog;

public class ShowQuestionDialog {

	private final String question;

	public ShowQuestionDialog(String question) {
		this.question = question;
	}

	/**
	 * @return true om brukeren svarer ja
	 */
	public boolean doIt() {
		// Returns the boolean that DialogVisning captured from the dialog on the UI thread.
		return DialogVisning.vis(MessageDialog.QUESTION, "Sp\u00f8rsm\u00e5l", question);
	}
}
