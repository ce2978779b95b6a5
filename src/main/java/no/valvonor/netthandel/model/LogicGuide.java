/*
 * A guide line on a ruler: its orientation is fixed at construction while its position can change,
 * and it is serializable with the model.
 */
package no.valvonor.netthandel.model;

import java.io.Serializable;

/**
 * En hjelpelinje på en linjal.
 */
public class LogicGuide implements Serializable {

	static final long serialVersionUID = 1;

	private boolean horizontal;
	private int position;

	public LogicGuide(boolean isHorizontal) {
		horizontal = isHorizontal;
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
