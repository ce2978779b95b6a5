package no.valvonor.haltrix.util;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * Viser en meldingsboks paa SWT-traaden, ogsaa naar kallet kommer fra en jobb.
 */
class DialogVisning {

	static boolean vis(final int kind, final String title, final String message) {
		final boolean[] svar = new boolean[1];
		final Display display = Display.getDefault();
		display.syncExec(new Runnable() {
			public void run() {
				svar[0] = MessageDialog.open(kind, display.getActiveShell(), title, message, SWT.NONE);
			}
		});
		return svar[0];
	}
}
