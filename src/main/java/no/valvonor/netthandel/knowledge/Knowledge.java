/*
 * Concrete end of the chain; one instance offers every inherited check method.
 */
package no.valvonor.netthandel.knowledge;

import no.valvonor.netthandel.superwizard.FormEditorInputController;

public class Knowledge extends KnowVelgInntak {
	
	public Knowledge(FormEditorInputController ctrl) {
		super(ctrl);
	}
}
