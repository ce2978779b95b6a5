/*
 * Builds list-form diagrams from the LISTE_KOMPONENTER template. opprettDiagram creates an empty
 * diagram, registers it with the Handlekurv singleton, opens it in an editor and records its pane
 * in map under its id. The insert methods then add a header, footer, info block, table heading and
 * rows under that same id. Each insert clears the shared slist, fetches one named template shape,
 * fills its text fields, adds the shape to slist and passes the list to insert, so inserts must
 * run one at a time. Unlike ListeskjemaComposerBase, this class keeps the template's text
 * formatting, takes a title for the header and right-aligns the quantity column.
 */
package no.valvonor.netthandel.superwizard.composer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.xml.datatype.XMLGregorianCalendar;

import no.valvonor.haltrix.model.DiagramType;
import no.valvonor.haltrix.model.ShapeType;
import no.valvonor.haltrix.model.TextType;
import no.valvonor.netthandel.editorinput.DiagramEditorInput;
import no.valvonor.netthandel.model.BackgroundPane;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.handlekurv.Handlekurv;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class Listeskjema2ComposerBase extends ComposerBase {
	
	/**
	 * Template name that the no-argument initializeTegnemotor hands to the inherited
	 * initializeTegnemotor(String).
	 */
	public static String TEMPLAT = "LISTE_KOMPONENTER";

	
	protected Listeskjema2ComposerBase(FormEditorInput editor) {
		super(editor);
	}
	
	protected void initializeTegnemotor() throws Exception {
		initializeTegnemotor(TEMPLAT);
	}
	
	protected ArrayList<IEditorPart> opprettDiagram(String myDiagramId,
			ArrayList<IEditorPart> eListe) throws Exception {
//		 Opprett nytt handlekurv-diagram:
        Date currentDateTime = Calendar.getInstance().getTime();
        // Both timestamps come from the same instant, so a new diagram's created and accessed
        // times are equal.
        XMLGregorianCalendar opprettet  = d.makeXMLGregorianCalendar(currentDateTime);
        XMLGregorianCalendar sist_brukt = d.makeXMLGregorianCalendar(currentDateTime);

        // The diagram starts with an empty shapes container, which the later insert calls fill.
        DiagramType e1diagram = d.getObjectFactory().createDiagramType();
    	e1diagram.setShapes(d.getObjectFactory().createShapesType());
    	e1diagram.setDiagramid(myDiagramId);
    	e1diagram.setTemplate("liste");
    	e1diagram.setComments("DemasNetthandel");
    	e1diagram.setCreated(opprettet);
    	e1diagram.setAccessed(sist_brukt);
        
        // The diagram is registered with the shared Handlekurv before its editor is opened.
        Handlekurv.getInstance().addDiagram(e1diagram);
        
        String prosjektid = Handlekurv.getInstance().getItem().getProsjektId();
        BackgroundPane e1backgroundPane = new BackgroundPane(prosjektid,e1diagram);
        
        // Open a new editor for the new diagram:
        IWorkbench bench = PlatformUI.getWorkbench();
		IWorkbenchPage page = bench.getActiveWorkbenchWindow().getActivePage();
        // The final argument true activates the new editor on the active page of the active
        // workbench window.
        IEditorPart iEditorPart = page.openEditor(
				new DiagramEditorInput(e1backgroundPane),
				"no.valvonor.netthandel.editor.DemasEditor", true);
        // The caller's list is extended and returned as the same object. The pane is stored in map
        // under the diagram id that the insert methods later receive.
        eListe.add(iEditorPart);
        map.put(myDiagramId,e1backgroundPane);
        return eListe;
	}
	
	/**
	 * Setter inn topptekst med gitt tittel.
	 * 
	 * @param diagramid
	 * @param tittel Teksten som settes i topptekst-feltet.
	 * @return
	 * @throws Exception
	 */
	protected HaltrixShape insertTOPPTEKST(String diagramid, String tittel) throws Exception {
		// slist is shared by every insert method and is cleared first, so only this header shape
		// is inserted.
		slist.clear();
		ShapeType shapeType = null;
		shapeType = hentShape("TOPPTEKST(1)");
		TextType text = null;
		// The title replaces the first text element of the header shape.
		text = (TextType) shapeType.getDrawObjects().getText().get(0);
		text.getString().setValue(tittel);
		slist.add(shapeType);
		return insert(diagramid, slist);
	}

	
	protected HaltrixShape insertBUNNTEKST(String diagramid) throws Exception {
		// The footer's first text is overwritten with an empty string.
		String tekst = "";
		slist.clear();
		ShapeType shapeType = null;
		shapeType = hentShape("BUNNTEKST(1)");
		((TextType) shapeType.getDrawObjects().getText().get(0)).getString().setValue(tekst);
		slist.add(shapeType);
		return insert(diagramid, slist);
	}
	
	
	protected HaltrixShape insertINFOBLOKK(String diagramid, String ref1, String ref2) throws Exception {
		slist.clear();
		TextType text = null;
		ShapeType shapeType = null;
		shapeType = hentShape("INFOBLOKK(1)");
		text = (TextType) shapeType.getDrawObjects().getText().get(0);
		// ref1 fills the first text element of the info block and ref2 fills the second.
		text.getString().setValue(ref1);
		text = (TextType) shapeType.getDrawObjects().getText().get(1);
		text.getString().setValue(ref2);
		slist.add(shapeType);
		return insert(diagramid, slist);
	}
	
	
	protected HaltrixShape insertTABLE_HEADING(String diagramid) throws Exception {
		slist.clear();
		ShapeType shapeType = null;
		shapeType = hentShape("TABLE_HEADING(1)");
		TextType text = null;
		text = (TextType) shapeType.getDrawObjects().getText().get(0);				
		// Right-aligns the first heading text, shifts it 100 units right and labels it "Antall",
		// matching the right-aligned first column set in insertROW. For example, a template x of
		// 200 becomes 300.
		text.getAlign().setValue(PositionConstants.RIGHT);
		Integer x = text.getX().getValue();
		text.getX().setValue(x + 100);
		text.getString().setValue("Antall");
		slist.add(shapeType);
		return insert(diagramid, slist);
	}
	
	
	protected HaltrixShape insertROW(String diagramid, Integer rad,
			String ref1, String ref2, String ref3, 
			String ref4) throws Exception {
		// Negative rows and rows above 37 throw before any shape is fetched. 37 equals the
		// per-page component count used by ListeskjemaComposer.
		if (rad < 0 || rad > 37) throw new Exception("rad m\u00e5 v\u00e6re i settet [1,37]");
		// Y-posisjon for raden: offset + 79 per rad
		int offset = 513;
		
		slist.clear();
		TextType text = null;
		ShapeType shapeType = null;
		shapeType = hentShape("TABLE_ROW(1)");
		// Each row sits 79 units below the previous one, starting from 513. Row 1 gives 513 + 79 =
		// 592, and row 37 gives 513 + 2923 = 3436.
		shapeType.getFrame().getY().setValue(offset + (79 * rad));
		text = (TextType) shapeType.getDrawObjects().getText().get(0);				
		// The first of the four row texts is right-aligned, and ref1 to ref4 fill text elements 0
		// to 3 in order.
		text.getAlign().setValue(PositionConstants.RIGHT);
		text.getString().setValue(ref1);
		text = (TextType) shapeType.getDrawObjects().getText().get(1);
		text.getString().setValue(ref2);
		text = (TextType) shapeType.getDrawObjects().getText().get(2);
		text.getString().setValue(ref3);
		text = (TextType) shapeType.getDrawObjects().getText().get(3);
		text.getString().setValue(ref4);
		slist.add(shapeType);
		return insert(diagramid, slist);
	}

}
