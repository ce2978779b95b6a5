/*
 * Describes one control component on a control branch: its offset on the busbar, the component
 * itself, and the terminal block and general load derived from it.
 */
package no.valvonor.netthandel.superwizard.composer.model;

import no.valvonor.haltrix.model.KomponentType;

public interface IStyring {



	Integer getSkinneIndex_offset();

	void setSkinneIndex_offset(Integer skinneIndexOffset);

	KomponentType getStyringKomponent();

	void setStyringKomponent(KomponentType styringKomponent);
	

	/**
	 * Null hvis komponenten ikke har rekkeklemme
	 */
	Rekkeklemme getRekkeklemme();
	
	GenerellLast getGenerellLast();

}
