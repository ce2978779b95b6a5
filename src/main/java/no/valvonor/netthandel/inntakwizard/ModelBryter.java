package no.valvonor.netthandel.inntakwizard;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.KomponentType;

/**
 * Tree node for main-breaker choices; children starts as an empty list, and getChildren returns
 * that same list, so edits by callers change this node.
 */
public class ModelBryter {
	
	private List<ModelBryter>children = new ArrayList<ModelBryter>();
	
	private KomponentType komponent = null;
	
	public ModelBryter() {
	}
	
	/**
	 * @return the children
	 */
	public List<ModelBryter> getChildren() {
		return children;
	}

	/**
	 * @param children the children to set
	 */
	public void setChildren(List<ModelBryter> children) {
		// Stores the given reference itself, null included.
		this.children = children;
	}

	/**
	 * @return the komponent (KomponentType)
	 */
	public KomponentType getKomponent() {
		return komponent;
	}

	/**
	 * @param komponent the komponent (KomponentType) to set
	 */
	public void setKomponent(KomponentType komponent) {
		this.komponent = komponent;
	}
	

}
