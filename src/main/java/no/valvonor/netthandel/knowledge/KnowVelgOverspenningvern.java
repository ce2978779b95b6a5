/*
 * First link above KnowBase in the inheritance chain that ends in Knowledge; velgOverspenningvern
 * and velgKabel each accept unconditionally by returning a new ok KnowledgeDTO.
 */
package no.valvonor.netthandel.knowledge;

import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.netthandel.superwizard.FormEditorInputController;

public class KnowVelgOverspenningvern extends KnowBase  {
	
	/**
	 * Konstruktøren.
	 * @param ctrl controller
	 */
	public KnowVelgOverspenningvern(FormEditorInputController ctrl) {
		super(ctrl);
	}
	
	public KnowledgeDTO velgOverspenningvern(final KomponentType overspenningvern) {
		return new KnowledgeDTO(true);
	}
	
	public KnowledgeDTO velgKabel() {
		return new KnowledgeDTO(true);
	}
}
