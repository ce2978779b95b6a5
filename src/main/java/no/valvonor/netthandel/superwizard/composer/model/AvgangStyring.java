/*
 * Builds a control branch from a course component. init takes the component's protection device
 * and turns its list of control components into Styring objects. Each of these is tagged with its
 * offset from the branch's busbar position.
 */
package no.valvonor.netthandel.superwizard.composer.model;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.KomponenterType;
import no.valvonor.haltrix.model.KursKomponentType;

public class AvgangStyring  implements IAvgang {
	Integer skinneIndex;
	KomponentType styrestromsikringKomponent;
	List<IStyring>styringList;
	 
	
	/**
	 * kursKomponent and its control list must not be null, because both are dereferenced without
	 * checks.
	 */
	public void init(KursKomponentType kursKomponent){
		setVern(kursKomponent.getKomponent());
		setStyring(kursKomponent.getStyring());
	}

	public KomponentType getVern() {
		return styrestromsikringKomponent;
	}

	public void setVern(KomponentType vern) {
		this.styrestromsikringKomponent = vern;
	}

	public List<IStyring> getStyringList() {
		return styringList;
	}

	/**
	 * Replaces any earlier list. Offsets count from 0 in input order, so three components get
	 * offsets 0, 1 and 2, and an empty input gives an empty list.
	 */
	public void setStyring(KomponenterType styringKomponenter) {
		int i = 0;
		styringList = new ArrayList<IStyring>();
		for (KomponentType sk : styringKomponenter.getKomponent()) {
			// Each new Styring reads the terminal-block choice from the global model at
			// construction, so that model must already exist.
			Styring styring = new Styring();
			styring.setStyringKomponent(sk);
			styring.setSkinneIndex_offset(i++);
			styringList.add(styring);
		}
		
	}

	public Integer getSkinneIndex() {
		return skinneIndex;
	}

	public void setSkinneIndex(Integer skinneIndex) {
		this.skinneIndex = skinneIndex;
	}
}
