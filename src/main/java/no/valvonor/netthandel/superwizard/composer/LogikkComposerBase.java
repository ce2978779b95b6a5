/*
 * Turns course-list data and the wizard model into an EnlinjeskjemaComposerModel holding one
 * Diagram for a single-line drawing. lagModell creates its outgoing circuits in order, each with
 * the next index. The intake comes first, then an optional surge-protection circuit, then one
 * control or normal circuit per course component. An intake cabinet with no courses instead gets a
 * direct circuit with terminal blocks. The intake text comes from getInntakinfo and the meter flag
 * from harMaaler. Component groups are read from the course data by the keys C, D, E and F.
 * getAntallPoler reads a component's pole count and only logs values it cannot accept.
 */
package no.valvonor.netthandel.superwizard.composer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.KursKomponentType;
import no.valvonor.haltrix.model.NettDokKabelType;
import no.valvonor.netthandel.superwizard.ElCadController;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.composer.model.AvgangDirekte;
import no.valvonor.netthandel.superwizard.composer.model.AvgangInntak;
import no.valvonor.netthandel.superwizard.composer.model.AvgangNormal;
import no.valvonor.netthandel.superwizard.composer.model.AvgangOverspenning;
import no.valvonor.netthandel.superwizard.composer.model.AvgangStyring;
import no.valvonor.netthandel.superwizard.composer.model.Diagram;
import no.valvonor.netthandel.superwizard.composer.model.EnlinjeskjemaComposerModel;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizard;

import org.apache.log4j.Logger;

public class LogikkComposerBase extends ComposerBase {
	private static final Logger logger = Logger.getLogger(LogikkComposerBase.class);

	protected LogikkComposerBase(FormEditorInput editor) {
		super(editor);
	}
	
	/**
	 * Returnerer inntaksinfo: type, nettype, kW og kabelinfo.
	 */
	private String[] getInntakinfo() {
		// All intake values come from the wizard model reached through the editor's controller.
		GUIDTOSuperWizard guidModel = editor.getController().getModel();
		
		String type = "Inntak";
		String nettype = guidModel.getInntakNettype();
		// The character class splits on either an apostrophe or a comma, and only the first part
		// is kept. For example, "TN,400V" gives "TN".
		String[] nettypeParts = nettype.split("[',']");
		String nettypeFirst = nettypeParts[0];
		
		double dimLastKw = guidModel.getElcad_inntak_dimlastkw();
		// Rounds to two decimals by adding 0.5 before truncating. For example, 12.345 becomes 1235
		// / 100.0 = 12.35, giving "12.35kW".
		String lastKw = String.valueOf(((int)(dimLastKw*100+0.5))/100.0) + "kW";

		String kabelinfo = "";

		// A cable number that is not numeric makes Integer.parseInt throw. An unknown cable leaves
		// kabelinfo empty.
		NettDokKabelType kabel = guidModel.getKabel(Integer.parseInt(guidModel.getElcad_inntak_kabel_nr()));
		if (kabel != null) {
			kabelinfo+=ElCadController.lagKabelinfo(3, kabel);
			kabelinfo+=", ";
			kabelinfo+=guidModel.getElcad_inntak_kabel_lengde();
			kabelinfo+="m, ";
			String forlegning = guidModel.getElcad_inntak_kabel_forlegning();
			// Keeps the placement text before the first dash, so "ABC-rest" becomes "ABC". Without
			// a dash, indexOf returns -1 and substring throws.
			int dashIndex = forlegning.indexOf("-");
			forlegning = forlegning.substring(0,dashIndex);
			kabelinfo+=forlegning;
		}
	
		// The order is fixed as type, network type, load and cable info, since setInntaksinfo
		// receives them by position.
		return new String[] {type, nettypeFirst, lastKw, kabelinfo};
	}

	private boolean harMaaler() throws Exception {
		// The meter flag is read from the distribution type of plasseringKontrollerSkap.
		return plasseringKontrollerSkap.fordelingType.isHarMaalerplass();
	}

