/*
 * Builds portrait course list pages from a template shape set. initializeTegnemotor loads TEMPLAT.
 * opprettDiagram creates a diagram, registers it with Handlekurv, opens it in an editor and keeps
 * its pane in map. The insert methods then place shapes by diagram id through the inherited
 * settInn. The header, info block, table heading and footer are placed with a null position, while
 * insertROW computes a Y from its row number. DTOHeaderinfo carries the nine texts that
 * insertTOPPINFO writes into the top info shape.
 */
package no.valvonor.netthandel.superwizard.composer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import no.valvonor.haltrix.model.DiagramType;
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
 * Tegner kursfortegnelsen (NettDok): topptekst, kundeinfo, tabelloverskrift og
 * én rad pr. kurs/komponent, {@link #antKompPrSide} rader pr. side (stående A4).
 */
public class NettDokKursoversiktComposerBase extends LogikkComposerBase {

	private static final Logger logger = Logger.getLogger(NettDokKursoversiktComposerBase.class);

	/**
	 * Name of the shape template set that is handed to the inherited initializeTegnemotor(String).
	 */
	public static String TEMPLAT = "NETTDOK_KURSOVERSIKT_KOMPONENTER";

	// Y-posisjon for rad n: offset + hoeyde * n (n = 1..antKompPrSide)
	private static final int RAD_OFFSET = 950;
	/**
	 * Row 1 lands at 950 + 80 = 1030, and row 30, the default limit, at 950 + 2400 = 3350.
	 */
	private static final int RAD_HOEYDE = 80;

	/**
	 * Upper row bound checked by insertROW. Because the check reads this field on every call, a
	 * subclass that changes it moves the accepted range with it.
	 */
	protected int antKompPrSide = 30;

	protected NettDokKursoversiktComposerBase(FormEditorInput editor) {
		super(editor);
	}

	protected void initializeTegnemotor() throws Exception {
		initializeTegnemotor(TEMPLAT);
	}

	protected ArrayList<IEditorPart> opprettDiagram(String diagramId, ArrayList<IEditorPart> eListe) throws Exception {
		DiagramType diagram = d.getObjectFactory().createDiagramType();
		diagram.setShapes(d.getObjectFactory().createShapesType());
		diagram.setDiagramid(diagramId);
		// Template name for the portrait layout; the calculation report uses "nettdokLandscape"
		// with otherwise the same diagram setup.
		diagram.setTemplate("nettdok");
		diagram.setComments("DemasNetthandel");
		// Created and accessed share one Date, so both timestamps are equal.
		Date currentDateTime = Calendar.getInstance().getTime();
		diagram.setCreated(d.makeXMLGregorianCalendar(currentDateTime));
		diagram.setAccessed(d.makeXMLGregorianCalendar(currentDateTime));

		Handlekurv.getInstance().addDiagram(diagram);
		// The pane is bound to the project id of the Handlekurv singleton's current item, after
		// the diagram has been added there.
		String prosjektid = Handlekurv.getInstance().getItem().getProsjektId();
		BackgroundPane backgroundPane = new BackgroundPane(prosjektid, diagram);

		IWorkbench bench = PlatformUI.getWorkbench();
		IWorkbenchPage page = bench.getActiveWorkbenchWindow().getActivePage();
		// The editor opens on the active page and is activated. Its part is appended to the
		// caller's list, which is also returned, and the pane is kept in map under diagramId.
		IEditorPart iEditorPart = page.openEditor(new DiagramEditorInput(backgroundPane),
				"no.valvonor.netthandel.editor.DemasEditor", true);
		eListe.add(iEditorPart);
		map.put(diagramId, backgroundPane);
		return eListe;
	}

	protected HaltrixShape insertTOPPTEKST(String diagramid) throws Exception {
		return settInn(diagramid, "TOPPTEKST(1)", null);
	}

	protected HaltrixShape insertTABLE_HEADING(String diagramid) throws Exception {
		return settInn(diagramid, "TABLE_HEADING(1)", null);
	}

	protected HaltrixShape insertINFOBLOKK(String diagramid) throws Exception {
		return settInn(diagramid, "INFOBLOKK(1)", null);
	}

	protected HaltrixShape insertBUNNTEKST(String diagramid) throws Exception {
		return settInn(diagramid, "BUNNTEKST(1)", null);
	}

	/**
	 * Nettype, anleggsnr, målernr, kundeadresse 1-3 og installatøradresse 1-3.
	 */
	protected HaltrixShape insertTOPPINFO(String diagramid, DTOHeaderinfo info) throws Exception {
		// The nine references go to the shape in order ref1..ref9, and a null info fails at the
		// first getter.
		return settInn(diagramid, "TOPPINFO(1)", null, info.getRef1(), info.getRef2(), info.getRef3(),
				info.getRef4(), info.getRef5(), info.getRef6(), info.getRef7(), info.getRef8(), info.getRef9());
	}

	/**
	 * Kursnr, tekst, type sikring, kabeldim, strøm og referanse (kursnummer2).
	 */
	protected HaltrixShape insertROW(String diagramid, int rad, String ref1, String ref2, String ref3,
			String ref4, String ref5, String ref6) throws Exception {
		// Accepts rad from 0 to antKompPrSide inclusive. Anything else raises a checked Exception
		// before settInn runs.
		if (rad < 0 || rad > antKompPrSide) throw new Exception("rad m\u00e5 v\u00e6re i settet [0," + antKompPrSide + "]");
		// Six texts fill the row shape; for rad 5 the Y is 950 + 80 * 5 = 1350.
		return settInn(diagramid, "TABLE_ROW(1)", RAD_OFFSET + RAD_HOEYDE * rad, ref1, ref2, ref3, ref4, ref5, ref6);
	}

	/**
	 * Kunde- og anleggsinfo øverst på hver side av kursfortegnelsen.
	 */
	public static class DTOHeaderinfo {
		/**
		 * A plain mutable holder: all nine fields start null, and each getter returns what its
		 * setter last stored, with no validation.
		 */
		private String ref1;
		private String ref2;
		private String ref3;
		private String ref4;
		private String ref5;
		private String ref6;
		private String ref7;
		private String ref8;
		private String ref9;

		public String getRef1() {
			return ref1;
		}

		public void setRef1(String ref1) {
			this.ref1 = ref1;
		}

		public String getRef2() {
			return ref2;
		}

		public void setRef2(String ref2) {
			this.ref2 = ref2;
		}

		public String getRef3() {
			return ref3;
		}

		public void setRef3(String ref3) {
			this.ref3 = ref3;
		}

		public String getRef4() {
			return ref4;
		}

		public void setRef4(String ref4) {
			this.ref4 = ref4;
		}

		public String getRef5() {
			return ref5;
		}

		public void setRef5(String ref5) {
			this.ref5 = ref5;
		}

		public String getRef6() {
			return ref6;
		}

		public void setRef6(String ref6) {
			this.ref6 = ref6;
		}

		public String getRef7() {
			return ref7;
		}

		public void setRef7(String ref7) {
			this.ref7 = ref7;
		}

		public String getRef8() {
			return ref8;
		}

		public void setRef8(String ref8) {
			this.ref8 = ref8;
		}

		public String getRef9() {
			return ref9;
		}

		public void setRef9(String ref9) {
			this.ref9 = ref9;
		}
	}

}
