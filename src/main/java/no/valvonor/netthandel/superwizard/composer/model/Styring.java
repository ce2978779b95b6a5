/*
 * Represents one control component and derives a terminal block and a general load from it. The
 * terminal-block choice is read from the global model once, when the object is built, so later
 * changes to that choice do not reach existing objects. Building one therefore needs the factory
 * and its model to be ready.
 */
package no.valvonor.netthandel.superwizard.composer.model;

import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.netthandel.factory.HaltrixFactory;

public class Styring implements IStyring {

	boolean flaggRK = HaltrixFactory.getInstance().getFormEditorInput()
			.getController().getModel().getIsRekkeklemmer();
	GenerellLast generellLast = null;

	Integer skinneIndex_offset = null;

	KomponentType styringKomponent = null;

	public GenerellLast getGenerellLast() {
		return generellLast;
	}


	/**
	 * Null hvis ikke komponenten har rekkeklemme
	 */
	public Rekkeklemme getRekkeklemme() {
		Rekkeklemme r = null;

		// rekkeklemme kun hvis komponent har rekkeklemme og rekkeklemmer er valgt
		if (harRekkeklemmer(styringKomponent) && flaggRK) {
			r = new Rekkeklemme();
			KomponentType k = styringKomponent;

			r.setRef1(String.valueOf(k.getRekkeklemmeRef1Index()));
			r.setRef2(String.valueOf(k.getRekkeklemmeRef2Index()));
			r.setRef3(String.valueOf(k.getRekkeklemmeRef3Index()));

		}

		return r;
	}

	public Integer getSkinneIndex_offset() {
		return skinneIndex_offset;
	}

	public void setSkinneIndex_offset(Integer skinneIndexOffset) {
		this.skinneIndex_offset = skinneIndexOffset;
	}

	public void setStyringKomponent(KomponentType styringKomponent) {
		// The field is assigned before the sensor check, because harSensorinput reads the field.
		this.styringKomponent = styringKomponent;
		String ref6 = styringKomponent.getReferansemerke6();
		// A general load is created only when the component has sensor input and a sixth reference
		// mark, and that mark becomes the load's first reference.
		if (harSensorinput(styringKomponent) && ref6 != null) {
			generellLast = new GenerellLast();
			generellLast.setRef1(ref6);
		}
	}

	public KomponentType getStyringKomponent() {
		return styringKomponent;
	}

	private boolean harRekkeklemmer(KomponentType k) {
		if ((k.getRekkeklemmer() != null)
				&& (k.getRekkeklemmer().getKomponent() != null)
				&& (k.getRekkeklemmer().getKomponent().size() > 0)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Delegates to the course list controller reached through the factory, and checks the
	 * styringKomponent field.
	 */
	private boolean harSensorinput(KomponentType k) {
		return HaltrixFactory.getInstance().getFormEditorInput()
				.getController().getKurslisteController()
				.harSensorinput(styringKomponent);
	}

}
