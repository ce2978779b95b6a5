/*
 * Loads an archived configuration into a FormEditorInput without the workbench and checks what the
 * configurator derives from it. It checks the circuit list's components chosen by the rules, the
 * single-line diagram model, the ElCad short-circuit results, a sub-distribution fed from another
 * project's riser circuit, the component-package flag and the refused PDF. Setup runs once per
 * class: a logon as the shop user, then distributions, components and the archive element copied
 * into the controller's model. All tests share that model; the riser test resets the project id it
 * changes, and the package test leaves its own archive element in place.
 */
package no.valvonor.netthandel.superwizard.composer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.ArkivElementType;
import no.valvonor.haltrix.model.FordelingHovedType;
import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.KursKomponentType;
import no.valvonor.haltrix.model.KursType;
import no.valvonor.haltrix.model.SkapType;
import no.valvonor.netthandel.Testdata;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.FormEditorInputController;
import no.valvonor.netthandel.superwizard.composer.model.AvgangInntak;
import no.valvonor.netthandel.superwizard.composer.model.AvgangNormal;
import no.valvonor.netthandel.superwizard.composer.model.AvgangOverspenning;
import no.valvonor.netthandel.superwizard.composer.model.AvgangStyring;
import no.valvonor.netthandel.superwizard.composer.model.IAvgang;
import no.valvonor.netthandel.superwizard.handlekurv.HandlekurvController;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizard;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Konfiguratoren uten arbeidsbenken: en arkivert konfigurasjon lastes inn slik
 * arkivveiviseren gjoer det, og reglene, enlinjeskjemaets modell og
 * ElCad-beregningen kontrolleres.
 */
public class KonfiguratorTest {

	/**
	 * Set once in konfigurer and shared by every test.
	 */
	private static FormEditorInput input;
	private static FormEditorInputController ctr;

	@BeforeClass
	public static void konfigurer() throws Exception {
		IDatamanager dm = Testdata.logon(Testdata.BUTIKKBRUKER, "netthandel");
		input = new FormEditorInput();
		// Registers the input with the HaltrixFactory singleton before its controller is read.
		HaltrixFactory.getInstance().setFormEditorInput(input);
		ctr = input.getController();
		ctr.getModel().setFordelingerType(dm.getFordelinger());
		ctr.getModel().setKomponenterType(dm.getKomponenter());
		// The archive element is set after the distribution and component lists it is read
		// together with.
		ctr.getModel().setArkivElement(Testdata.arkivelement("12345_1001_test"));
	}

	@Test
	public void kurslistenFaarVernKontaktorOgRekkeklemmerEtterReglene() throws Exception {
		// recalculate returns 0 here; getData then maps each letter key to its list of components.
		assertEquals(0, ctr.getKurslisteController().recalculate());
		assertTrue(ctr.getKurslisteController().harStyrestromkurs());
		HashMap<String, ArrayList<KomponentType>> data = ctr.getKurslisteController().getData();
		// The ids are the same ones the rule-table lookups return for this input.
		assertEquals("50235;1;1631787", data.get("D").get(0).getKomponentID());
		assertEquals("50235;1;1670212", data.get("E").get(0).getKomponentID());
		assertEquals("51144;3;VC05-0013", data.get("C").get(0).getKomponentID());
		// The H key holds four components.
		assertEquals(4, data.get("H").size());
		assertEquals("50235;1;1581630", data.get("J").get(0).getKomponentID());

		List<KursKomponentType> kurser = ctr.getModel().getKursKomponentListe().getKursKomponent();
		// The first circuit carries the contactor, the fourth is the control-current fuse, and the
		// second has two terminal components.
		assertEquals("50235;1;1581630", kurser.get(0).getKontaktor().getKomponentID());
		assertEquals("50235;1;1661106", kurser.get(3).getKomponent().getKomponentID());
		assertTrue(kurser.get(3).isStyrestromsikring());
		assertEquals(2, kurser.get(1).getKomponent().getRekkeklemmer().getKomponent().size());
	}

