package no.valvonor.netthandel.superwizard.composer.model;

import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.KomponenterType;
import no.valvonor.haltrix.model.KursKomponentType;
import no.valvonor.haltrix.model.NettDokKabelType;
import no.valvonor.netthandel.factory.HaltrixFactory;

/**
 * Merk - denne typen kan operere med rekkeklemme
 *
 */
public class AvgangNormal implements IAvgang {
	/**
	 * Read once, when the object is built, from the factory's current model. A later change to the
	 * setting does not reach existing instances. Building one needs the factory chain to be ready.
	 */
	boolean flaggRK = HaltrixFactory.getInstance().getFormEditorInput().getController().getModel().getIsRekkeklemmer();
	KomponentType vern;
	KomponentType kontaktor;
	KomponenterType paaheng;
	KomponentType jfb; 
	KomponentType br; 
	GenerellLast generellLast;
	
	Integer skinneIndex;

	/**
	 * Also replaces any GenerellLast set earlier with one built from this kurs.
	 */
	public void init(KursKomponentType kursKomponent) {
		setVern(kursKomponent.getKomponent());
		setKontaktor(kursKomponent.getKontaktor());
		setPaaheng(kursKomponent.getPaaheng());
		setJfb(kursKomponent.getJFB());
		setBryter(kursKomponent.getBryter());
		setGenerellLast(kursKomponent);
	}

	public KomponentType getJfb() {
		return jfb;
	}

	public void setJfb(KomponentType jfb) {
		this.jfb = jfb;
	}

	public KomponentType getBryter() {
		return br;
	}

	public void setBryter(KomponentType br) {
		this.br = br;
	}

	public KomponentType getVern() {
		return vern;
	}

	public void setVern(KomponentType vern) {
		this.vern = vern;
	}

	public KomponentType getKontaktor() {
		return kontaktor;
	}

	public void setKontaktor(KomponentType kontaktor) {
		this.kontaktor = kontaktor;
	}

	public KomponenterType getPaaheng() {
		return paaheng;
	}

	public void setPaaheng(KomponenterType paaheng) {
		this.paaheng = paaheng;
	}

	/**
	 * Returns null unless vern has at least one rekkeklemme and rekkeklemmer are chosen in the
	 * model. vern must be set, through init or setVern, before this is called.
	 */
	public Rekkeklemme getRekkeklemme() {
		Rekkeklemme r = null;
		// Settes bare dersom komponent har rekkeklemmer !
		if (vern.getRekkeklemmer()!=null
				&& vern.getRekkeklemmer().getKomponent()!=null
				&& vern.getRekkeklemmer().getKomponent().size() > 0 && flaggRK) {
			
			r = new Rekkeklemme();

			r.setRef1(String.valueOf(vern.getRekkeklemmeRef1Index()));
			r.setRef2(String.valueOf(vern.getRekkeklemmeRef2Index()));
			r.setRef3(String.valueOf(vern.getRekkeklemmeRef3Index()));
		}
		return r;
	}

	public GenerellLast getGenerellLast() {
		return generellLast;
	}

	/**
	 * Ref4 example: kabel type "T", leder "L", tverrsnitt 2.5, lengde 12 and forlegning "X-Y" give
	 * "T L 2.5, 12m, X". With no kabel, ref4 is an empty string.
	 */
	public void setGenerellLast(KursKomponentType kk) {
		generellLast = new GenerellLast();
		generellLast.setRef1(kk.getKursbetegnelse1());
		generellLast.setRef2(kk.getKursbetegnelse2());
		generellLast.setRef3(kk.getKW());
		String s = "";
		NettDokKabelType k = kk.getKabel();
		if (k!=null) {
			s = k.getSKabelType();
			s += " ";
			s += k.getSLederId();
			s += " ";
			s += k.getDTverrsnitt();
			s += ", ";
			s += kk.getLengde();
			s += "m, ";
			// Only the text before the first '-' is kept; with no '-' the whole forlegning is
			// used.
			String f = kk.getForlegning();
			int index = f.indexOf("-");
			if (index >= 0) {
				f = f.substring(0, index);
			}
			s += f;
			
		}
		generellLast.setRef4(s);
		// Ref5 is set even when there is no kabel.
		s = kk.getLengde() + "m";
		generellLast.setRef5(s);
	}

	public void setGenerellLast(GenerellLast generellLast) {
		this.generellLast = generellLast;
	}

	public Integer getSkinneIndex() {
		return skinneIndex;
	}

	public void setSkinneIndex(Integer skinneIndex) {
		this.skinneIndex = skinneIndex;
	}

}
