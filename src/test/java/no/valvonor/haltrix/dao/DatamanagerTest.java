/*
 * Integration tests that log on once as the shop user and drive the data manager end to end. They
 * cover logon data and cached project types, saving, listing and deleting projects and archive
 * elements, the rule tables, material-list totals, expression-backed values and the refused local
 * PDF save. Every test shares the static data manager set in the class setup. A separate
 * Datamanager, logged on as the administrator, checks that one user's rows are hidden from and not
 * deletable by another. Ids ending in the current time keep runs from colliding with rows already
 * on the server.
 */
package no.valvonor.haltrix.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;

import no.valvonor.haltrix.evaluator.EvaluatorException;
import no.valvonor.haltrix.model.ArkivElementListeType;
import no.valvonor.haltrix.model.FordelingType;
import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.KomponenterType;
import no.valvonor.haltrix.model.ProjectType;
import no.valvonor.haltrix.model.RegelmotorObjektKlemmerType;
import no.valvonor.haltrix.model.RegelmotorObjektOverSpenningVernType;
import no.valvonor.haltrix.model.ShapeType;
import no.valvonor.haltrix.util.Magician;
import no.valvonor.netthandel.Testdata;
import no.valvonor.netthandel.dialog.logon.LogonWorker;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.superwizard.regler.Regelmotor;
import no.valvonor.netthandel.superwizard.regler.dto.Kontaktor;
import no.valvonor.netthandel.superwizard.regler.dto.Vern;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Haltrix-tjeneren (PostgreSQL med db/) gjennom koden som bruker den.
 */
public class DatamanagerTest {

	/**
	 * Shared by every test; set once by logon() before any test runs.
	 */
	private static IDatamanager dm;

	@BeforeClass
	public static void logon() throws Exception {
		// Goes through the program's own LogonWorker, so dm is whatever the Controller holds after
		// that logon.
		dm = Testdata.logon(Testdata.BUTIKKBRUKER, "netthandel");
	}

	@Test
	public void paaloggingGirBrukerdataOgHurtiglagrerMalprosjekter() throws Exception {
		assertEquals("12345", dm.getModel().getLogonData().getSession().getCompanyDERPId());
		assertEquals("Storgata 1", dm.getModel().getLogonData().getUser().getCompanyAdr12());
		// assertSame rather than assertEquals: a second lookup of the same project type must
		// return the identical cached object.
		assertSame(dm.getProjectType("LAYOUT_KOMPONENTER"), dm.getProjectType("LAYOUT_KOMPONENTER"));
		try {
			// A wrong password must reach the caller as a DatamanagerException wrapped in the
			// InvocationTargetException that run throws.
			new LogonWorker(Testdata.BUTIKKBRUKER, "feil").run(new NullProgressMonitor());
			fail("feil passord ble godtatt");
		} catch (InvocationTargetException exc) {
			assertTrue(exc.getCause() instanceof Datamanager.DatamanagerException);
		}
	}

	@Test
	public void prosjektLagresHentesListesOgSlettes() throws Exception {
		// The time suffix gives each run its own project id; the fixed prefix is also the search
		// key for the last-used list below.
		String id = "12345_1001_" + System.currentTimeMillis();
		dm.newProject(id);
		dm.newDiagram("Layoutskjema test", "layout");
		dm.newShape("Layoutskjema test", "Boks(1)", 10, 20, 30, 40);
		dm.saveProject(id);

		// Listing by the prefix with a limit of 1 must yield exactly the project just saved as its
		// first entry.
		assertEquals(id, dm.getLastUsedProjectsList("12345_1001_", 1).getProject().get(0).getProjectid());
		// A new Datamanager reads the project from the server rather than from dm's memory, so a
		// stored height of 40 shows the shape was saved.
		ProjectType fraTjeneren = new Datamanager().getProjectType(id);
		ShapeType boks = fraTjeneren.getDiagram().get(0).getShapes().getShape().get(0);
		assertEquals(Integer.valueOf(40), boks.getFrame().getHeight().getValue());

		// The administrator's delete must leave the shop user's project in place, so existsProject
		// is still true afterwards.
		administrator().deleteProject(id);
		assertTrue("en annen brukers prosjekt ble slettet", dm.existsProject(id));
		dm.deleteProject(id);
		assertFalse(dm.existsProject(id));
		// After the owner's delete, even a limit of 50 finds nothing for that exact id.
		assertEquals(0, dm.getLastUsedProjectsList(id, 50).getProject().size());
	}

