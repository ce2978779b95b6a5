/*
 * Extends the chain with three checks, each returning a new ok KnowledgeDTO without reading its
 * input or the model; velgKabel overrides the inherited version with the same result.
 */
package no.valvonor.netthandel.knowledge;

import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.netthandel.superwizard.FormEditorInputController;

public class KnowVelgInntak extends KnowVelgFordeling {
	
	public KnowVelgInntak(FormEditorInputController ctrl) {
		super(ctrl);
	}

	public KnowledgeDTO velgNettype() {
		return new KnowledgeDTO(true);
	}
	
	public KnowledgeDTO velgKabel() {
		return new KnowledgeDTO(true);
	}
	
	public KnowledgeDTO velgHovedbryter(final KomponentType hovedbryter) {
		return new KnowledgeDTO(true);
	}
}
