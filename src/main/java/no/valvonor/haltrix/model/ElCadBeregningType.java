/*
 * Container for a calculation result: one SkapType plus four anleggsdata and four inst strings,
 * each bound by field access to its named element in propOrder order. All accessors are plain.
 * Nothing is derived or checked, so the strings are kept exactly as given.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Resultat av kortslutningsberegning (ElCad). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElCadBeregningType", propOrder = {
	"skap",
	"anleggsdata1",
	"anleggsdata2",
	"anleggsdata3",
	"anleggsdata4",
	"inst1",
	"inst2",
	"inst3",
	"inst4"
})
public class ElCadBeregningType {

	@XmlElement(name = "Skap")
	protected SkapType skap;
	@XmlElement(name = "Anleggsdata1")
	protected String anleggsdata1;
	@XmlElement(name = "Anleggsdata2")
	protected String anleggsdata2;
	@XmlElement(name = "Anleggsdata3")
	protected String anleggsdata3;
	@XmlElement(name = "Anleggsdata4")
	protected String anleggsdata4;
	@XmlElement(name = "Inst1")
	protected String inst1;
	@XmlElement(name = "Inst2")
	protected String inst2;
	@XmlElement(name = "Inst3")
	protected String inst3;
	@XmlElement(name = "Inst4")
	protected String inst4;

	// IDatamanager.hentElCadBeregning returns a SkapType directly rather than this wrapper. This
	// getter gives the same kind of object when the full wrapper is unmarshalled.
	public SkapType getSkap() {
		return skap;
	}

	public void setSkap(SkapType value) {
		this.skap = value;
	}

	// The setters are grouped before the getters. Each anleggsdata and inst setter has a matching
	// getter further down with the same number.
	public void setAnleggsdata1(String value) {
		this.anleggsdata1 = value;
	}

	public void setAnleggsdata2(String value) {
		this.anleggsdata2 = value;
	}

	public void setAnleggsdata3(String value) {
		this.anleggsdata3 = value;
	}

	public void setAnleggsdata4(String value) {
		this.anleggsdata4 = value;
	}

	public void setInst1(String value) {
		this.inst1 = value;
	}

	public void setInst2(String value) {
		this.inst2 = value;
	}

	public void setInst3(String value) {
		this.inst3 = value;
	}

	public void setInst4(String value) {
		this.inst4 = value;
	}

	public String getAnleggsdata1() {
		return anleggsdata1;
	}

	public String getAnleggsdata2() {
		return anleggsdata2;
	}

	public String getAnleggsdata3() {
		return anleggsdata3;
	}

	public String getAnleggsdata4() {
		return anleggsdata4;
	}

	public String getInst1() {
		return inst1;
	}

	public String getInst2() {
		return inst2;
	}

	public String getInst3() {
		return inst3;
	}

	public String getInst4() {
		return inst4;
	}

}
