package no.valvonor.netthandel.superwizard;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.elcad.nettdok.NettDokBeregning;
import no.elcad.nettdok.Punkt;
import no.valvonor.haltrix.model.ElCadBeregningType;
import no.valvonor.haltrix.model.FeilType;
import no.valvonor.haltrix.model.FordelingHovedType;
import no.valvonor.haltrix.model.FordelingUnderType;
import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.KursKomponentType;
import no.valvonor.haltrix.model.KursType;
import no.valvonor.haltrix.model.NettDokKabelType;
import no.valvonor.haltrix.model.SkapType;
import no.valvonor.haltrix.util.ShowErrorDialog;
import no.valvonor.haltrix.util.ShowInfoDialog;
import no.valvonor.haltrix.util.ShowWarningDialog;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizard;
import no.valvonor.netthandel.superwizard.views.VelgStigerKursDialog;

import org.apache.log4j.Logger;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Kortslutningsberegningen av konfigurert fordeling. Inndata hentes fra
 * modellen, beregningen gjøres av ElCad NettDok og resultatet legges i en
 * ElCadBeregningType for rapporten. Kontrolleren velger også prosjektet til
 * hovedskapet og stigerkursen når fordelingen er ei underfordeling.
 */
public class ElCadController implements IController {
	private static final Logger logger = Logger.getLogger(ElCadController.class);

	/** Spenning for enfaselaster i V (fase-fase i IT/TT, fase-nøytral i TN). */
	private static final double ENFASE_SPENNING = 230;

	/** Karakteristikk og merkestrøm i referansemerke2, f.eks. "B16". */
	private static final Pattern VERN = Pattern.compile("^([A-Za-z]*)\\s*(\\d+(?:[.,]\\d+)?)");

	private FormEditorInputController controller = null;

	public ElCadController(FormEditorInputController controller) {
		this.controller = controller;
		reset();
	}

	@Override
	public void reset() {
	}

	/**
	 * Beregner kortslutningsstrømmer og spenningsfall for fordelingen og
	 * kursene. Er prosjektid for hovedskapet satt, er fordelingen ei
	 * underfordeling som forsynes fra stigerkursen i hovedskapet; ellers
	 * forsynes den fra inntaket.
	 */
	public ElCadBeregningType getElCadBeregning() throws Exception {
		GUIDTOSuperWizard m = controller.getModel();
		NettDokBeregning beregning = new NettDokBeregning(linjespenning(m.getInntakNettype()), ENFASE_SPENNING);
		SkapType skap = new SkapType();

		String prosjektid = m.getElcad_inntak_prosjekt_id();
		if (prosjektid != null && prosjektid.length() > 0) {
			SkapType hovedskap = HaltrixFactory.getInstance().getDatamanager().hentElCadBeregning(prosjektid);
			if (hovedskap == null || hovedskap.getFordelingHoved() == null) {
				throw new Exception("Finner ingen kortslutningsberegning for prosjektet " + prosjektid);
			}
			String kursnr = m.getElcad_inntak_prosjekt_kursnr();
			KursType stiger = null;
			for (KursType k : hovedskap.getFordelingHoved().getKurs()) {
				if (k.getSKursNr() != null && k.getSKursNr().equals(kursnr)) {
					stiger = k;
					break;
				}
			}
			if (stiger == null) {
				throw new Exception("Finner ikke stigerkursen '" + kursnr + "' i prosjektet " + prosjektid);
			}
			if (stiger.getDIk3pCos() <= 0 || stiger.getDIk2pCos() <= 0) {
				throw new Exception("Stigerkursen " + kursnr + " i prosjektet " + prosjektid
						+ " mangler cos for kortslutningsstr\u00f8mmene");
			}
			Punkt skinne = beregning.kilde(stiger.getDIk3pMax(), stiger.getDIk3pCos(), stiger.getDIk2pMin(),
					stiger.getDIk2pCos(), stiger.getDSpenningsfall());

			FordelingUnderType fu = new FordelingUnderType();
			fu.setSNavn("Underfordeling (stiger " + kursnr + ")");
			fu.setDIk3pMax(skinne.getIk3Max());
			fu.setDIk2pMin(skinne.getIk2Min());
			beregnKurser(beregning, skinne, fu.getKurs(), fu.getFeil());

			skap.setFordelingHoved(hovedskap.getFordelingHoved());
			skap.setFordelingUnder(fu);
		} else {
			Punkt inntak = beregning.kilde(m.getElcad_inntak_ik3pmax(), m.getElcad_inntak_ik3pcos(),
					m.getElcad_inntak_ik2pmin(), m.getElcad_inntak_ik2pcos(), 0);

			// Inntakskabelen belastes med dimensjonerende last ganger samtidighetsfaktoren.
			NettDokKabelType kabel = m.getKabel(Integer.parseInt(m.getElcad_inntak_kabel_nr()));
			if (kabel == null) {
				throw new Exception("Finner ikke inntakskabelen " + m.getElcad_inntak_kabel_nr());
			}
			double samtidighet = m.getElcad_inntak_kabel_samtidighetsfaktor() != null
					? m.getElcad_inntak_kabel_samtidighetsfaktor() : 1;
			double kW = m.getElcad_inntak_dimlastkw() != null ? m.getElcad_inntak_dimlastkw() * samtidighet : 0;
			boolean trefase = !"2".equals(m.getInntakAntalLedere());
			Punkt skinne = beregning.kabel(inntak, kabel.getSLederId(), kabel.getDTverrsnitt(),
					tall(m.getElcad_inntak_kabel_lengde()), kW, m.getElcad_inntak_dimlastcos(), trefase);

			FordelingHovedType fh = new FordelingHovedType();
			fh.setSNavn("Hovedfordeling");
			fh.setDIk3pMax(skinne.getIk3Max());
			fh.setDIk2pMin(skinne.getIk2Min());
			beregnKurser(beregning, skinne, fh.getKurs(), fh.getFeil());

			skap.setFordelingHoved(fh);
		}

		ElCadBeregningType elCadBeregning = new ElCadBeregningType();
		elCadBeregning.setSkap(skap);
		return elCadBeregning;
	}

