/*
 * Adds velgFordeling, which accepts any FordelingType, null included, by returning a new ok
 * KnowledgeDTO without reading the controller.
 */
package no.valvonor.netthandel.knowledge;

import no.valvonor.haltrix.model.FordelingType;
import no.valvonor.netthandel.superwizard.FormEditorInputController;

public class KnowVelgFordeling extends KnowVelgOverspenningvern {
	
	public KnowVelgFordeling(FormEditorInputController ctrl) {
		super(ctrl);
	}
	
	public KnowledgeDTO velgFordeling(final FordelingType fordeling) {
		return new KnowledgeDTO(true);
	}
}
