/*
 * Holds the devices of an overvoltage branch on a busbar (overvoltage protector, earth-fault
 * breaker and current protection component) together with its busbar position. Every field starts
 * null until its setter is called.
 */
package no.valvonor.netthandel.superwizard.composer.model;

import no.valvonor.haltrix.model.KomponentType;

public class AvgangOverspenning implements IAvgang {
	KomponentType overspenningvern;
	KomponentType jordfeilbryter;
	KomponentType stromvern;
	
	/**
	 * Null until set by the caller, like the three component fields.
	 */
	Integer skinneIndex;
	
	public KomponentType getJordfeilbryter() {
		return jordfeilbryter;
	}
	public void setJordfeilbryter(KomponentType jordfeilbryter) {
		this.jordfeilbryter = jordfeilbryter;
	}

	public KomponentType getOverspenningvern() {
		return overspenningvern;
	}
	public void setOverspenningvern(KomponentType overspenningvern) {
		this.overspenningvern = overspenningvern;
	}
	public Integer getSkinneIndex() {
		return skinneIndex;
	}
	public void setSkinneIndex(Integer skinneIndex) {
		this.skinneIndex = skinneIndex;
	}
	public KomponentType getStromvern() {
		return stromvern;
	}
	public void setStromvern(KomponentType stromvern) {
		this.stromvern = stromvern;
	}
	
	
}