	/**
	 * Beregner verdiene i enden av hver kurs som har kabel, og legger
	 * kursene og eventuelle feil i listene.
	 */
	private void beregnKurser(NettDokBeregning beregning, Punkt skinne, List<KursType> kurser, List<FeilType> feil)
			throws Exception {
		for (KursKomponentType kk : controller.getModel().getKursKomponentListe().getKursKomponent()) {
			NettDokKabelType kabel = kk.getKabel();
			KomponentType vern = kk.getKomponent();
			// Styrestrømkursen forsyner ingen last (og får standardkabel når den hentes fra arkivet).
			if (kabel == null || vern == null || kk.isStyrestromsikring()) {
				logger.info("Kurs " + kk.getRefMerke() + " uten kabel eller vern, eller styrestrømkurs, er ikke beregnet.");
				continue;
			}
			String karakteristikk = "";
			double in = 0;
			String ref2 = vern.getReferansemerke2();
			Matcher matcher = VERN.matcher(ref2 != null ? ref2 : "");
			if (matcher.find()) {
				karakteristikk = matcher.group(1);
				in = tall(matcher.group(2));
			}
			String ref3 = vern.getReferansemerke3();
			boolean trefase = "3".equals(ref3) || "4".equals(ref3);
			double lengde = tall(kk.getLengde());

			Punkt ende = beregning.kabel(skinne, kabel.getSLederId(), kabel.getDTverrsnitt(), lengde,
					tall(kk.getKW()), tall(kk.getCos()), trefase);

			KursType k = new KursType();
			k.setSKursNr(kk.getRefMerke());
			k.setSKursTekst(kk.getKursbetegnelse1());
			k.setSVern(ref2);
			k.setDIn(in);
			k.setSKabel(lagKabelinfo(1, kabel));
			k.setDLengde(lengde);
			k.setDIk3pMax(ende.getIk3Max());
			k.setDIk3pCos(ende.getIk3Cos());
			k.setDIk2pMin(ende.getIk2Min());
			k.setDIk2pCos(ende.getIk2Cos());
			k.setDSpenningsfall(ende.getSpenningsfall());
			kurser.add(k);

			String melding = beregning.kontrollerVern(ende, karakteristikk, in);
			if (melding != null) {
				feil.add(lagFeil(kk.getRefMerke(), melding));
			}
			melding = beregning.kontrollerSpenningsfall(ende);
			if (melding != null) {
				feil.add(lagFeil(kk.getRefMerke(), melding));
			}
		}
	}

