/*
 * Checks and adjusts the wizard's chosen material against the selected distribution board, working
 * through the inherited ctrl. Two probe methods put a candidate surge protector or distribution
 * type into the model and run the course list controller's recalculate, where 0 means the material
 * fits. They then restore the previous value and recalculate again, so the model ends as it
 * started. Other helpers find the highest pole count among the outlets, refresh terminal block
 * rails when the editor and a distribution disagree, and reset the editors, the controller and the
 * model.
 */
package no.valvonor.netthandel.superwizard;

import java.util.List;

import no.valvonor.haltrix.model.FordelingType;
import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.KursKomponentType;
import no.valvonor.haltrix.util.ShowErrorDialog;
import no.valvonor.haltrix.util.ShowInfoDialog;
import no.valvonor.netthandel.knowledge.Knowledge;

import org.apache.log4j.Logger;

public class KnowledgeController extends Knowledge implements IController {
	/**
	 * Dialog texts: msg1 asks the user to confirm a wizard reset, msg2 and msg3 report that the
	 * material does not fit, and msg4 refuses fewer main switch poles than some outlet has.
	 */
	static final String msg1 =
	"Skal wizarden resettes?\n\n" +
	"Om wizarden resettes slettes alt av valgt materiell. \nNettype og inntakskabel settes til defaultverdier.";
	static final String msg2 =
	"Det er ikke plass til valgt materiell i valgt fordeling.\n"+
	"Ønsker du å bruke denne fordelinga, må du resette wizarden.";

	static final String msg3 = "Det er ikke plass til valgt materiell i valgt fordeling.";

	static final String msg4 = 
	"Antall poler på hovedbryter er mindre en antall poler på noen av avgangene.\nFjern disse avgangene først.";
	
