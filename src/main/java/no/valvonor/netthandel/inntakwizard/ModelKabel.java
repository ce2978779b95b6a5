package no.valvonor.netthandel.inntakwizard;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.NettDokKabelType;

/**
 * Tree node for cable choices; children starts as an empty list, and getChildren returns that same
 * list, so edits by callers change this node.
 */
public class ModelKabel {
	
	private List<ModelKabel>children = new ArrayList<ModelKabel>();
	
	private NettDokKabelType kabel = null;
	
	public ModelKabel() {		
	}
	
	/**
	 * @return the children
	 */
	public List<ModelKabel> getChildren() {
		return children;
	}

	/**
	 * @param children the children to set
	 */
	public void setChildren(List<ModelKabel> children) {
		// Stores the given reference itself, null included.
		this.children = children;
	}

	/**
	 * @return the kabel (NettDokKabelType)
	 */
	public NettDokKabelType getKabel() {
		return kabel;
	}

	/**
	 * @param kabel the kabel (NettDokKabelType) to set
	 */
	public void setKabel(NettDokKabelType kabel) {
		this.kabel = kabel;
	}
	

}
