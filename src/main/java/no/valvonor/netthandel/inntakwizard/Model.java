/*
 * Mutable holder for the wizard's selections: text choices, the chosen breaker component and
 * cable, candidate trees, per-category manufacturers and a TKN flag. All fields start null except
 * TKN, which starts false. Pages fill it through setters, Controller reads it to decide
 * completion, and getInfo turns the set text fields and the breaker into a comma-separated
 * summary.
 */
package no.valvonor.netthandel.inntakwizard;

import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.NettDokKabelType;

/**
 * Redigeringsmodell
 * 
 *
 */
public class Model {
	
	private String antallPoler 	 			= null;
	private String typeFordeling 			= null; 
	private String typeNettsystem 			= null;
	private String typeHovedbryter 			= null;
	private String tverrsnittKabel 			= null;
	private String materialtypeKabel		= null;
	private String fabrikatBryter			= null;
	private String fabrikatOverspenningsvern    = null;
	private String fabrikatKontaktor        = null;
	/**
	 * Controller.isTKN reads typeFordeling, not this flag, so setting one leaves the other
	 * unchanged.
	 */
	private Boolean TKN = false;
	
	private ModelKabel kabelUtvalg		= null;
	private ModelBryter hovedbryterUtvalg = null;
	
	private KomponentType hovedbryter		= null;
	private NettDokKabelType kabel				= null;
	
	public Model() {
	}
	
	/**
	 * @return the info (navn) for valgte materiell (kommaseparert)
	 */
	public String getInfo() {
		// Each known value appends a short label plus ", ", and unknown values of the first four
		// fields append nothing. The result is empty when nothing matches and otherwise ends with
		// ", ". Example: typeNettsystem "230V IT" and antallPoler "2" alone give "230IT, 2P, ".
		StringBuilder sb = new StringBuilder();

		if(typeFordeling != null) {
			// compareTo(...) == 0 is an exact, case-sensitive match, so only lowercase "boligskap"
			// is recognised here.
			if(typeFordeling.compareTo("boligskap") == 0) {
				sb.append("Boligskap, ");
			}
			else if (typeFordeling.compareTo("Tilknytningsskap") == 0) {
				sb.append("Tilknytningsskap, ");
			}
		}
		
		if(typeNettsystem != null) {
			if(typeNettsystem.compareTo("230V IT") == 0) {
				sb.append("230IT, ");
			}
			else if (typeNettsystem.compareTo("230V TT") == 0) {
				sb.append("230TT, ");
			}
			else if (typeNettsystem.compareTo("400V TN-S") == 0) {
				sb.append("400TN-S, ");
			}
			else if (typeNettsystem.compareTo("400V TN-C-S") == 0) {
				sb.append("400TN-C-S, ");
			}
		}
		
		if(antallPoler != null) {
			if(antallPoler.compareTo("2") == 0) {
				sb.append("2P, ");
			}
			else if (antallPoler.compareTo("3") == 0) {
				sb.append("3P, ");
			}
			else if (antallPoler.compareTo("4") == 0) {
				sb.append("4P, ");
			}
		}

		if(typeHovedbryter != null) {
			if(typeHovedbryter.compareTo("Lastbryter") == 0) {
				sb.append("Lastbryter, ");
			}
			else if (typeHovedbryter.compareTo("Overlastvern") == 0) {
				sb.append("Overlastvern, ");
			}
		}
		
		if(hovedbryter != null) {
			// The breaker's referansemerke2 value is followed by "A". The two cable fields below
			// are appended as stored, each with its own suffix.
			sb.append(hovedbryter.getReferansemerke2());
			sb.append("A, ");
		}
		
		if(materialtypeKabel != null) {
			sb.append(materialtypeKabel);
			sb.append("-kabel, ");
		}
		
		if(tverrsnittKabel != null) {
			sb.append(tverrsnittKabel);
			sb.append("mm^2, ");
		}
		
		return sb.toString();
	}

	/**
	 * This pair and getTypeFordeling/setTypeFordeling read and write the same typeFordeling field.
	 * Controller uses this spelling.
	 */
	public String getTypeFordelign() {
		return typeFordeling;
	}

	public void setTypeFordelign(String typeFordelign) {
		this.typeFordeling = typeFordelign;
	}

	public String getTypeNettsystem() {
		return typeNettsystem;
	}

	public void setTypeNettsystem(String typeNettsystem) {
		this.typeNettsystem = typeNettsystem;
	}

	public String getAntallPoler() {
		return antallPoler;
	}

	public void setAntallPoler(String antallPoler) {
		this.antallPoler = antallPoler;
	}

	public String getTypeHovedbryter() {
		return typeHovedbryter;
	}

	public void setTypeHovedbryter(String typeHovedbryter) {
		this.typeHovedbryter = typeHovedbryter;
	}

	/**
	 * Controller.canFinish checks this component, not the typeHovedbryter string.
	 */
	public KomponentType getHovedbryter() {
		return hovedbryter;
	}

	public void setHovedbryter(KomponentType hovedbryter) {
		this.hovedbryter = hovedbryter;
	}

	public String getMaterialtypeKabel() {
		return materialtypeKabel;
	}

	public void setMaterialtypeKabel(String materialtypeKabel) {
		this.materialtypeKabel = materialtypeKabel;
	}

	public String getTverrsnittKabel() {
		return tverrsnittKabel;
	}

	public void setTverrsnittKabel(String tverrsnittKabel) {
		this.tverrsnittKabel = tverrsnittKabel;
	}

	public void setKabel(NettDokKabelType kabel) {
		this.kabel = kabel;
	}

	public NettDokKabelType getKabel() {
		return kabel;
	}

	public ModelBryter getHovedbryterUtvalg() {
		return hovedbryterUtvalg;
	}

	public void setHovedbryterUtvalg(ModelBryter hovedbryterUtvalg) {
		this.hovedbryterUtvalg = hovedbryterUtvalg;
	}

	public void setKabelUtvalg(ModelKabel kabelUtvalg) {
		this.kabelUtvalg = kabelUtvalg;
	}

	public ModelKabel getKabelUtvalg() {
		return kabelUtvalg;
	}

	/**
	 * The three manufacturer fields are set together by VelgAntallPolerPaaHovedbryter from a
	 * single combo choice.
	 */
	public void setFabrikatBryter(String fabrikatBryter) {
		this.fabrikatBryter = fabrikatBryter;
	}

	public String getFabrikatBryter() {
		return fabrikatBryter;
	}

	public String getFabrikatOverspenningsvern() {
		return fabrikatOverspenningsvern;
	}

	public void setFabrikatOverspenningsvern(String fabrikatOverspenningsvern) {
		this.fabrikatOverspenningsvern = fabrikatOverspenningsvern;
	}

	public String getFabrikatKontaktor() {
		return fabrikatKontaktor;
	}

	public void setFabrikatKontaktor(String fabrikatKontaktor) {
		this.fabrikatKontaktor = fabrikatKontaktor;
	}

	public String getTypeFordeling() {
		return typeFordeling;
	}

	public void setTypeFordeling(String typeFordeling) {
		this.typeFordeling = typeFordeling;
	}

	public Boolean isTkn() {
		return TKN;
	}

	public void setTkn(Boolean tkn) {
		TKN = tkn;
	}

}