	private static final Logger logger = Logger.getLogger(KnowledgeController.class);
	public KnowledgeController(FormEditorInputController controller) {
		super(controller);
		// The reset body is empty, so construction does only the superclass setup.
		reset();
	}
	@Override
	public void reset() {
	}	
	/**
	 * Returnerer alltid true; fordelingstypen settes ikke her.
	 * @param valgtFordelingType
	 */
	private boolean setValgtFordelingType(FordelingType valgtFordelingType) {
		return true;
	}
	
	
	/**
	 * Returnerer true hvis valgt fordeling har rekkeklemer (SKINNER_AB).
	 * Ellers returneres false.
	 */
	private boolean valgtFordelingHarRekkeklemmer() {
		FordelingType f = ctrl.getModel().getValgtFordelingType();
		return ctrl.getKurslisteController().harRekkeklemmeSkinnerAB(f);
	}
	/**
	 * Returnerer true hvis ny fordeling har rekkeklemer (SKINNER_AB).
	 * Ellers returneres false.
	 */
	private boolean nyFordelingHarRekkeklemmer(FordelingType f) {
		return ctrl.getKurslisteController().harRekkeklemmeSkinnerAB(f);
	}
	/**
	 * Prøver valgt overspenningsvern og setter det forrige tilbake etterpå.
	 * Returnerer true hvis det er plass til valgt materiell med overspenningsvernet.
	 * Ellers returneres false.
	 * @param valgtOverspenningsvern
	 */
	private boolean setValgtOverspenningsvern(KomponentType valgtOverspenningsvern) {
		String signatur = "setValgtOverspenningsvern(KomponentType)";
		// Kept so the finally block can put the previous surge protector back.
		KomponentType _valgtOverspenningsvern = ctrl.getModel().getValgtOverspenningsvern();
		ctrl.getModel().setValgtOverspenningsvern(valgtOverspenningsvern);
		try {
			// Only 0 counts as room; any other value, for example 1, shows msg3 and gives false.
			int ok = ctrl.getKurslisteController().recalculate();
			if(ok != 0) {
				new ShowInfoDialog(msg3).doIt();
			}
			boolean resultat = ok == 0;
			return resultat;
		} catch (Exception e) {
			logger.error(signatur + "Systemfeil", e);
			return false;
		} finally {
			try {
				ctrl.getModel().setValgtOverspenningsvern(_valgtOverspenningsvern);
				int ok = ctrl.getKurslisteController().recalculate();
				if(ok != 0) {
					throw new Exception("ok != 0");
				}
			} catch (Exception e) {
				logger.error(signatur + "Systemfeil", e);
				// A return inside finally overrides the try's result, so a failed restore or
				// second recalculate gives false even when the candidate fitted.
				return false;
			}
		}
	}
	/**
	 * Returnerer alltid false.
	 * @param valgtHovedbryter
	 */
	private boolean setValgtHovedbryter(KomponentType valgtHovedbryter) {
		boolean _ok = false;
		
		return _ok;
	}
	/**
	 * Returnerer maksimalt antall poler blant avgangene.
	 */
	private int getMaxAntallPolerBlantAvgangene() throws Exception {
		// Starting at 0 means an empty outlet list yields 0.
		int maxAntall = 0;
		List<KursKomponentType> l = ctrl.getModel().getKursKomponentListe().getKursKomponent();
		for(KursKomponentType kk : l) {
			KomponentType k = kk.getKomponent();
			if(k == null) {
				throw new Exception("kk.getKomponent() == null");
			}
			String ref3 = k.getReferansemerke3();
			if(ref3 == null) {
				throw new Exception("k.getReferansemerke3() == null");
			}
			// Reference mark 3 is read as a decimal pole count, for example "1" and "3" give 3;
			// non-numeric text makes parseInt throw NumberFormatException to the caller.
			int i = Integer.parseInt(ref3);
			if(i > maxAntall) {
				maxAntall = i;
			}
		}
		return maxAntall;
	}
	/**
	 * Metoden resetter rekkeklemmemonterigssettet hvis det er forskjell mellom 
	 * det inne i editoren og hva som hentes ut av modellen.
	 * @param f
	 */
	private void resetRekkeklemmer(FordelingType f) {
		boolean ra = ctrl.getKurslisteController().fordelingStoetterRekkeklemmer();
		boolean rb = ctrl.getKurslisteController().harRekkeklemmeSkinnerAB(f);
		// Refreshes only on a mismatch, for example when the editor supports terminal blocks but f
		// has no SKINNER_AB rails; errors are logged and shown in a dialog, not rethrown.
		if(ra != rb) {
			try {
				ctrl.getKurslisteController().refreshRekkeklemmer(f);
			} catch (Exception exc) {
				logger.error(exc);
				new ShowErrorDialog(exc).doIt();
			}
		}
	}
	private boolean valgtMateriellEksisterer() {
		// Any outlet in the course list counts as chosen material.
		if(ctrl.getModel().getKursKomponentListe().getKursKomponent().size() > 0) {
			return true;
		} 
			return false;
	}
	private boolean erDetPlassTilValgtMateriell(FordelingType valgtFordelingType) {
		String signatur = "erDetPlassTilValgtMateriell(FordelingType) ";
		FordelingType _valgtFordelingType = ctrl.getModel().getValgtFordelingType();
		// The candidate type is set only for the recalculate; finally restores the saved type, and
		// a failed restore turns the result into false.
		ctrl.getModel().setValgtFordelingType(valgtFordelingType);
		try {
			int ok = ctrl.getKurslisteController().recalculate();
			boolean plass = ok == 0;
			return plass;
		} catch (Exception e) {
			logger.error(signatur + "Systemfeil", e);
			return false;
		} finally {
			try {
				ctrl.getModel().setValgtFordelingType(_valgtFordelingType);
				int ok = ctrl.getKurslisteController().recalculate();
				if(ok != 0) {
					throw new Exception("ok != 0");
				}
			} catch (Exception e) {
				logger.error(signatur + "Systemfeil", e);
				return false;
			}
		}
	}
	private void resetWizard() {
		// Editors and controller are reset before the model is reinitialised; a failing init is
		// logged and shown, not rethrown.
		ctrl.resetDiagramEditorer();
		ctrl.resetController();
		try {
			ctrl.getModel().init();
		} catch (Exception exc) {
			logger.error(exc);
			new ShowErrorDialog(exc).doIt();
		}
	}
}