	private static FeilType lagFeil(String kursnr, String melding) {
		FeilType f = new FeilType();
		f.setSSymbolFeil("Kurs " + kursnr + ": " + melding);
		return f;
	}

	/**
	 * Linjespenningen i V fra nettypen, f.eks. 230 for "230V IT".
	 */
	private static double linjespenning(String nettype) throws Exception {
		if (nettype == null || nettype.indexOf('V') < 1) {
			throw new Exception("Ukjent nettype " + nettype);
		}
		return Double.parseDouble(nettype.substring(0, nettype.indexOf('V')));
	}

	/**
	 * Tall fra tekst med desimalkomma eller -punktum; tom tekst gir 0.
	 */
	private static double tall(String s) {
		if (s == null || s.trim().length() == 0) {
			return 0;
		}
		return Double.parseDouble(s.trim().replace(',', '.'));
	}

	/**
	 * Lager kabelteksten som vises i skjermbildene og på diagrammene.
	 * 
	 * @param nivaa 1 gir teksten for kurstabellen, f.eks. "PFSP 3x2,5 Cu";
	 *            3 gir teksten for inntakskabelen med tverrsnittet til
	 *            jordleder/skjerm, f.eks. "PFSP 4x16/16 Cu"
	 * @param kabel kabelen; null gir ""
	 */
	public static String lagKabelinfo(int nivaa, NettDokKabelType kabel) {
		if (kabel == null) {
			return "";
		}
		DecimalFormat df = new DecimalFormat("0.##", new DecimalFormatSymbols(new Locale("no", "NO")));
		StringBuilder sb = new StringBuilder();
		if (kabel.getSKabelType() != null) {
			sb.append(kabel.getSKabelType());
			sb.append(" ");
		}
		sb.append(kabel.getLFaser());
		sb.append("x");
		sb.append(df.format(kabel.getDTverrsnitt()));
		if (nivaa >= 3 && kabel.getDTverrsnittJ() > 0) {
			sb.append("/");
			sb.append(df.format(kabel.getDTverrsnittJ()));
		}
		if (kabel.getSLederId() != null) {
			sb.append(" ");
			sb.append(kabel.getSLederId());
		}
		return sb.toString();
	}

	/**
	 * Lar brukeren velge prosjektet til hovedskapet. Dialogen henter
	 * kortslutningsberegningen for prosjektet og setter prosjektid i modellen.
	 */
	public void velgProsjektidForHovedfordeling() {
		HaltrixFactory.getInstance().openHaltrixProject(2, controller.getModel());
	}

	/**
	 * Lar brukeren velge stigerkursen blant kursene i hovedskapets beregning
	 * og setter kursnummeret i modellen.
	 */
	public void velgKursnrForStiger() {
		GUIDTOSuperWizard m = controller.getModel();
		String prosjektid = m.getElcad_inntak_prosjekt_id();
		if (prosjektid == null || prosjektid.length() == 0) {
			new ShowInfoDialog("Velg prosjektid for hovedskapet f\u00f8rst.").doIt();
			return;
		}
		try {
			SkapType skap = m.getProsjektKursliste().get(prosjektid);
			if (skap == null) {
				// Prosjektid fra et arkivert element: beregningen er ikke hentet ennå.
				skap = HaltrixFactory.getInstance().getDatamanager().hentElCadBeregning(prosjektid);
				if (skap == null) {
					new ShowWarningDialog("Finner ikke noen tidligere kortsluttningsberegninger for "
							+ "prosjektet med id lik " + prosjektid).doIt();
					return;
				}
				m.getProsjektKursliste().put(prosjektid, skap);
			}
			List<KursType> kurser = new ArrayList<KursType>();
			if (skap.getFordelingHoved() != null) {
				kurser = skap.getFordelingHoved().getKurs();
			}
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			VelgStigerKursDialog dlg = new VelgStigerKursDialog(shell, kurser);
			if (dlg.open() == Window.OK && dlg.getKurs() != null) {
				m.setElcad_inntak_prosjekt_kursnr(dlg.getKurs().getSKursNr());
			}
		} catch (Exception exc) {
			logger.error(exc);
			new ShowErrorDialog(exc).doIt();
		}
	}
}
