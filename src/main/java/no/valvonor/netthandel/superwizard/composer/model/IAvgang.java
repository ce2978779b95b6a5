package no.valvonor.netthandel.superwizard.composer.model;

/**
 * Shared by all branch types so that a busbar list can hold them and give each one a position.
 */
public interface IAvgang {

	Integer getSkinneIndex();

	void setSkinneIndex(Integer skinneIndex);
}
