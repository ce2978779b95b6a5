/*
 * Ruler model with a fixed orientation and its list of guides, serializable with the diagram.
 */
package no.valvonor.netthandel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.rulers.RulerProvider;

/**
 * Linjalen til et diagram. Diagrammet måles i punkter, ikke cm.
 */
public class LogicRuler implements Serializable {

	static final long serialVersionUID = 1;

	private boolean horizontal;
	/**
	 * Always pixels; there is no setter.
	 */
	private int unit = RulerProvider.UNIT_PIXELS;
	private List<LogicGuide> guides = new ArrayList<LogicGuide>();

	public LogicRuler(boolean isHorizontal) {
		horizontal = isHorizontal;
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	public int getUnit() {
		return unit;
	}

	/**
	 * Returns the live list, so callers add and remove guides through it.
	 */
	public List<LogicGuide> getGuides() {
		return guides;
	}
}
