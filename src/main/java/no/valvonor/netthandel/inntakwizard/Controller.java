/*
 * Holds the one Model that all wizard pages share and decides from it when the wizard may finish.
 */
package no.valvonor.netthandel.inntakwizard;

/**
 * Redigeringskontroller
 * 
 *
 */
public class Controller {
	
	private Model model = new Model();
	
	protected Model getModel() {
		return model;
	}
	
	/**
	 * Når er wizard'en klar?
	 * @return True, hvis alle inntastinger er gjort
	 */
	public boolean canFinish() {
		boolean hasTypeFordelign 	= (model.getTypeFordelign() != null);
		boolean hasTypeNettsystem 	= (model.getTypeNettsystem() != null);
		boolean hasAntallPoler		= (model.getAntallPoler() != null);
		boolean hasHovedbryter = (model.getHovedbryter() != null);
		boolean hasMaterialtypeKabel = (model.getMaterialtypeKabel() != null);
		
		boolean hasTverrsnittKabel	= (model.getTverrsnittKabel() != null);
		boolean hasKabel = (model.getKabel() != null);
		
		// When typeFordeling is "Tilknytningsskap", only the distribution type, the net system and
		// the main breaker component are required. Otherwise the pole count, cable material,
		// cross-section and cable are also needed.
		if(isTKN()) {
			return (hasTypeFordelign & hasTypeNettsystem & hasHovedbryter);
		}
		else {
			return (hasTypeFordelign & hasTypeNettsystem & hasAntallPoler &
					hasHovedbryter & hasMaterialtypeKabel & hasTverrsnittKabel & hasKabel);
		}
	}
	
	public boolean isTKN() {
		if("Tilknytningsskap".equals(model.getTypeFordelign())) {
			return true;
		}
		return false;
	}
	
}
