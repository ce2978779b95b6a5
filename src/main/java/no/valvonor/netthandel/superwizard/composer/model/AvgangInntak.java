/*
 * Holds the settings for the incoming supply on a busbar: raw intake text, the main switch
 * component, whether there is a meter, whether a PEN split is done with its reference, and whether
 * there is short-circuit protection with two references. Each flag and reference is set on its
 * own, and nothing here checks one against another. The busbar position comes through the shared
 * IAvgang contract.
 */
package no.valvonor.netthandel.superwizard.composer.model;

import no.valvonor.haltrix.model.KomponentType;

public class AvgangInntak implements IAvgang {
	private String[] inntaksinfo;
	/**
	 * The three boxed flags start false, so an intake that is never configured reads as no PEN
	 * split, no protection and no meter.
	 */
	private Boolean doPENSplitt = false;
	/**
	 * Starts null, unlike the two short-circuit protection references below, which start as empty
	 * strings.
	 */
	private String PENSplittRef1;
	private Boolean harKortsluttningsvern = false;
	private String kortsluttningvernRef1="";
	private String kortsluttningvernRef2="";
	private KomponentType hovedbryter;
	private Boolean harMaaler = false;
	
	/**
	 * Null until a caller sets it; Diagram does not fill it in when it creates the object.
	 */
	private Integer skinneIndex;
	
	public String[] getInntaksinfo() {
		return inntaksinfo;
	}
	public void setInntaksinfo(String[] inntaksinfo) {
		this.inntaksinfo = inntaksinfo;
	}
	public Boolean getDoPENSplitt() {
		return doPENSplitt;
	}
	public void setDoPENSplitt(Boolean doPENSplitt) {
		this.doPENSplitt = doPENSplitt;
	}
	public String getPENSplittRef1() {
		return PENSplittRef1;
	}
	public void setPENSplittRef1(String pENSplittRef1) {
		PENSplittRef1 = pENSplittRef1;
	}
	
	public KomponentType getHovedbryter() {
		return hovedbryter;
	}
	public void setHovedbryter(KomponentType hovedbryter) {
		this.hovedbryter = hovedbryter;
	}
	public Boolean getHarMaaler() {
		return harMaaler;
	}
	public void setHarMaaler(Boolean harMaaler) {
		this.harMaaler = harMaaler;
	}
	public Integer getSkinneIndex() {
		return skinneIndex;
	}
	public void setSkinneIndex(Integer skinneIndex) {
		this.skinneIndex = skinneIndex;
	}
	
	public Boolean getHarKortsluttningsvern() {
		return harKortsluttningsvern;
	}
	public void setHarKortsluttningsvern(Boolean harKortsluttningsvern) {
		this.harKortsluttningsvern = harKortsluttningsvern;
	}
	public String getKortsluttningvernRef1() {
		return kortsluttningvernRef1;
	}
	public void setKortsluttningvernRef1(String kortsluttningvernRef1) {		
		this.kortsluttningvernRef1 = kortsluttningvernRef1;
	}
	public String getKortsluttningvernRef2() {
		
		return kortsluttningvernRef2;
	}
	public void setKortsluttningvernRef2(String kortsluttningvernRef2) {
		
		this.kortsluttningvernRef2 = kortsluttningvernRef2;
	}
	
	
}