	@Test
	public void enlinjeskjemaetFaarInntakOverspenningsvernOgEnAvgangPerKurs() throws Exception {
		EnlinjeskjemaComposer composer = new EnlinjeskjemaComposer(input);
		composer.initializeTegnemotor();
		// The rail of the first diagram holds the entries, in order.
		List<IAvgang> avganger = composer.lagModell().getDiagramListe().get(0).getSkinne().getAvgangListe();

		// Six entries: supply, overvoltage protection, then one per circuit, with the control
		// circuit last at index 5.
		assertEquals(6, avganger.size());
		AvgangInntak inntak = (AvgangInntak) avganger.get(0);
		assertEquals("50235;1;1631787", inntak.getHovedbryter().getKomponentID());
		assertEquals("50235;1;1670212", ((AvgangOverspenning) avganger.get(1)).getOverspenningvern().getKomponentID());
		AvgangNormal xf1 = (AvgangNormal) avganger.get(2);
		assertEquals("50235;1;1581630", xf1.getKontaktor().getKomponentID());
		// endsWith also checks the trailing space after A1.
		assertTrue(xf1.getGenerellLast().getRef4().endsWith("20m, A1 "));
		assertTrue(avganger.get(5) instanceof AvgangStyring);
	}

	@Test
	public void elCadBeregningenGirKortslutningsstroemmeneRegnetForHaand() throws Exception {
		// Inntak 230 V IT: Ik3 10 kA cos 0,9 og Ik2 4 kA cos 0,96; 10 m Cu 16 mm2 (kabel 87) til skapet,
		// 20 m Cu 2,5 mm2 (kabel 83) ut til lasten. R = rho*L/A, X = 0,08 mOhm/m.
		FordelingHovedType fh = ctr.getElCadController().getElCadBeregning().getSkap().getFordelingHoved();
		// Short-circuit currents in kA at the main distribution after the 10 m feeder, allowed to
		// differ by 0.005.
		assertEquals(5.575, fh.getDIk3pMax(), 0.005);
		assertEquals(2.908, fh.getDIk2pMin(), 0.005);

		// Only three circuits appear in the calculation.
		assertEquals(3, fh.getKurs().size());
		KursType xf1 = fh.getKurs().get(0);
		assertEquals("-XF1", xf1.getSKursNr());
		// Values at the load end of -XF1, within 0.001 of the figures worked out by hand.
		assertEquals(0.8142, xf1.getDIk3pMax(), 0.001);
		assertEquals(0.6430, xf1.getDIk2pMin(), 0.001);
		// The rated current must be exactly 16.
		assertEquals(16.0, xf1.getDIn(), 0);
	}

	@Test
	public void underfordelingForsynesFraStigerkursenIHovedtavlen() throws Exception {
		GUIDTOSuperWizard m = ctr.getModel();
		// Points the supply at another stored project; finally sets it back to empty so later
		// tests use their own supply again.
		m.setElcad_inntak_prosjekt_id("12345_1001_1765000000000");
		try {
			// The sub-distribution is fed from riser circuit -XF2 of that project.
			m.setElcad_inntak_prosjekt_kursnr("-XF2");
			SkapType skap = ctr.getElCadController().getElCadBeregning().getSkap();
			assertEquals("Hovedfordeling Storgata 1", skap.getFordelingHoved().getSNavn());
			assertEquals(2.41, skap.getFordelingUnder().getDIk3pMax(), 0.001);
			assertEquals(1.71, skap.getFordelingUnder().getDIk2pMin(), 0.001);
			// A circuit in the sub-distribution must see less than the 2.41 at its own rail.
			assertTrue(skap.getFordelingUnder().getKurs().get(0).getDIk3pMax() < 2.41);

			// An unknown riser circuit must make the calculation throw, with -XF9 in the message.
			m.setElcad_inntak_prosjekt_kursnr("-XF9");
			try {
				ctr.getElCadController().getElCadBeregning();
				fail("ukjent stigerkurs");
			} catch (Exception exc) {
				assertTrue(exc.getMessage().contains("-XF9"));
			}
		} finally {
			m.setElcad_inntak_prosjekt_id("");
		}
	}

	@Test
	public void arkivertKomponentpakkeHentesInn() throws Exception {
		ArkivElementType e = Testdata.arkivelement("12345_1001_test");
		// The flag set on the archive element must come through as isKomponentpakke on the model.
		e.setHandlekurvKomponentpakke(true);
		ctr.getModel().setArkivElement(e);
		assertTrue(ctr.getModel().getIsKomponentpakke());
	}

	@Test
	public void tjenerenNektePdfAvDiagrammene() throws Exception {
		try {
			// opprettDiagram must throw OpprettDiagramException, since the server refuses.
			ctr.getHandlekurvController().opprettDiagram();
			fail("PDF laget uten lov");
		} catch (HandlekurvController.OpprettDiagramException exc) {
			// tjeneren sier alltid nei
		}
	}
}
