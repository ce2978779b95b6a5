/*
 * Models one direct outgoing branch on a busbar. It keeps the component list given to init and its
 * busbar position, and always reports -XX2 as its first reference.
 */
package no.valvonor.netthandel.superwizard.composer.model;

import java.util.List;

import no.valvonor.haltrix.model.KomponentType;

/**
 * Direkte avgang med koblingsklemmer og referanse -XX2
 * 
 */
public class AvgangDirekte  implements IAvgang{
	Integer skinneIndex;
	List<KomponentType> komponentList;
	 
	
	/**
	 * Only stores the list reference, and getKoblingsklemme returns that same list, so later
	 * changes by the caller show through.
	 */
	public void init(List<KomponentType> komponentList){
		setKoblingsklemme(komponentList);
	}

	public List<KomponentType> getKoblingsklemme() {
		return komponentList;
	}

	public void setKoblingsklemme(List<KomponentType> komponentList) {
		this.komponentList = komponentList;
	}

	public Integer getSkinneIndex() {
		return skinneIndex;
	}

	public void setSkinneIndex(Integer skinneIndex) {
		this.skinneIndex = skinneIndex;
	}

	public String getRef1() {
		return "-XX2";
	}
	public String getRef2() {
		return "";
	}
}