	@Test
	public void arkivelementLagresSoekesOgSlettes() throws Exception {
		// naa is both the id suffix and the centre of the search window, for example a save at
		// 1000000 ms is searched from 940000 to 1060000.
		long naa = System.currentTimeMillis();
		String id = "12345_1001_" + naa;
		dm.lagreArkivElement(Testdata.arkivelement(id));

		ArkivElementListeType funnet = dm.getArkivElementer("testtav", String.valueOf(naa - 60000), String.valueOf(naa + 60000));
		assertTrue(funnet.getListe().stream().anyMatch(e -> id.equals(e.getHandelsprosjektId())));
		// For this search the two counts on the result must be equal.
		assertEquals(funnet.getLevert(), funnet.getMulige());
		// An unmatched reference over the whole range from 0 returns a count of zero instead of
		// throwing.
		assertEquals(0, dm.getArkivElementer("ingen slik referanse", "0", String.valueOf(naa + 60000)).getMulige());
		Datamanager admin = administrator();
		// Archive elements belong to their user: the administrator gets null, and its delete below
		// leaves the element readable by the owner.
		assertNull("en annen brukers arkiv ble vist", admin.getArkivElement(id));
		admin.deleteArkivElement(id);
		assertEquals("50000-1-1703011", dm.getArkivElement(id).getFordelingId());

		// Only the owner's delete removes the element, after which the lookup returns null.
		dm.deleteArkivElement(id);
		assertNull(dm.getArkivElement(id));
	}

	@Test
	public void regeltabellene() throws Exception {
		// Regelmotor is a singleton; each expected value below is a row in the server's rule
		// tables.
		Regelmotor regler = Regelmotor.getInstance();
		// Every input field narrows the terminal rule; the main breaker id is the one also
		// expected in the circuit list elsewhere.
		RegelmotorObjektKlemmerType inntak = dm.getObjectFactory().createRegelmotorObjektKlemmerType();
		inntak.setInputInntakSystem("230V IT");
		inntak.setInputInntakLederAntall("2");
		inntak.setInputInntakLeder("Cu");
		inntak.setInputInntakLederTverrsnitt("6-35");
		inntak.setInputVarenummerHovedbryter("50235;1;1631787");
		assertEquals("51144;3;VC05-0013", regler.getKlemmer(inntak).getOutputKlemme1Varenummer());

		// Same input with an unknown main breaker id: getKlemmer on dm must throw rather than
		// return an empty result.
		inntak.setInputVarenummerHovedbryter("50235;1;9999999");
		try {
			dm.getKlemmer(inntak);
			fail("klemmeregel uten treff");
		} catch (Datamanager.DatamanagerException exc) {
			// ingen regel for ukjent hovedbryter
		}

		// This rule object takes int inputs, unlike the string inputs of the terminal rule.
		RegelmotorObjektOverSpenningVernType ov = dm.getObjectFactory().createRegelmotorObjektOverSpenningVernType();
		ov.setInputInntakSystem("IT");
		ov.setInputInntakLederAntall(2);
		ov.setInputInntakAmpere(63);
		ov.setInputInntakFabrikat("ABB");
		assertEquals("50235;1;1670212", regler.getOverspenningsvernListe(ov).getRegelmotorObjektOverSpenningVern().get(0)
				.getOutputOverspenningsvernVarenummer());

		assertEquals("50235;1;1661106", regler.getStyrestrømsVernId("ABB"));
		assertEquals("50235;1;1581630", regler.getKontaktorid(vern(2, 16), kontaktor("ABB", false)));
		assertEquals("ABB", regler.getDefaultFabrikat().getVern());
		// The filter keeps cable 191 and get() throws if it is absent, so the assertion checks
		// that the cable is in the list.
		assertEquals(191, regler.getKabler().getNettDokKabler().stream().filter(k -> k.getLLnr() == 191).findFirst().get().getLLnr());
	}

	@Test
	public void prisSummererPrislistenForKomponentpakkeOgFerdigbygget() throws Exception {
		// Project and distribution exist only in memory; lagreMaterialliste returns the computed
		// total as a double.
		ProjectType p = dm.getObjectFactory().createProjectType();
		p.setProjectid("12345_1001_pris");
		FordelingType f = dm.getObjectFactory().createFordelingType();
		f.setFordelingID("50000-1-1703011");
		KomponenterType liste = dm.getObjectFactory().createKomponenterType();
		liste.getKomponent().add(komponent("50235;1;1661116", 3));
		liste.getKomponent().add(komponent("50235;1;1631787", 1));

		// Price list "2" must give 4950 + 3 * 200 + 1598 = 7148 and list "3" 7900 + 810 + 2157 =
		// 10867; the factor 3 matches the quantity of the first component.
		assertEquals(4950 + 3 * 200 + 1598, dm.lagreMaterialliste(p, f, liste, "2"), 0.001);
		assertEquals(7900 + 3 * 270 + 2157, dm.lagreMaterialliste(p, f, liste, "3"), 0.001);

		// One component without a price makes the whole call throw rather than count it as zero.
		liste.getKomponent().add(komponent("50235;1;0000000", 1));
		try {
			dm.lagreMaterialliste(p, f, liste, "3");
			fail("komponent uten pris");
		} catch (Datamanager.DatamanagerException exc) {
			// mangler pris
		}
	}

