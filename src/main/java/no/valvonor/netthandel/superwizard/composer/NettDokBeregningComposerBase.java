/*
 * Builds one landscape short-circuit calculation report page from ready-made template shapes.
 * initializeTegnemotor loads the shape set named by TEMPLAT. opprettDiagram creates the empty
 * diagram, registers it and opens it in an editor. The insert methods then place shapes into that
 * diagram by its id through the inherited settInn. Fixed parts such as the header, footer and
 * table heading pass null for the position, while table rows get a Y value from radY, which limits
 * rows to 0..11.
 */
package no.valvonor.netthandel.superwizard.composer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import no.valvonor.haltrix.model.DiagramType;
import no.valvonor.haltrix.model.ElCadBeregningType;
import no.valvonor.haltrix.model.ShapeType;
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
 * Tegner rapporten fra kortslutningsberegningen (ElCad NettDok), liggende A4:
 * topptekst, bunntekst, datoblokk, anleggsinfo og en tabell med rad 0 for
 * fordelingen og rad 1..11 for kursene eller feilmeldingene.
 */
public class NettDokBeregningComposerBase extends ComposerBase {

	private static final Logger logger = Logger.getLogger(NettDokBeregningComposerBase.class);

	/**
	 * Name of the shape template set that is handed to the inherited initializeTegnemotor(String).
	 */
	public static String TEMPLAT = "NETTDOK_BEREGNING_KOMPONENTER";

	// Y-posisjon for rad n: offset + hoeyde * n (n = 0..11)
	private static final int RAD_OFFSET = 850;
	/**
	 * With these values row 0 sits at 850 and each further row adds 120, so row 11 lands at 850 +
	 * 1320 = 2170.
	 */
	private static final int RAD_HOEYDE = 120;

	protected NettDokBeregningComposerBase(FormEditorInput editor) {
		super(editor);
	}

	protected void initializeTegnemotor() throws Exception {
		initializeTegnemotor(TEMPLAT);
	}

	protected ArrayList<IEditorPart> opprettDiagram(String diagramId, ArrayList<IEditorPart> eListe) throws Exception {
		DiagramType diagram = d.getObjectFactory().createDiagramType();
		diagram.setShapes(d.getObjectFactory().createShapesType());
		diagram.setDiagramid(diagramId);
		diagram.setTemplate("nettdokLandscape");
		diagram.setComments("DemasNetthandel");
		// One Date feeds both timestamps, so a new diagram always has equal created and accessed
		// times.
		Date currentDateTime = Calendar.getInstance().getTime();
		diagram.setCreated(d.makeXMLGregorianCalendar(currentDateTime));
		diagram.setAccessed(d.makeXMLGregorianCalendar(currentDateTime));

		// The diagram is added to the Handlekurv singleton before the pane is built, and the pane
		// is bound to the project id of that singleton's current item.
		Handlekurv.getInstance().addDiagram(diagram);
		String prosjektid = Handlekurv.getInstance().getItem().getProsjektId();
		BackgroundPane backgroundPane = new BackgroundPane(prosjektid, diagram);

		IWorkbench bench = PlatformUI.getWorkbench();
		IWorkbenchPage page = bench.getActiveWorkbenchWindow().getActivePage();
		// Opens the pane in the editor with the given id on the active page and activates it. The
		// part goes into eListe and the pane into map under diagramId, so the caller's list is
		// both changed and returned.
		IEditorPart iEditorPart = page.openEditor(new DiagramEditorInput(backgroundPane),
				"no.valvonor.netthandel.editor.DemasEditor", true);
		eListe.add(iEditorPart);
		map.put(diagramId, backgroundPane);
		return eListe;
	}

	protected HaltrixShape insertTOPPTEKST(String diagramid) throws Exception {
		return settInn(diagramid, "TOPPTEKST(1)", null);
	}

	protected HaltrixShape insertBUNNTEKST(String diagramid) throws Exception {
		return settInn(diagramid, "BUNNTEKST(1)", null);
	}

	/**
	 * side, sideTotalt and dato are passed on as the date block's texts in that order.
	 */
	protected HaltrixShape insertDATOBLOKK(String diagramid, String side, String sideTotalt, String dato) throws Exception {
		return settInn(diagramid, "DATOBLOKK(1)", null, side, sideTotalt, dato);
	}

	/** Overskrift for hovedfordelingen med anleggs- og installatørinfo. */
	protected HaltrixShape insertHEADING_type_1(String diagramid, ElCadBeregningType e) throws Exception {
		return insertHEADING(diagramid, "HEADING_TYPE_1(1)", e);
	}

	/** Overskrift for underfordelingen med anleggs- og installatørinfo. */
	protected HaltrixShape insertHEADING_type_2(String diagramid, ElCadBeregningType e) throws Exception {
		return insertHEADING(diagramid, "HEADING_TYPE_2(1)", e);
	}

	/**
	 * Both heading variants share this body and differ only in shape id. The four plant data
	 * fields come first, then the four installer fields, and a null e fails at the first getter.
	 */
	private HaltrixShape insertHEADING(String diagramid, String shapeid, ElCadBeregningType e) throws Exception {
		return settInn(diagramid, shapeid, null, e.getAnleggsdata1(), e.getAnleggsdata2(), e.getAnleggsdata3(),
				e.getAnleggsdata4(), e.getInst1(), e.getInst2(), e.getInst3(), e.getInst4());
	}

	protected HaltrixShape insertTABLE_HEADING(String diagramid) throws Exception {
		return settInn(diagramid, "TABLE_HEADING(1)", null);
	}

	/** Forklaring av begrepene i rapporten. */
	protected HaltrixShape insertBEGREPER(String diagramid) throws Exception {
		return settInn(diagramid, "BEGREPER(1)", null);
	}

	/**
	 * An error message takes a table row just like a course line, so an error and a course line
	 * given the same rad get the same Y.
	 */
	protected HaltrixShape insertFEILMELDING(String diagramid, int rad, String melding) throws Exception {
		return settInn(diagramid, "FEILMELDING(1)", radY(rad), melding);
	}

	/**
	 * Kursnr, tekst, vern, In, kabel, lengde, Ik3pmax, Ik2pmin og spenningsfall.
	 */
	protected HaltrixShape insertTABLE_CONTENT(String diagramid, int rad, DTOKurslinje k) throws Exception {
		// Nine values from the course line go to the row shape in the documented column order, and
		// a null k fails at the first getter.
		return settInn(diagramid, "TABLE_CONTENT(1)", radY(rad), k.getKursnummer(), k.getTekst(), k.getTypeSikring(),
				k.getStroem(), k.getKabeldim(), k.getLengde(), k.getIkMaks(), k.getIkMin(), k.getSpenningsfall());
	}

	/**
	 * Maps a table row to its Y position; for rad 3 it returns 850 + 120 * 3 = 1210.
	 */
	private int radY(int rad) throws Exception {
		// A row outside 0..11 raises a checked Exception instead of returning a position, so no
		// shape is inserted for it.
		if (rad < 0 || rad > 11) throw new Exception("rad m\u00e5 v\u00e6re i settet [0,11]");
		return RAD_OFFSET + RAD_HOEYDE * rad;
	}

}
