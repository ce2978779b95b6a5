/*
 * Builds panel diagrams from named template shapes: opprettDiagram creates a diagram record,
 * registers it with the Handlekurv singleton and opens it in an editor, and the insert methods
 * fetch template shapes by name through hentShape, set font, position and label text, and pass the
 * shared slist to the inherited insert for one diagram id. Horizontal positions come from a
 * PlasseringsKontrollerETN2P, and every insert method that asks it for an x throws
 * NullPointerException unless initializeTegnemotor has run first. insertSIKRING uses fixed
 * coordinates and insertTEXTINFO fills the title block, so neither touches the controller.
 */
package no.valvonor.netthandel.superwizard.composer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import no.valvonor.haltrix.model.DiagramType;
import no.valvonor.haltrix.model.ShapeType;
import no.valvonor.haltrix.model.TextType;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.editorinput.DiagramEditorInput;
import no.valvonor.netthandel.model.BackgroundPane;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.handlekurv.Handlekurv;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class StyrestrskjemaComposerBase extends ComposerBase {

	/**
	 * Template name handed to the inherited initializeTegnemotor(String) so that later hentShape
	 * lookups resolve against this template.
	 */
	public static final String TEMPLAT = "STYRESTR_KOMPONENTER";
	/**
	 * Null until initializeTegnemotor runs; the shape-inserting methods that place units or XK
	 * shapes dereference it without a check.
	 */
	protected PlasseringsKontrollerETN2P pctrlETN2P;

	protected StyrestrskjemaComposerBase(FormEditorInput editor) {
		super(editor);
	}

	
	protected PlasseringsKontrollerETN2P getPctrlETN2P() {
		return pctrlETN2P;
	}
	
	/**
	 * Loads the template first, then creates a fresh placement controller, so each call starts
	 * placement again from x = 0 for units and x = 300 for XK shapes.
	 */
	protected void initializeTegnemotor() throws Exception {
		
		initializeTegnemotor(TEMPLAT);
		
		// Instanser av plasseringskontrollere
		pctrlETN2P = new PlasseringsKontrollerETN2P();

	}

	/**
	 * Hands out x positions from two cursors that always move together, so the XK cursor stays
	 * exactly 300 ahead of the unit cursor after a reset. Example: a unit call returns 0 (cursors
	 * become 500 and 800), an XK call returns 800 (cursors become 670 and 970), and the next unit
	 * call returns 670.
	 */
	protected class PlasseringsKontrollerETN2P {
		
		// Neste plassering for enheter
		private int x_ETN2P = 0;

		// Neste plassering for "hjelperobjekter"
		private int x_XK = 0;
		
		public PlasseringsKontrollerETN2P() {
			reset();
		}
		/**
		 * Sets the starting offsets; the 300 gap set here is the only difference between the
		 * cursors, because both getters add the same step to both.
		 */
		public void reset() {
			x_ETN2P = 0;
			x_XK = 300;
		}
		/**
		 * Returns the current unit position, then moves both cursors by one unit width of 500 so
		 * the following unit or XK shape lands to the right.
		 */
		public int getNext_x_ETN2P() {
			
			int _x = x_ETN2P;
			x_ETN2P = x_ETN2P + 500;	// TODO: hardkoded
			x_XK = x_XK + 500;
			return _x;
		}
		/**
		 * Returns the current XK position, then moves both cursors by 170, so a following unit is
		 * also pushed right past the XK shape.
		 */
		public int getNext_x_XK() {
			
			int _x = x_XK;
			x_XK = x_XK + 170;   // TODO: Hardkoded
			x_ETN2P = x_ETN2P + 170;
			return _x;
		}
	}
	
	
	//--------------------------------------------------------------------------
	protected ArrayList<IEditorPart> opprettDiagram(String diagramId, ArrayList<IEditorPart> eListe) throws Exception {

		// Uses the inherited d object's factory to create the diagram record; created and accessed
		// get the same timestamp taken once below.
		DiagramType l1diagram = d.getObjectFactory().createDiagramType();
		l1diagram.setComments("DemasNetthandel");
		l1diagram.setTemplate("layout");
		l1diagram.setDiagramid(diagramId);
		// Opprettet
		Date currentDateTime = Calendar.getInstance().getTime();
		l1diagram.setCreated(d.makeXMLGregorianCalendar(currentDateTime));
		// Sist brukt
		l1diagram.setAccessed(d.makeXMLGregorianCalendar(currentDateTime));
		
		// The diagram is added to the Handlekurv before the editor opens, so if openEditor throws,
		// the Handlekurv already holds the diagram but map gets no entry for it.
		Handlekurv.getInstance().addDiagram(l1diagram);
		String pid = Handlekurv.getInstance().getItem().getProsjektId();
		// The pane pairs the current Handlekurv item's project id with the new diagram and is the
		// input for the editor opened below.
		BackgroundPane l1backgroundPane = new BackgroundPane(pid, l1diagram);

		IWorkbench bench = PlatformUI.getWorkbench();
		// getActiveWorkbenchWindow returns null outside the UI thread or when no window is active,
		// which would throw a NullPointerException on this line.
		IWorkbenchPage page = bench.getActiveWorkbenchWindow().getActivePage();
		// Opens the pane in the editor with this id and activates it (the true flag).
		IEditorPart iEditorPart = page.openEditor(new DiagramEditorInput(l1backgroundPane), "no.valvonor.netthandel.editor.DemasEditor", true);

		// Stores the pane under diagramId in the inherited map; the diagramid passed to the insert
		// methods names a diagram opened here.
		map.put(diagramId, l1backgroundPane);
		// The caller's list is changed in place and also returned, so callers can collect the
		// editors of several diagrams into one list.
		eListe.add(iEditorPart);

		return eListe;
	}
	
	/**
	 * Places one fuse shape at a fixed point (168, 374) without using the placement controller, so
	 * repeated calls stack shapes on that same point.
	 */
	protected HaltrixShape insertSIKRING(String diagramid, String ref1) throws Exception {

		int x = 168;
		int y = 374;

		// slist is shared by every insert method, so it is cleared first to keep shapes from an
		// earlier call from being inserted again.
		slist.clear();
		TextType t = null;
		ShapeType shapeType = null;

		shapeType = hentShape("SIKRING(1)");
		shapeType.getTextFormat().getHeight().setValue(25);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getX().setValue(x);
		shapeType.getFrame().getY().setValue(y);
		// Assumes the template shape has at least one text object; List.get throws
		// IndexOutOfBoundsException otherwise.
		t = (TextType) shapeType.getDrawObjects().getText().get(0);
		t.getString().setValue(ref1);
		slist.add(shapeType);
		return insert(diagramid, slist);
	}
	/**
	 * Takes the next XK x position and a fixed y of 1340, which sets XK shapes on a lower row than
	 * the units at y = 374.
	 */
	protected HaltrixShape insertXK(String diagramid, String ref1) throws Exception {

		int x = pctrlETN2P.getNext_x_XK();
		int y = 1340;

		slist.clear();
		TextType t = null;
		ShapeType shapeType = null;

		shapeType = hentShape("XK(1)");
		shapeType.getTextFormat().getHeight().setValue(25);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getX().setValue(x);
		shapeType.getFrame().getY().setValue(y);
		t = (TextType) shapeType.getDrawObjects().getText().get(0);
		t.getString().setValue(ref1);
		slist.add(shapeType);
		return insert(diagramid, slist);
	}

	/**
	 * Only the main shape gets a frame position; the REF1 child keeps whatever frame the template
	 * gives it, and only ref1 is written to it.
	 */
	protected HaltrixShape insertMM7596(String diagramid, String ref1, String ref2, String ref3, String ref4, String ref5) throws Exception {

		int x = pctrlETN2P.getNext_x_ETN2P();
		int y = 374;

		slist.clear();
		TextType t = null;
		ShapeType shapeType = null;

		// The shape name comes from the template, so it must match an entry in the template loaded
		// by initializeTegnemotor.
		shapeType = hentShape("UR_1_KANAL(1)");
		shapeType.getTextFormat().getHeight().setValue(25);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getX().setValue(x);
		shapeType.getFrame().getY().setValue(y);
		slist.add(shapeType);

		shapeType = hentShape("UR_1_KANAL(1).REF1(1)");
		shapeType.getTextFormat().getHeight().setValue(25);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		t = (TextType) shapeType.getDrawObjects().getText().get(0);
		t.getString().setValue(ref1);
		slist.add(shapeType);

		return insert(diagramid, slist);
	}
	/**
	 * Same layout as insertMM7596, but the main shape's first four text objects get fixed strings,
	 * in text-list order.
	 */
	protected HaltrixShape insertDT1(String diagramid, String ref1, String ref2, String ref3, String ref4, String ref5) throws Exception {

		int x = pctrlETN2P.getNext_x_ETN2P();
		int y = 374;

		slist.clear();
		TextType t = null;
		ShapeType shapeType = null;

		shapeType = hentShape("UR_1_KANAL(1)");
		shapeType.getTextFormat().getHeight().setValue(25);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getX().setValue(x);
		shapeType.getFrame().getY().setValue(y);
		t = (TextType) shapeType.getDrawObjects().getText().get(0);
		t.getString().setValue("3");
		t = (TextType) shapeType.getDrawObjects().getText().get(1);
		t.getString().setValue("1");
		t = (TextType) shapeType.getDrawObjects().getText().get(2);
		t.getString().setValue("8");
		t = (TextType) shapeType.getDrawObjects().getText().get(3);
		t.getString().setValue("6");
		slist.add(shapeType);

		shapeType = hentShape("UR_1_KANAL(1).REF1(1)");
		shapeType.getTextFormat().getHeight().setValue(25);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		t = (TextType) shapeType.getDrawObjects().getText().get(0);
		t.getString().setValue(ref1);
		slist.add(shapeType);

		return insert(diagramid, slist);
	}
	/**
	 * Same structure as insertDT1, differing only in the four fixed strings written to the main
	 * shape's text objects 0 to 3.
	 */
	protected HaltrixShape insertTWA2(String diagramid, String ref1, String ref2, String ref3, String ref4, String ref5) throws Exception {

		int x = pctrlETN2P.getNext_x_ETN2P();
		int y = 374;

		slist.clear();
		TextType t = null;
		ShapeType shapeType = null;

		shapeType = hentShape("UR_1_KANAL(1)");
		shapeType.getTextFormat().getHeight().setValue(25);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getX().setValue(x);
		shapeType.getFrame().getY().setValue(y);
		t = (TextType) shapeType.getDrawObjects().getText().get(0);
		t.getString().setValue("2");
		t = (TextType) shapeType.getDrawObjects().getText().get(1);
		t.getString().setValue("1");
		t = (TextType) shapeType.getDrawObjects().getText().get(2);
		t.getString().setValue("7");
		t = (TextType) shapeType.getDrawObjects().getText().get(3);
		t.getString().setValue("5");
		slist.add(shapeType);

		shapeType = hentShape("UR_1_KANAL(1).REF1(1)");
		shapeType.getTextFormat().getHeight().setValue(25);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		t = (TextType) shapeType.getDrawObjects().getText().get(0);
		t.getString().setValue(ref1);
		slist.add(shapeType);

		return insert(diagramid, slist);
	}
	
	/**
	 * Inserts three shapes in one batch: the positioned main shape, a REF1 label holding ref1, and
	 * a REF2 label whose text objects 0 to 3 take ref2 to ref5 in order.
	 */
	protected HaltrixShape insertFCN_2P(String diagramid, String ref1, String ref2, String ref3, String ref4, String ref5) throws Exception {

		int x = pctrlETN2P.getNext_x_ETN2P();
		int y = 374;

		slist.clear();
		TextType t = null;
		ShapeType shapeType = null;

		shapeType = hentShape("FCN_2P(1)");
		shapeType.getTextFormat().getHeight().setValue(25);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getX().setValue(x);
		shapeType.getFrame().getY().setValue(y);
		slist.add(shapeType);

		shapeType = hentShape("FCN_2P(1).REF1(1)");
		shapeType.getTextFormat().getHeight().setValue(25);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		t = (TextType) shapeType.getDrawObjects().getText().get(0);
		t.getString().setValue(ref1);
		slist.add(shapeType);

		// REF2 must provide at least four text objects, or the fourth get(3) throws
		// IndexOutOfBoundsException.
		shapeType = hentShape("FCN_2P(1).REF2(1)");
		shapeType.getTextFormat().getHeight().setValue(25);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		t = (TextType) shapeType.getDrawObjects().getText().get(0);
		t.getString().setValue(ref2);
		t = (TextType) shapeType.getDrawObjects().getText().get(1);
		t.getString().setValue(ref3);
		t = (TextType) shapeType.getDrawObjects().getText().get(2);
		t.getString().setValue(ref4);
		t = (TextType) shapeType.getDrawObjects().getText().get(3);
		t.getString().setValue(ref5);
		slist.add(shapeType);
		
		return insert(diagramid, slist);
	}
	/**
	 * Same three-shape pattern as insertFCN_2P, with ref2 to ref5 written in order to the REF2
	 * label's text objects.
	 */
	protected HaltrixShape insertTW1_1P(String diagramid, String ref1, String ref2, String ref3, String ref4, String ref5) throws Exception {

		int x = pctrlETN2P.getNext_x_ETN2P();
		int y = 374;

		slist.clear();
		TextType t = null;
		ShapeType shapeType = null;

		shapeType = hentShape("TW1_1P(1)");
		shapeType.getTextFormat().getHeight().setValue(25);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getX().setValue(x);
		shapeType.getFrame().getY().setValue(y);
		slist.add(shapeType);

		shapeType = hentShape("TW1_1P(1).REF1(1)");
		shapeType.getTextFormat().getHeight().setValue(25);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		t = (TextType) shapeType.getDrawObjects().getText().get(0);
		t.getString().setValue(ref1);
		slist.add(shapeType);

		shapeType = hentShape("TW1_1P(1).REF2(1)");
		shapeType.getTextFormat().getHeight().setValue(25);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		t = (TextType) shapeType.getDrawObjects().getText().get(0);
		t.getString().setValue(ref2);
		t = (TextType) shapeType.getDrawObjects().getText().get(1);
		t.getString().setValue(ref3);
		t = (TextType) shapeType.getDrawObjects().getText().get(2);
		t.getString().setValue(ref4);
		t = (TextType) shapeType.getDrawObjects().getText().get(3);
		t.getString().setValue(ref5);
		slist.add(shapeType);
		
		return insert(diagramid, slist);
	}

	/**
	 * Same three-shape pattern as insertFCN_2P: position from the unit cursor, ref1 on REF1, and
	 * ref2 to ref5 in order on REF2.
	 */
	protected HaltrixShape insertETN2P(String diagramid, String ref1, String ref2, String ref3, String ref4, String ref5) throws Exception {

		int x = pctrlETN2P.getNext_x_ETN2P();
		int y = 374;

		slist.clear();
		TextType t = null;
		ShapeType shapeType = null;

		shapeType = hentShape("ETN2P(1)");
		shapeType.getTextFormat().getHeight().setValue(25);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getX().setValue(x);
		shapeType.getFrame().getY().setValue(y);
		slist.add(shapeType);

		shapeType = hentShape("ETN2P(1).REF1(1)");
		shapeType.getTextFormat().getHeight().setValue(25);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		t = (TextType) shapeType.getDrawObjects().getText().get(0);
		t.getString().setValue(ref1);
		slist.add(shapeType);

		shapeType = hentShape("ETN2P(1).REF2(1)");
		shapeType.getTextFormat().getHeight().setValue(25);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		t = (TextType) shapeType.getDrawObjects().getText().get(0);
		t.getString().setValue(ref2);
		t = (TextType) shapeType.getDrawObjects().getText().get(1);
		t.getString().setValue(ref3);
		t = (TextType) shapeType.getDrawObjects().getText().get(2);
		t.getString().setValue(ref4);
		t = (TextType) shapeType.getDrawObjects().getText().get(3);
		t.getString().setValue(ref5);
		slist.add(shapeType);
		
		return insert(diagramid, slist);
	}
	/**
	 * Like insertETN2P, except the REF2 text objects 0 to 3 receive ref2, ref4, ref5 and ref3 in
	 * that order, so argument order and slot order differ here.
	 */
	protected HaltrixShape insertIMPULSRELE(String diagramid, String ref1, String ref2, String ref3, String ref4, String ref5) throws Exception {

		int x = pctrlETN2P.getNext_x_ETN2P();
		int y = 374;

		slist.clear();
		TextType t = null;
		ShapeType shapeType = null;

		shapeType = hentShape("IMPULSRELE(1)");
		shapeType.getTextFormat().getHeight().setValue(25);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getX().setValue(x);
		shapeType.getFrame().getY().setValue(y);
		slist.add(shapeType);

		shapeType = hentShape("IMPULSRELE(1).REF1(1)");
		shapeType.getTextFormat().getHeight().setValue(25);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		t = (TextType) shapeType.getDrawObjects().getText().get(0);
		t.getString().setValue(ref1);
		slist.add(shapeType);

		shapeType = hentShape("IMPULSRELE(1).REF2(1)");
		shapeType.getTextFormat().getHeight().setValue(25);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		t = (TextType) shapeType.getDrawObjects().getText().get(0);
		t.getString().setValue(ref2);
		t = (TextType) shapeType.getDrawObjects().getText().get(1);
		t.getString().setValue(ref4);
		t = (TextType) shapeType.getDrawObjects().getText().get(2);
		t.getString().setValue(ref5);
		t = (TextType) shapeType.getDrawObjects().getText().get(3);
		t.getString().setValue(ref3);
		slist.add(shapeType);
		
		return insert(diagramid, slist);
	}
	
	
	/**
	 * Fills the title block: builds a fixed-order list of labels, writes item i into text object i
	 * of the INFOBAR text shape and inserts it, returning nothing and clearing slist afterwards.
	 */
	public void insertTEXTINFO(String diagramid) throws Exception {

		slist.clear();
		TextType t = null;
		ShapeType shapeType = null;
		
		// The same moment is formatted twice, once with a four-digit year and once with a
		// two-digit year, for different cells of the block.
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd.MM.yyyy");
		String datoStr1 = sdf1.format(Calendar.getInstance().getTime());
		SimpleDateFormat sdf2 = new SimpleDateFormat("dd.MM.yy");
		String datoStr2 = sdf2.format(Calendar.getInstance().getTime());

		// <!-- Vanlig bokstav/tall -->
		String A1 = "";
		String A2 = "";
		String A3 = "01";
		String A4 = "Utg.";
		// <!-- Vanlig bokstav/tall -->
		String B1 = "";
		String B2 = "";
		String B3 = "El.tavlekonfigurator";
		String B4 = "Endring";
		// <!-- Dato -->
		String C1 = "";
		String C2 = "";
		String C3 = datoStr2;
		String C4 = "Dato";		
		// <!-- Vanlig bokstav/tall -->
		String D1 = "";
		String D2 = "";
		String D3 = "DN";
		String D4 = "Signatur";
		// <!-- Default er Dato -->
		String E1 = "Dato";
		String E2 = "Utført";
		String E3 = "Godkj.";
		String E4 = "Norm";
		// <!-- Default er signatur -->
		String F1 = datoStr1;
		String F2 = "DN";
		String F3 = "";
		String F4 = "";
		// <!-- Tegningstittel -->
		String G1 = Messages.Application_name;
		String G2 = Handlekurv.getInstance().getItem().getProsjektId();
		String G3 = "";
		String G4 = "Oppr.tegn.";
		// <!-- tom -->
		String H4 = "Erst. for";
		// <!-- tom -->
		String I4 = "Erst. av";
		// <!-- tom -->
		String J1 = "";
		String J2 = "";
		String J3 = "";
		String J4 = "";
		String K1 = "Styrestrøm";
		String K2 = model.getTavleId();
		String K3 = "";
		String K4 = "";
		String L1 = "Prosjektnummer";
		String L2 = "";
		String L3 = "Målestokk";
		String L4 = "1:10";
		String M3 = "Tegn.nr.";
		String M4 = "1";
		String N1 = "";
		String N2 = "";
		String N3 = "Blad 1";
		String N4 = "N.bl. 1";
		//---------------------------------------------------------------------------------------------------------------------------------------		

		ArrayList<String> tekstListe = new ArrayList<String>();
		// Only the order of adds below decides which text object gets which string; the letter
		// names play no part. The list ends up with 48 entries, and H1 to H3, I1 to I3 and M1, M2
		// are never added.
		tekstListe.add(E1);
		tekstListe.add(E2);
		tekstListe.add(E3);
		tekstListe.add(E4);

		tekstListe.add(F4);
		tekstListe.add(F3);
		tekstListe.add(F2);
		tekstListe.add(F1);
		
		tekstListe.add(A4);
		tekstListe.add(B4);
		tekstListe.add(C4);
		tekstListe.add(D4);

		tekstListe.add(G4);
		tekstListe.add(H4);
		tekstListe.add(I4);

		tekstListe.add(G1);
		tekstListe.add(G2);
		tekstListe.add(G3);
		
		tekstListe.add(J1);
		tekstListe.add(J2);
		tekstListe.add(J3);
		tekstListe.add(J4);
		
		
		tekstListe.add(K1);
		tekstListe.add(K2);
		tekstListe.add(K3);
		tekstListe.add(K4);
		
		
		tekstListe.add(L1);
		tekstListe.add(L3);
		tekstListe.add(M3);
		tekstListe.add(N3);
		tekstListe.add(N4);
		
		tekstListe.add(A3);
		tekstListe.add(A2);
		tekstListe.add(A1);

		tekstListe.add(B1);
		tekstListe.add(B2);
		tekstListe.add(B3);

		tekstListe.add(C1);
		tekstListe.add(C2);
		tekstListe.add(C3);
		
		tekstListe.add(D1);
		tekstListe.add(D2);
		tekstListe.add(D3);

		tekstListe.add(L2);
		tekstListe.add(L4);
		tekstListe.add(M4);
		tekstListe.add(N2);
		tekstListe.add(N1);
		
		
		shapeType = hentShape("INFOBAR(1)");
		slist.add(shapeType);

		// Tekst i infoboks
		shapeType = hentShape("INFOBAR(1).TEKST(1)");
		// Only the text shape gets font settings; the INFOBAR frame shape added above is inserted
		// as the template gives it.
		shapeType.getTextFormat().getHeight().setValue(22); // TODO:Hardkoded
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);

		// Needs at least 48 text objects in the template text shape, one per list entry; any extra
		// objects keep their template text.
		for (int i = 0; i < tekstListe.size(); i++) {
			t = (TextType) shapeType.getDrawObjects().getText().get(i);
			t.getString().setValue(tekstListe.get(i));	
		}
		
		slist.add(shapeType);
		
		// The inserted shape returned by insert is discarded here, unlike in the other insert
		// methods.
		insert(diagramid, slist);
		
		// Clears slist after inserting as well, so shapes from the title block are not left in the
		// shared list.
		slist.clear();
		
	}
	

}
