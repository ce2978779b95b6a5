/*
 * Builds the front-view layout diagram of a distribution cabinet from template figures.
 * opprettDiagram creates an empty diagram, registers it with Handlekurv, opens it in an editor and
 * keeps its BackgroundPane under the diagram id. insertSKAP then draws the cabinet outline,
 * fields, active DIN rails and breaker boards, and the per-type insert methods draw each
 * component. Every drawing call ends in settInnMal, which fetches a figure by name, resizes it and
 * converts millimetre positions to diagram units before handing it to the inherited insert.
 */
package no.valvonor.netthandel.superwizard.composer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import no.valvonor.haltrix.model.DiagramType;
import no.valvonor.haltrix.model.FrameType;
import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.LayoutItemAvdekningType;
import no.valvonor.haltrix.model.LayoutItemDinSkinneType;
import no.valvonor.haltrix.model.LayoutItemFeltType;
import no.valvonor.haltrix.model.LayoutItemRammeType;
import no.valvonor.haltrix.model.RectangleType;
import no.valvonor.haltrix.model.ShapeType;
import no.valvonor.haltrix.model.TextType;
import no.valvonor.netthandel.editorinput.DiagramEditorInput;
import no.valvonor.netthandel.model.BackgroundPane;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.handlekurv.Handlekurv;

