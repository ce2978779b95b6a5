/*
 * Base of the knowledge chain: holds the form editor controller and hands its wizard model to
 * subclasses.
 */
package no.valvonor.netthandel.knowledge;

import no.valvonor.netthandel.superwizard.FormEditorInputController;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizard;

public class KnowBase {
	
	public FormEditorInputController ctrl = null;
	
	public KnowBase(FormEditorInputController ctrl) {
		this.ctrl = ctrl;
	}
	
	public GUIDTOSuperWizard getModel() {
		return ctrl.getModel();
	}
}