	/**
	 * Lager modellen for enlinjeskjemaet.
	 * @return
	 */
	protected EnlinjeskjemaComposerModel lagModell() throws Exception {
		
		HashMap<String, ArrayList<KomponentType>> data = controller.getKurslisteController().getData();
		
		// avgangIndex is post-incremented at each opprettAvgang call, so the indices follow
		// creation order starting at 0 for the intake.
		int avgangIndex = 0;
		// Opprett et nytt objekt for invarianter:
		EnlinjeskjemaComposerModel composerModel = new EnlinjeskjemaComposerModel();
		// Alle avganger skal ligge i samme diagram:
		Diagram diagram = composerModel.opprettDiagram();
		// Alle diagrammer skal inneholde inntak:
		AvgangInntak inntak = (AvgangInntak)diagram.opprettAvgang(EnlinjeskjemaComposerModel.AvgangType.Inntak, avgangIndex++);
		inntak.setInntaksinfo(getInntakinfo());

		
		// Splitt av PEN-leder:
		if (doSplitPEN()) {
			String ref1 = "";
			// Splitting requires a "C" group, because iterating a null list throws. ref1 stays
			// empty whether or not a PEN conductor is found.
			for (KomponentType komponent : data.get("C")) {
				String ref7 = komponent.getReferansemerke7();
				if (ref7 != null && ref7.compareTo("PEN")==0) {
					ref1 = "";
					break;
				}
			}
			inntak.setDoPENSplitt(true);
			inntak.setPENSplittRef1(ref1);
		}
		
		if (harKortsluttningsvern()) {
			inntak.setHarKortsluttningsvern(true);
			// The short-circuit protection is given the fixed reference -XQ0 and the protection
			// size from the model.
			inntak.setKortsluttningvernRef1("-XQ0");
			inntak.setKortsluttningvernRef2(getModel().getVernStoerrelse());
		}	    	
		// Hovedbryter tildeles inntaket:
		if (data.get("D") != null && data.get("D").size() != 0) {
			inntak.setHovedbryter(data.get("D").get(0));
		} else {
			throw new Exception("Finner ikke hovedbryter.");
		}
		inntak.setHarMaaler(harMaaler());

// Tegn eventuell overspenningsvern i neste avgang:
		if (data.get("E") != null && data.get("E").size() != 0) {
			EnlinjeskjemaComposerModel.AvgangType type = EnlinjeskjemaComposerModel.AvgangType.Overspenning;
			// When present, the surge-protection circuit takes index 1, directly after the intake.
			AvgangOverspenning ao = (AvgangOverspenning)diagram.opprettAvgang(type, avgangIndex++);
			ao.setOverspenningvern(data.get("E").get(0));
			// Overspenning skal godta automat og jfb.
			if (data.get("F") != null && data.get("F").size() > 0) {
				// Every "F" component must be an Automat or a Jordfeilbryter. Any other category
				// is logged and aborts model building.
				for (int i = 0; i < data.get("F").size(); i++) {
					KomponentType komponent = data.get("F").get(i);
					if (komponent.getKomponentkategori().compareTo("Automat") == 0)
						ao.setStromvern(komponent);
					else if (komponent.getKomponentkategori().compareTo("Jordfeilbryter") == 0)
						ao.setJordfeilbryter(komponent);
					// Utfører en sjekk at vi bare har automat eller jfb.
					else { 
						String msg = "Systemfeil. Datatype F kan bare være automat eller jfb!";
						logger.error(msg);
						throw new Exception(msg);
					}
				}
			}
		}	   
				
		// Course components are processed in list order. For example, with a surge circuit and
		// three courses, they get indices 2, 3 and 4.
		List<KursKomponentType> liste = model.getKursKomponentListe().getKursKomponent();
		// Styrestrømsavgang eller normal avgang for hver kurs:
		for (KursKomponentType item : liste) {
			if (item.isStyrestromsikring()) {
				EnlinjeskjemaComposerModel.AvgangType type = EnlinjeskjemaComposerModel.AvgangType.Styring;
				AvgangStyring styring = (AvgangStyring)diagram.opprettAvgang(type, avgangIndex++);
				styring.init(item);
			} else {
				EnlinjeskjemaComposerModel.AvgangType type = EnlinjeskjemaComposerModel.AvgangType.Normal;
				AvgangNormal normal = (AvgangNormal)diagram.opprettAvgang(type, avgangIndex++);
				normal.init(item);
			}
		}
		
		// Ingen kurser i inntaksskap: direkte avgang med avgangsklemmer.
		if (liste.size() == 0 && getModel().isInntaksskap()) {
			List<KomponentType> komponentList = getModel().getAvgangsklemmer();
			if (komponentList!=null && komponentList.size()>0) {
				EnlinjeskjemaComposerModel.AvgangType type = EnlinjeskjemaComposerModel.AvgangType.DirekteAvgang;
				AvgangDirekte direkte = (AvgangDirekte)diagram.opprettAvgang(type, avgangIndex++);
				direkte.init(komponentList);
			}
		}
		else {
			// Every other case sets the model's terminal blocks to null, including an intake
			// cabinet that has courses.
			getModel().setAvgangsklemmer(null);
		}
		 				
		return composerModel;
	}		

	/**
	 * Returns referansemerke3 unchanged even when it is invalid; validation only writes log
	 * errors.
	 */
	protected String getAntallPoler(KomponentType komponent) {
		final String signatur = "getAntallPoler(KomponentType) ";
		String s = ""; 
		
		if (komponent != null) {
			s = komponent.getReferansemerke3();
		}
		else {
			logger.error(signatur+" - komponent == null");
		}
		
		// Pr. def er evt.antall poler angitt mellom 1 og 4:
		try {
			// A null component leaves s as "", so parseInt throws and the catch logs it. A value
			// such as "5" is logged as out of range but still returned.
			int i = Integer.parseInt(s);
			if (i < 1 || i > 4) {
				
				StringBuilder sb = new StringBuilder();
				
				sb.append(signatur);
				sb.append("komponent.getReferansemerke3() som skal ");
				sb.append("angi antall poler, angir et tall som er < 1 eller ");
				sb.append("> 4. Dette er pr. def 'ikke rett'. antall poler=");
				sb.append(String.valueOf(i));
				
				logger.error(signatur+sb.toString());
			}
		}
		catch (Exception e) {

			StringBuilder sb = new StringBuilder();
			
			sb.append(signatur);
			sb.append("komponent.getReferansemerke3() som skal ");
			sb.append("angi antall poler, er ikke et tall. ");
			sb.append("komponent.getReferansemerke3()=");
			sb.append(s);

			logger.error(signatur+sb.toString());
		}			

		return s;
	}
}