import org.apache.log4j.Logger;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 * Tegner layoutskjemaet: skapet sett forfra med felt, DIN-skinner og
 * effektbryterbrett, og hver komponent der plasseringskontrolleren
 * (PlasseringsKontrollerKomponenter) har plassert den (KomponentType.getX/getY).
 * <p>
 * Malfigurene hentes fra templatprosjektet {@link #TEMPLAT}. En komponent tegnes
 * som en kopi av figuren <code>&lt;LayoutDiagramID&gt;(1)</code>.
 * Layoutdata er i mm relativt til skapets øvre venstre hjørne; de skaleres
 * med {@link #SKALA} og forskyves med {@link #ORIGO_X}/{@link #ORIGO_Y}.
 * Komponenter og skinner sentreres vertikalt om skinnens y.
 */
public class LayoutskjemaComposerBase extends ComposerBase {

	private static final Logger logger = Logger.getLogger(LayoutskjemaComposerBase.class);

	/**
	 * Name of the template project passed to the inherited initialiser; it is also the name
	 * settInnMal reports when a figure is missing.
	 */
	public static String TEMPLAT = "LAYOUT_KOMPONENTER";

	/** Diagramenheter pr. mm i layoutdata. */
	protected static final int SKALA = 2;
	/** Plassering av skapets øvre venstre hjørne i diagrammet. */
	protected static final int ORIGO_X = 200;
	/**
	 * With SKALA, a layout point (x, y) in mm lands at (200 + 2x, 100 + 2y) in the diagram, e.g.
	 * (30, 50) becomes (260, 200), before any vertical centring.
	 */
	protected static final int ORIGO_Y = 100;

	protected LayoutskjemaComposerBase() {
		super();
	}

	protected LayoutskjemaComposerBase(FormEditorInput editor) {
		super(editor);
	}

	/**
	 * Uses TEMPLAT as the template name, so the figures looked up later by settInnMal come from
	 * that project.
	 */
	public void initializeTegnemotor() throws Exception {
		initializeTegnemotor(TEMPLAT);
	}

	/**
	 * Accepts null for eListe and then starts a new list. The editor part just opened is appended
	 * and the same list returned, so several calls can collect into one list.
	 */
	public ArrayList<IEditorPart> opprettDiagram(String diagramId, ArrayList<IEditorPart> eListe) throws Exception {
		if (eListe == null) {
			eListe = new ArrayList<IEditorPart>();
		}
		DiagramType l1diagram = d.getObjectFactory().createDiagramType();
		l1diagram.setShapes(d.getObjectFactory().createShapesType());
		l1diagram.setComments("DemasNetthandel");
		l1diagram.setTemplate("layout");
		l1diagram.setDiagramid(diagramId);
		// Created and accessed both come from one Date, so the two timestamps are identical.
		Date currentDateTime = Calendar.getInstance().getTime();
		l1diagram.setCreated(d.makeXMLGregorianCalendar(currentDateTime));
		l1diagram.setAccessed(d.makeXMLGregorianCalendar(currentDateTime));

		// The pane is built with the project id of Handlekurv's current item, so a current item
		// must exist before this runs.
		Handlekurv.getInstance().addDiagram(l1diagram);
		String pid = Handlekurv.getInstance().getItem().getProsjektId();
		BackgroundPane l1backgroundPane = new BackgroundPane(pid, l1diagram);

		IWorkbench bench = PlatformUI.getWorkbench();
		// getActiveWorkbenchWindow() returns null off the UI thread, so this must run on the UI
		// thread; the true flag makes openEditor activate the new editor.
		IWorkbenchPage page = bench.getActiveWorkbenchWindow().getActivePage();
		IEditorPart iEditorPart = page.openEditor(new DiagramEditorInput(l1backgroundPane), "no.valvonor.netthandel.editor.DemasEditor", true);

		// The pane is kept under diagramId, the same id settInnMal later passes to insert with
		// each figure.
		map.put(diagramId, l1backgroundPane);
		eListe.add(iEditorPart);
		return eListe;
	}

	/**
	 * Tegner skapet fra layouten til valgt fordeling: omriss (bredde x høyde),
	 * feltene, de aktive DIN-skinnene (etter hengsling) og effektbryterbrettene.
	 * Bruker bare FordelingType (også fra layoutverktøyet).
	 */
	public void insertSKAP(String diagramid) throws Exception {
		// The outline is placed at the cabinet origin, top-aligned rather than centred, and sized
		// to the distribution's width and height in mm.
		settInnMal(diagramid, "SKAP(1)", 0, 0, false, valgtFordelingType.getBredde(), valgtFordelingType.getHoeyde());
		for (LayoutItemFeltType felt : valgtFordelingType.getLayoutItem().getLayoutItemFelt()) {
			// Fields with zero width or height are not drawn, but their frame, rails and boards
			// below are still processed.
			if (felt.getW() > 0 && felt.getH() > 0) {
				settInnMal(diagramid, "FELT(1)", felt.getX(), felt.getY(), false, felt.getW(), felt.getH());
			}
			LayoutItemRammeType ramme = felt.getLayoutItemRamme();
			if (ramme == null) {
				continue;
			}
			for (LayoutItemDinSkinneType skinne : ramme.getDINSkinne()) {
				if (erAktiv(skinne)) {
					// The rail spans the component area plus the same margin on both sides:
					// KomponentXStart 10 and KomponentW 200 give 220 mm, or 440 units. Height 0
					// keeps the template height, and the rail is centred on its y like the
					// components on it.
					int lengde = 2 * skinne.getKomponentXStart() + skinne.getKomponentW();
					settInnMal(diagramid, "DINSKINNE(1)", skinne.getX(), skinne.getY(), true, lengde, 0);
				}
			}
			for (LayoutItemAvdekningType brett : ramme.getEffektBryterBrett()) {
				// Boards take their width from the layout and keep the template height, aligned at
				// their top edge rather than centred.
				settInnMal(diagramid, "EFFEKTBRYTERBRETT(1)", brett.getX(), brett.getY(), false, brett.getW(), 0);
			}
		}
	}

	/** Samme utvalg av skinner som plasseringskontrolleren får (V/H etter hengsling). */
	private boolean erAktiv(LayoutItemDinSkinneType skinne) {
		String id = skinne.getKomponentId();
		// A null isVenstreHengslet counts as not left-hinged. Ids that are null or "FOO" are
		// always active, "V" only when left-hinged, "H" only otherwise, and any other id never;
		// for example, with the hinge false, a rail with id "V" is skipped.
		boolean venstre = isVenstreHengslet != null && isVenstreHengslet.booleanValue();
		return id == null || id.compareTo("FOO") == 0
				|| (id.compareTo("V") == 0 && venstre) || (id.compareTo("H") == 0 && !venstre);
	}

	/**
	 * Tegner komponenten som figuren &lt;LayoutDiagramID&gt;(1) på skinnen og x-posisjonen
	 * plasseringskontrolleren har beregnet. Tekst 0 = referansemerke1+indeks,
	 * tekst 1 = referansemerke2 (hvis figuren har den).
	 */
	private HaltrixShape settInnKomponent(String diagramid, KomponentType k) throws Exception {
		String lid = k.getLayoutDiagramID();
		// Only the part before the first '|' names the figure, e.g. "ABC|x" gives figure "ABC(1)";
		// LayoutDiagramID must not be null here.
		if (lid.contains("|")) {
			lid = lid.substring(0, lid.indexOf('|'));
		}
		// Missing reference marks become empty strings, and these still overwrite the figure's
		// first two text objects, because both texts are always passed on.
		String ref1 = k.getReferansemerke1() != null ? getRef1(k) : "";
		String ref2 = k.getReferansemerke2() != null ? getRef2(k) : "";
		// The guard avoids building the debug string when debug logging is off.
		if (logger.isDebugEnabled()) {
			logger.debug("settInnKomponent() " + lid + " " + ref1 + " skinne=" + k.getSkinneId() + " [" + k.getX() + "," + k.getY() + "]");
		}
		// Width and height 0 keep the template size, and the figure is centred on the component's
		// y, the rail line the placement assigned.
		return settInnMal(diagramid, lid + "(1)", k.getX(), k.getY(), true, 0, 0, ref1, ref2);
	}

	/**
	 * Setter inn en kopi av malfiguren. x, y, bredde og hoeyde er i mm (layoutdata);
	 * midtstill sentrerer figuren vertikalt om y. Bredde/hoeyde &gt; 0 endrer størrelsen
	 * på figuren og dens første rektangel. Tekstene fyller tekstobjektene i rekkefølge.
	 */
	private HaltrixShape settInnMal(String diagramid, String shapeid, int x, int y, boolean midtstill,
			int bredde, int hoeyde, String... tekster) throws Exception {
		// A missing figure is logged and raised as an exception, which propagates out of
		// insertSKAP and every per-type insert method.
		ShapeType shapeType = hentShape(shapeid);
		if (shapeType == null) {
			String msg = "Finner ikke figuren " + shapeid + " i " + TEMPLAT;
			logger.error(msg);
			throw new Exception(msg);
		}
		FrameType frame = shapeType.getFrame();
		List<RectangleType> rektangler = shapeType.getDrawObjects().getRectangle();
		// Only the frame and the first rectangle are resized; further rectangles and texts keep
		// the template geometry, and a value of 0 or less leaves that dimension unchanged.
		if (bredde > 0) {
			frame.getWidth().setValue(bredde * SKALA);
			if (!rektangler.isEmpty()) {
				rektangler.get(0).getWidth().setValue(bredde * SKALA);
			}
		}
		if (hoeyde > 0) {
			frame.getHeight().setValue(hoeyde * SKALA);
			if (!rektangler.isEmpty()) {
				rektangler.get(0).getHeight().setValue(hoeyde * SKALA);
			}
		}
		// The height is read after any resize, so centring uses the new height, and a null height
		// counts as 0, which removes the offset. Example: template height 15, y = 50 and midtstill
		// give 100 + 100 - 7 = 193, the half being integer-divided.
		int h = frame.getHeight().getValue() != null ? frame.getHeight().getValue() : 0;
		frame.getX().setValue(ORIGO_X + x * SKALA);
		frame.getY().setValue(ORIGO_Y + y * SKALA - (midtstill ? h / 2 : 0));
		List<TextType> tekstobjekter = shapeType.getDrawObjects().getText();
		// Texts fill the text objects by position up to the shorter list: extra texts are dropped,
		// and extra text objects keep the template text.
		for (int i = 0; i < tekster.length && i < tekstobjekter.size(); i++) {
			tekstobjekter.get(i).getString().setValue(tekster[i]);
		}
		// slist lives beyond this call, so it is emptied first to hand insert exactly this one
		// figure.
		slist.clear();
		slist.add(shapeType);
		return insert(diagramid, slist);
	}

	/** Kortslutningsvernet (skuffkomponent) og OT125_160M3_ABB; nr brukes ikke. */
	public HaltrixShape insertOT125_160M3_ABB(int nr, String diagramid, KomponentType k) throws Exception {
		return settInnKomponent(diagramid, k);
	}

	// Én metode pr. komponenttype slik LayoutskjemaComposer kaller dem; figuren velges fra LayoutDiagramID.
	public HaltrixShape insert3PT1(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	/**
	 * None of these methods uses its own name. Each resolves the figure from the component's
	 * LayoutDiagramID, so the drawing depends only on k, and all share settInnKomponent's rules
	 * for null ids and missing figures.
	 */
	public HaltrixShape insertBRYTER(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertCHINTJFA2(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertCHINTJFA3(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertCHINT_A2(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertCHINT_A3(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertCHINT_A4(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertCHINT_DZ158_3P(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertCHINT_DZ158_4P(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertCHINT_NM8_125_3P(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertDS201202C(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertDS202640A(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertDS203640A(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertDS204640A(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertE251_230(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertETN2P(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertF202(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertF204(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertFCN_2P(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertIDA2P(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertIDA4P(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	/**
	 * The terminal variants differ only in name; position comes from k.getX() and k.getY(), and
	 * the texts from its reference marks.
	 */
	public HaltrixShape insertKLEMME_DOBBEL_GRAA_50(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertKLEMME_DOBBEL_YG_150(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertKLEMME_DOBBEL_YG_240(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertKLEMME_DOBBEL_YG_50(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertKLEMME_DOBBEL_YG_95(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertKLEMME_ENKEL_BLAA_150(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertKLEMME_ENKEL_BLAA_240(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertKLEMME_ENKEL_BLAA_50(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertKLEMME_ENKEL_BLAA_95(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertKLEMME_ENKEL_GRAA_150(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertKLEMME_ENKEL_GRAA_240(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertKLEMME_ENKEL_GRAA_50(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertKLEMME_ENKEL_GRAA_95(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertKLEMME_ENKEL_YG_150(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertKLEMME_ENKEL_YG_240(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertKLEMME_ENKEL_YG_50(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertKLEMME_ENKEL_YG_95(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertKLEMME_TRIPPEL_GRAA_50(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertKONTAKTOR_A26_40(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertKONTAKTOR_ESB20(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertKONTAKTOR_ESB40(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertKONTAKTOR_ICT_2NO(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertMM7596(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	/**
	 * As with all of them, the returned HaltrixShape is what the inherited insert gave back for
	 * the single figure placed.
	 */
	public HaltrixShape insertOT100_125F3_ABB(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertOT100_125F4_ABB(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertOT125_160M4_ABB(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertOT200_250E03P_ABB(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertOT200_250E04P_ABB(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertOT80F3_ABB(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertOT80F4N2_ABB(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertOVERSP_VERN(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertOVERSP_VERN_ABB(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertREKKE_KLEMME_SKILT(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertS22P(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertS23P(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertS24P(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertS752DR(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertS753DR(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertS754DR(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertS803S(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertS804S(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertSE_JFA2(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertSE_JFA3(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertSE_JFA4(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertSE_KV_2(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertSE_KV_3(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertSE_KV_4(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertSE_ME_3(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertSE_ME_4(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertSE_ML_2(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertSE_ML_3(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertSE_ML_4(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertSTIKK(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertTM15_12(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertTW1_1P(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertUIK16PEN(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertXLP_3P(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insertXLP_4P(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	/**
	 * Names starting with an underscore behave the same; the text on the figure comes from getRef1
	 * and getRef2 of the component, not from the method name.
	 */
	public HaltrixShape insert_PIT_2_5_PE_LL(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insert_PIT_2_5_PE_LN(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insert_PIT_4(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insert_PIT_4_BU(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insert_PIT_4_PE(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insert_ST_10(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insert_ST_10_BU(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insert_ST_10_PE(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insert_ST_16(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insert_ST_16_BU(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insert_ST_16_PE(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insert_ST_6(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	public HaltrixShape insert_ST_6_BU(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
	/**
	 * Like every delegate here, it throws if the template project lacks the figure
	 * <LayoutDiagramID>(1) for this component.
	 */
	public HaltrixShape insert_ST_6_PE(String diagramid, KomponentType k) throws Exception { return settInnKomponent(diagramid, k); }
}