	@Test
	public void verdierMedOgUtenUttrykk() throws Exception {
		ProjectType p = dm.getObjectFactory().createProjectType();
		p.setProjectid("UTTRYKK");
		// The project is only made active, never saved, so the diagram and shape stay in memory.
		dm.setActiveProject(p);
		dm.newDiagram("Enlinjeskjema test", "enlinje");
		dm.newShape("Enlinjeskjema test", "A(1)", 10, 20, 100, 50);
		dm.newText("Enlinjeskjema test", "A(1)", "T1", 5, 5, -1, -1, "Hei");
		// An object id is a path of diagram, shape and property names joined by '*', with names in
		// brackets.
		String oid = "Diagram[Enlinjeskjema test]*Shape[A(1)]";
		HaltrixFactory f = HaltrixFactory.getInstance();

		assertEquals(10, f.getValue(oid + "*Frame*X", Integer.class));
		// The test sets no text size, so 8 comes from the shape as created.
		assertEquals(8, f.getValue(oid + "*TextFormat*Size", Integer.class));
		assertEquals("Hei", f.getValue(oid + "*DrawObjects*Text[T1]*String", String.class));
		// A property that was never set reads as null, not zero.
		assertNull(f.getValue(oid + "*DrawObjects*Text[T1]*Align", Integer.class));

		ShapeType a = dm.getShapeType("Enlinjeskjema test", "A(1)");
		// The expression reads Width (100) and returns half of it, so X evaluates to 50; the
		// newline goes through replaceCRWithCode before being stored.
		a.getFrame().getX().setExpression(dm.replaceCRWithCode("int w = (Integer) dm.getValue(\"" + oid
				+ "*Frame*Width\", Integer.class).getValue();\nreturn w / 2;"));
		// Marks X dirty so the next read takes the new expression into account.
		dm.setDirty(oid + "*Frame*X", true);
		assertEquals(50, f.getValue(oid + "*Frame*X", Integer.class));

		// An expression returning a String for an Integer property must end in an
		// EvaluatorException.
		a.getFrame().getX().setExpression("return \"ikke et tall\";");
		try {
			f.getValue(oid + "*Frame*X", Integer.class);
			fail("uttrykk av feil type");
		} catch (EvaluatorException exc) {
			// kompileringsfeil
		}
	}

	@Test
	public void tjenerenGirIkkeLovTilAaLagrePdfLokalt() throws Exception {
		Magician m = new Magician();
		// The same seed is refused twice: the server throws DatamanagerException, and the local
		// checkMagicNumber returns false.
		long seed = m.makeMagicSeed();
		try {
			dm.accessLagreDiagramLokalt(String.valueOf(seed));
			fail("tilgang gitt");
		} catch (Datamanager.DatamanagerException exc) {
			// alltid nei
		}
		assertFalse(m.checkMagicNumber(seed));
	}

	/** En annen bruker, paalogget paa sin egen Datamanager. */
	private static Datamanager administrator() throws Exception {
		// A separate Datamanager so that dm's logon stays untouched; the password is hashed and
		// encoded before logonUser gets it.
		Datamanager admin = new Datamanager();
		admin.logonUser(Testdata.ADMINISTRATOR, admin.SHAHashAndBASE64Encode("admin"), "test");
		return admin;
	}

	/**
	 * Builds a component line with an id and a quantity for the price tests.
	 */
	private static KomponentType komponent(String id, int antall) {
		KomponentType k = new KomponentType();
		k.setKomponentID(id);
		k.setAntall(antall);
		return k;
	}

	/**
	 * Protection input for the contactor rule: pole count and ampere rating.
	 */
	private static Vern vern(int poler, int ampere) {
		Vern v = new Vern();
		v.setAntallPoler(poler);
		v.setAmpere(ampere);
		return v;
	}

	/**
	 * Contactor input for the rule lookup: make and the modular flag.
	 */
	private static Kontaktor kontaktor(String fabrikat, boolean modulaer) {
		Kontaktor k = new Kontaktor();
		k.setFabrikat(fabrikat);
		k.setModulaer(modulaer);
		return k;
	}
}
