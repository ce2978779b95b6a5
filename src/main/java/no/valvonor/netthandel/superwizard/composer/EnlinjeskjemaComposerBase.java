/*
 * Builds diagram pages from the component template named by TEMPLAT. opprettDiagram creates an
 * empty diagram, registers it with Handlekurv.getInstance(), opens it in a workbench editor, and
 * stores its BackgroundPane in the inherited map under the diagram id. Each insert method then
 * works the same way: it fetches template shapes by path strings such as "XF(1).REF(2)", sets
 * their frame position, text format and extended properties, collects them in a list, and hands
 * the list to the inherited insert for one diagram id. Most components sit in a row chosen by
 * kursnr at y = 350 + 100*kursnr, with their labels a few units lower. setExPropValue is the
 * shared helper that writes property values onto the fetched shapes.
 */
package no.valvonor.netthandel.superwizard.composer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import no.valvonor.haltrix.model.DiagramType;
import no.valvonor.haltrix.model.ExPropertiesType;
import no.valvonor.haltrix.model.ExtendedAnyType;
import no.valvonor.haltrix.model.ShapeType;
import no.valvonor.haltrix.model.TextType;
import no.valvonor.netthandel.Messages;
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
 * Subclasses build it through the protected constructor and then call the insert methods. Every
 * component method checks kursnr before doing anything, and a null kursnr throws
 * NullPointerException when it is unboxed for that check.
 */
public class EnlinjeskjemaComposerBase extends LogikkComposerBase
{
	/**
	 * Used by setExPropValue, which logs rather than throws when a property name is missing on a
	 * shape.
	 */
	private final static Logger logger = Logger.getLogger(EnlinjeskjemaComposerBase.class);
	
	/**
	 * String keys for component kinds, each equal to its own field name.
	 */
	public static final String Aut = "Aut";
	public static final String JFA = "JFA";
	public static final String JFB = "JFB";	
	public static final String LastBr = "LastBr";
	public static final String LastSkilleBr = "LastSkilleBr";
	public static final String EffBr = "EffBr";
	public static final String OverspVern = "OverspVern";
	public static final String Maaler = "Maaler";
	public static final String Inntak = "Inntak";
	public static final String GenerelLast = "GenerelLast";
	public static final String Rekkeklemme = "Rekkeklemme";
	public static final String STYRING1 = "STYRING1";

	/**
	 * A second group of keys, again each equal to its field name.
	 */
	public static final String BRYTER = "BRYTER";
	public static final String TRAFO  = "TRAFO";
	public static final String STIKK = "STIKK";

	/**
	 * Template name passed on by initializeTegnemotor(). It is static but not final, so
	 * reassigning it changes the name every instance passes on later calls.
	 */
	public static String TEMPLAT = "ENLINJE_KOMPONENTER";




	/**
	 * Only forwards the editor input to LogikkComposerBase. Being protected, it is reached through
	 * subclasses or from this package.
	 */
	protected EnlinjeskjemaComposerBase(FormEditorInput editor)
	{
		super(editor);
	}

	/**
	 * Delegates to the inherited overload with TEMPLAT, read at the moment of the call.
	 */
	protected void initializeTegnemotor() throws Exception
	{
		initializeTegnemotor(TEMPLAT);
	}

	/**
	 * Creates an empty diagram with the given id, registers it with Handlekurv, wraps it in a
	 * BackgroundPane for the current project, opens that in a workbench editor, and records the
	 * pane in map. The opened editor is appended to eListe, and the same list object is returned.
	 * Calling twice with one id adds two diagrams to Handlekurv but leaves only the second pane in
	 * map, because put replaces the earlier value.
	 */
	protected ArrayList<IEditorPart> opprettDiagram(String myDiagramId,
	                                                ArrayList<IEditorPart> eListe) throws Exception
	{
		// One timestamp feeds both created and accessed, so a new diagram starts with the two
		// equal.
		Date currentDateTime = Calendar.getInstance().getTime();
		XMLGregorianCalendar opprettet  = d.makeXMLGregorianCalendar(currentDateTime);
		XMLGregorianCalendar sist_brukt = d.makeXMLGregorianCalendar(currentDateTime);

		// Lag diagram objekt :-------------------------------------------------------------
		DiagramType e1diagram = d.getObjectFactory().createDiagramType();
		// Attaches a newly created shapes element, so the diagram starts with an empty shapes
		// container rather than none.
		e1diagram.setShapes(d.getObjectFactory().createShapesType());
		e1diagram.setDiagramid(myDiagramId);
		e1diagram.setTemplate("enlinje");
		e1diagram.setComments("DemasNetthandel");
		e1diagram.setCreated(opprettet);
		e1diagram.setAccessed(sist_brukt);
		

		// The diagram is registered before the pane is built and before the editor opens. If
		// openEditor throws, the diagram stays in Handlekurv while neither eListe nor map holds
		// it.
		Handlekurv.getInstance().addDiagram(e1diagram);

		// Lag backgroundPane objekt :-------------------------------------------------------------
		String prosjektid = Handlekurv.getInstance().getItem().getProsjektId();
		BackgroundPane e1backgroundPane = new BackgroundPane(prosjektid,e1diagram);
		
		// Apne diagrammet i editor :-----------------------------------------------------------------------------------
		IWorkbench bench = PlatformUI.getWorkbench();
		// Window and page are dereferenced without checks, so this call needs an active workbench
		// window with an active page; otherwise it throws NullPointerException.
		IWorkbenchPage page = bench.getActiveWorkbenchWindow().getActivePage();
		// The string is the id of the editor to open, and true asks the workbench to activate it
		// once opened.
		IEditorPart iEditorPart = page.openEditor (new DiagramEditorInput(e1backgroundPane),
										   		   "no.valvonor.netthandel.editor.DemasEditor",
                                          		   true);
		eListe.add(iEditorPart);

		
		// Legg diagramet i map :
		map.put(myDiagramId,e1backgroundPane);

		// Returns the list that was passed in, now one element longer.
		return eListe;
	}
	

	/**
	 * Adds the heading shape TOPPTEKST(1) to the diagram. It keeps its template position; only its
	 * font height (24), name ("Curier") and style (0) are changed.
	 */
	protected void insertTOPPTEKST(String diagramid) throws Exception
	{
		ArrayList<ShapeType> slist = new ArrayList<ShapeType>();
		ShapeType shapeType = null;

		shapeType = hentShape("TOPPTEKST(1)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		slist.add(shapeType);

		insert(diagramid,slist);		
	}	

	/**
	 * Fills the title block. Forty-two strings named by letter group and digit are written, in
	 * list order, into the text objects of the template shape INFOBAR(1).TEKST(1), which is then
	 * inserted together with the frame INFOBAR(1). The i-th string goes into the i-th text object,
	 * so the template must hold at least 42 of them or List.get throws IndexOutOfBoundsException.
	 */
	protected void insertINFOBAR(String diagramid,Integer side,Integer sideTotalt) throws Exception
	{
		// The current time is formatted twice: with a four-digit year for B4 and with a two-digit
		// year for E2.
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd.MM.yyyy");
		String datoStr1 = sdf1.format(Calendar.getInstance().getTime());

		SimpleDateFormat sdf2 = new SimpleDateFormat("dd.MM.yy");
		String datoStr2 = sdf2.format(Calendar.getInstance().getTime());
	
		String A1="";String A2="01";String A3="Utg.";String A4 ="Dato";String A5="Utført";String A6="Godkj.";String A7="Norm";
		String B1="";String B2="El.tavlekonfigurator";String B3="Endring";String B4=datoStr1;String B5="DN";String B6="";String B7="";
		            // C4 takes the application name from Messages, and C5 takes the project id
		            // from Handlekurv's current item.
		            String C4=Messages.Application_name;String C5=Handlekurv.getInstance().getItem().getProsjektId();
		                                        String C6=""; String C7="Oppr. tegn.";
                                                                      String D7="Erst. for";
		String E1="";                String E2=datoStr2;String E3="Dato";
		                                                 String F7="Erst. av";
		String G1="";                String G2="DN";                String G3="Signatur";
		
		String H4="";String H5="";            String H6="";String H7="";
		String I4="";String I5="";String I6="";String I7="";

		String J4="Prosjektnummer"; String J5="";  String J6="Målestokk"; String J7="1:1";
		String K6="Tegn.nr.";String K7="";
		
		// Concatenation turns the page numbers into labels: side 2 and sideTotalt 5 give "Blad 2"
		// and "N.bl.5". A null Integer gives "Blad null" rather than an exception.
		String L6="Blad " + side; String L7="N.bl." + sideTotalt;


		ArrayList<String> tekstListe = new ArrayList<String>();
		tekstListe.add(A1);tekstListe.add(A2);tekstListe.add(A3);tekstListe.add(A4);tekstListe.add(A5);tekstListe.add(A6);tekstListe.add(A7);
		tekstListe.add(B1);tekstListe.add(B2);tekstListe.add(B3);tekstListe.add(B4);tekstListe.add(B5);tekstListe.add(B6);tekstListe.add(B7);
				
		tekstListe.add(C4);tekstListe.add(C5);tekstListe.add(C6);tekstListe.add(C7);
		tekstListe.add(D7);
		tekstListe.add(E1);tekstListe.add(E2);tekstListe.add(E3);
		tekstListe.add(F7);
		tekstListe.add(G1);tekstListe.add(G2);tekstListe.add(G3);
		
		tekstListe.add(H4);tekstListe.add(H5);tekstListe.add(H6);tekstListe.add(H7);
		tekstListe.add(I4);tekstListe.add(I5);tekstListe.add(I6);tekstListe.add(I7);
		
		tekstListe.add(J4);tekstListe.add(J5);tekstListe.add(J6);tekstListe.add(J7);
		tekstListe.add(K6);tekstListe.add(K7);
		tekstListe.add(L6);tekstListe.add(L7);
		
		ArrayList<ShapeType> slist = new ArrayList<ShapeType>();
		ShapeType shapeType = null;
		TextType t = null;
		
		// The frame shape is added unchanged; only the text shape below gets a font and its
		// strings.
		shapeType = hentShape("INFOBAR(1)");
		slist.add(shapeType);
		
		shapeType = hentShape("INFOBAR(1).TEKST(1)");
		shapeType.getTextFormat().getHeight().setValue(22);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);

		// The loop is bounded by tekstListe's size, so any template text objects past index 41
		// keep their template strings.
		for (int i=0;i<tekstListe.size();i++)
		{
			// The cast assumes every element at these indexes is a TextType; any other type throws
			// ClassCastException.
			t = (TextType) shapeType.getDrawObjects().getText().get(i);
			t.getString().setValue(tekstListe.get(i));
		}	
		slist.add(shapeType);
		insert(diagramid,slist);
		slist.clear();
	}
	
	/**
	 * Inserts the busbar shape and its reference label, plus an incoming and an outgoing page
	 * marker whose sidenr property holds the given page numbers. This method uses the
	 * three-argument insert with the name "SAMLESKINNE" and returns its result.
	 */
	protected HaltrixShape insertSAMLESKINNE(String diagramid,Integer in,Integer out) throws Exception
	{
		ArrayList<ShapeType> slist = new ArrayList<ShapeType>();
		ShapeType shapeType = null;
		
		shapeType = hentShape("SAMLESKINNE(1)");
		slist.add(shapeType);
		
		shapeType = hentShape("SAMLESKINNE(1).REF(1)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		slist.add(shapeType);

		// Both markers are fetched and formatted on every call, but each is added only when its
		// page number is non-null. So in=null and out=3 yields the busbar, its label, and MERKE_UT
		// with sidenr "3".
		shapeType = hentShape("MERKE_INN(1)");
		shapeType.getTextFormat().getHeight().setValue(20);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		if (in != null)
		{
			setExPropValue(shapeType,"sidenr",in.toString());
			slist.add(shapeType);			
		}

		shapeType = hentShape("MERKE_UT(1)");
		shapeType.getTextFormat().getHeight().setValue(20);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		if (out != null)
		{
			setExPropValue(shapeType,"sidenr",out.toString());
			slist.add(shapeType);			
		}

		
		return insert(diagramid,slist,"SAMLESKINNE");
	}
	
	/**
	 * Draws XF_JORDFEILAUT(1) with three labels, all pinned to x=355, and writes antPoler into the
	 * symbol's antallPoler property. For kursnr 2 the symbol sits at y=550, REF(1) at 560, and
	 * both REF(2) and REF(3) at 600.
	 */
	protected HaltrixShape insertJORDFEILAUT(String diagramid,Integer kursnr,String ref1,String ref2,String ref3,String antPoler) throws Exception
	{
		// Values 0 through 27 pass this check; anything outside throws. The same check opens every
		// component method below.
		if (kursnr < 0 || kursnr > 27)
			throw new Exception("kursnr må være i settet [1,27]");

		// Row origin: a component in row k is drawn at y = 350 + 100*k, so rows are 100 units
		// apart and run from 350 to 3050.
		int offset = 350;
		int x = 355;
		
		ArrayList<ShapeType> slist = new ArrayList<ShapeType>();
		ShapeType shapeType = null;
		
		shapeType = hentShape("XF_JORDFEILAUT(1)");
		shapeType.getFrame().getY().setValue(offset + 100*kursnr);
		shapeType.getFrame().getX().setValue(x);
		setExPropValue(shapeType,"antallPoler",antPoler);
		slist.add(shapeType);
		
		shapeType = hentShape("XF_JORDFEILAUT(1).REF(1)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getY().setValue(offset + 10 + 100*kursnr);
		shapeType.getFrame().getX().setValue(x);
		setExPropValue(shapeType,"ref",ref1);
		slist.add(shapeType);		

		shapeType = hentShape("XF_JORDFEILAUT(1).REF(2)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getY().setValue(offset + 50 + 100*kursnr);
		shapeType.getFrame().getX().setValue(x);
		setExPropValue(shapeType,"ref",ref2);
		slist.add(shapeType);		

		shapeType = hentShape("XF_JORDFEILAUT(1).REF(3)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getY().setValue(offset + 50 + 100*kursnr);
		shapeType.getFrame().getX().setValue(x);	
		setExPropValue(shapeType,"ref",ref3);
		slist.add(shapeType);		

		return insert(diagramid,slist);		
	}

	/**
	 * A typeX of 1 puts the symbol at x=355; any other value puts it at x=720. Both labels go 100
	 * units to the left, at 255 or 620. Vertically the symbol is at y = 350 + 100*kursnr with
	 * labels at +10 and +50, so kursnr 1 gives 450, 460 and 500.
	 */
	protected HaltrixShape insertJORDFEILBRYTER(String diagramid,int typeX,Integer kursnr,String ref1,String ref2,String antPoler) throws Exception
	{
		if (kursnr < 0 || kursnr > 27)
			throw new Exception("kursnr må være i settet [1,27]");

		int offset = 350;
		int x;
		
		if (typeX == 1)
			x = 355;
		else	
			x = 720;
		
		ArrayList<ShapeType> slist = new ArrayList<ShapeType>();
		ShapeType shapeType = null;
		
		shapeType = hentShape("JORDFEILBRYTER(1)");
		shapeType.getFrame().getY().setValue(offset + 100*kursnr);
		shapeType.getFrame().getX().setValue(x);
		setExPropValue(shapeType,"antallPoler",antPoler);
		slist.add(shapeType);
		
		shapeType = hentShape("JORDFEILBRYTER(1).REF(1)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getY().setValue(offset + 10 + 100*kursnr);
		shapeType.getFrame().getX().setValue(x - 100);
		setExPropValue(shapeType,"ref",ref1);
		slist.add(shapeType);		

		shapeType = hentShape("JORDFEILBRYTER(1).REF(2)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getY().setValue(offset + 50 + 100*kursnr);
		shapeType.getFrame().getX().setValue(x-100);
		setExPropValue(shapeType,"ref",ref2);
		slist.add(shapeType);		

		return insert(diagramid,slist);		
	}
	
	
	
	/**
	 * The template shape is chosen from antPoler. Exactly "2" selects BRYTER_2P(1); any other
	 * string, such as "1" or "3", selects BRYTER_1P(1); null throws NullPointerException in
	 * compareTo. No antallPoler property is written here, so the pole count is carried only by the
	 * shape chosen. The symbol sits at x=720 and its labels at x=620.
	 */
	protected HaltrixShape insertBRYTER(String diagramid,Integer kursnr,String ref1,String ref2,String antPoler) throws Exception
	{
		if (kursnr < 0 || kursnr > 27)
			throw new Exception("kursnr må være i settet [1,27]");

		String komp = "BRYTER_1P(1)";
		
		if (antPoler.compareTo("2") == 0)
			komp = "BRYTER_2P(1)";		
			
		int offset = 350;
		int x = 720;
		
		ArrayList<ShapeType> slist = new ArrayList<ShapeType>();
		ShapeType shapeType = null;
		
		shapeType = hentShape(komp);
		shapeType.getFrame().getY().setValue(offset + 100*kursnr);
		shapeType.getFrame().getX().setValue(x);
		slist.add(shapeType);
		
		// Label paths are built from the chosen shape path, giving for example
		// "BRYTER_2P(1).REF(1)".
		shapeType = hentShape(komp + ".REF(1)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getY().setValue(offset + 10 + 100*kursnr);
		shapeType.getFrame().getX().setValue(x - 100);
		setExPropValue(shapeType,"ref",ref1);
		slist.add(shapeType);		

		shapeType = hentShape(komp + ".REF(2)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getY().setValue(offset + 50 + 100*kursnr);
		shapeType.getFrame().getX().setValue(x-100);
		setExPropValue(shapeType,"ref",ref2);
		slist.add(shapeType);		

		return insert(diagramid,slist);		
	}
	
	
	/**
	 * Scans the shape's extended properties in order. On the first one whose name exactly equals
	 * propName, it replaces that property's data with a new ExtendedAnyType holding propValue and
	 * returns. If no name matches, it logs an error naming the property and the shape id and
	 * returns normally, so the caller carries on with the value left unset.
	 */
	protected void setExPropValue(ShapeType shapeType,String propName,String propValue)
	{
		List<ExPropertiesType> l = shapeType.getExProperties();
		for (ExPropertiesType prop : l)
		{ 
			if (prop.getName().compareTo(propName) == 0)
			{
				// A new value object is created for every write, so the property's earlier data is
				// replaced rather than edited in place.
				ExtendedAnyType s = d.getObjectFactory().createExtendedAnyType();
				s.setValue(propValue);
				prop.setData(s);
				return;
			}
		}
	
		String msg = "Finner ikke propName = " + propName+ " i shape = " + shapeType.getShapeid();
		logger.error("setExPropValue(ShapeType, String, String) - "+msg); //$NON-NLS-1$
	}
	
	/**
	 * Only y is set for the symbol and its two labels, so their x comes from the template. The
	 * symbol sits at y = 350 + 100*kursnr with labels at +10 and +50, and antPoler goes into
	 * antallPoler.
	 */
	protected HaltrixShape insertLASTBRYTER(String diagramid,Integer kursnr,String ref1,String ref2,String antPoler) throws Exception
	{
		if (kursnr < 0 || kursnr > 27)
			throw new Exception("kursnr må være i settet [1,27]");

		int offset = 350;
		
		ArrayList<ShapeType> slist = new ArrayList<ShapeType>();
		ShapeType shapeType = null;
		
		shapeType = hentShape("LASTBRYTER(1)");
		shapeType.getFrame().getY().setValue(offset + 100*kursnr);
		setExPropValue(shapeType,"antallPoler",antPoler);
		slist.add(shapeType);
		
		shapeType = hentShape("LASTBRYTER(1).REF(1)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getY().setValue(offset + 10 + 100*kursnr);
		setExPropValue(shapeType,"ref",ref1);
		slist.add(shapeType);		

		shapeType = hentShape("LASTBRYTER(1).REF(2)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getY().setValue(offset + 50 + 100*kursnr);
		setExPropValue(shapeType,"ref",ref2);
		slist.add(shapeType);		

		return insert(diagramid,slist);		
	}

	/**
	 * Same layout as insertLASTBRYTER, drawn with the LASTSKILLEBRYTER template shapes: only y
	 * positions change, and antPoler goes into the symbol's antallPoler property.
	 */
	protected HaltrixShape insertLASTSKILLEBRYTER(String diagramid,Integer kursnr,String ref1,String ref2,String antPoler) throws Exception
	{
		if (kursnr < 0 || kursnr > 27)
			throw new Exception("kursnr må være i settet [1,27]");

		int offset = 350;
		
		ArrayList<ShapeType> slist = new ArrayList<ShapeType>();
		ShapeType shapeType = null;
		
		shapeType = hentShape("LASTSKILLEBRYTER(1)");
		shapeType.getFrame().getY().setValue(offset + 100*kursnr);
		
		setExPropValue(shapeType,"antallPoler",antPoler);
		slist.add(shapeType);
		
		shapeType = hentShape("LASTSKILLEBRYTER(1).REF(1)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getY().setValue(offset + 10 + 100*kursnr);
		setExPropValue(shapeType,"ref",ref1);
		slist.add(shapeType);		

		shapeType = hentShape("LASTSKILLEBRYTER(1).REF(2)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getY().setValue(offset + 50 + 100*kursnr);
		setExPropValue(shapeType,"ref",ref2);
		slist.add(shapeType);		

		return insert(diagramid,slist);		
	}
	

	/**
	 * Always uses the EFFEKTBRYTER_1P(1) shape whatever antPoler holds; the pole count is passed
	 * only as the antallPoler property. Its labels use the paths REF1(1) and REF2(1) rather than
	 * REF(1) and REF(2), and they sit at +10 and +50 below the row.
	 */
	protected HaltrixShape insertEFFEKTBRYTER(String diagramid,Integer kursnr,String ref1,String ref2,String antPoler) throws Exception
	{
		if (kursnr < 0 || kursnr > 27)
			throw new Exception("kursnr må være i settet [1,27]");

		int offset = 350;
		
		ArrayList<ShapeType> slist = new ArrayList<ShapeType>();
		ShapeType shapeType = null;
		
		shapeType = hentShape("EFFEKTBRYTER_1P(1)");
		shapeType.getFrame().getY().setValue(offset + 100*kursnr);
		setExPropValue(shapeType,"antallPoler",antPoler);
		slist.add(shapeType);
		
		shapeType = hentShape("EFFEKTBRYTER_1P(1).REF1(1)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getY().setValue(offset + 10 + 100*kursnr);
		setExPropValue(shapeType,"ref",ref1);
		slist.add(shapeType);		

		shapeType = hentShape("EFFEKTBRYTER_1P(1).REF2(1)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getY().setValue(offset + 50 + 100*kursnr);
		setExPropValue(shapeType,"ref",ref2);
		slist.add(shapeType);		

		return insert(diagramid,slist);		
	}

	/**
	 * Places XF(1) at x=355, or at x=755 when isHovedbryter is true, with y = 350 + 100*kursnr. A
	 * null isHovedbryter throws NullPointerException when unboxed. The three labels get text and
	 * format but no frame position, so they keep their template coordinates.
	 */
	protected HaltrixShape insertAUTOMAT(String diagramid,Integer kursnr,String ref1,String ref2,String ref3,String antPoler,Boolean isHovedbryter) throws Exception
	{
		if (kursnr < 0 || kursnr > 27)
			throw new Exception("kursnr må være i settet [1,27]");

		int offset_y = 350;
		int offset_x = 0;
		
		if (isHovedbryter)
			 offset_x = 400;
		
		int x = 355;
		
		ArrayList<ShapeType> slist = new ArrayList<ShapeType>();
		ShapeType shapeType = null;
		
		shapeType = hentShape("XF(1)");
		// Only the symbol moves, so for kursnr 3 it lands at y=650 while its labels stay where the
		// template draws them.
		shapeType.getFrame().getY().setValue(offset_y + 100*kursnr);
		shapeType.getFrame().getX().setValue(x + offset_x);
		setExPropValue(shapeType,"antallPoler",antPoler);
		slist.add(shapeType);
		
		shapeType = hentShape("XF(1).REF(1)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		setExPropValue(shapeType,"ref",ref1);
		slist.add(shapeType);		

		shapeType = hentShape("XF(1).REF(2)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		setExPropValue(shapeType,"ref",ref2);
		slist.add(shapeType);		

		shapeType = hentShape("XF(1).REF(3)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		setExPropValue(shapeType,"ref",ref3);
		slist.add(shapeType);		

		return insert(diagramid,slist);		
	}
	
	
	/**
	 * Places STYRING(1) at x=1070, y = 350 + 100*kursnr, with three labels. REF(1) gets ref1,
	 * REF(2) is set to the empty string, and REF(3) gets ref5 in parentheses; the labels keep
	 * their template positions.
	 */
	protected HaltrixShape insertSTYRING(String diagramid,Integer kursnr,String ref1,String ref5) throws Exception
	{
		if (kursnr < 0 || kursnr > 27)
			throw new Exception("kursnr må være i settet [1,27]");

		// A null ref5 becomes the empty string; any other value is wrapped, so "K1" becomes "(K1)"
		// and an empty string becomes "()".
		if (ref5 == null)
			ref5 = ""; 
		else
			ref5 = "(" + ref5 + ")";
		
		int offset_y = 350;
		int offset_x = 1070;
		
		ArrayList<ShapeType> slist = new ArrayList<ShapeType>();
		ShapeType shapeType = null;
		
		shapeType = hentShape("STYRING(1)");
		shapeType.getFrame().getY().setValue(offset_y + 100*kursnr);
		shapeType.getFrame().getX().setValue(offset_x);
		slist.add(shapeType);
		
		shapeType = hentShape("STYRING(1).REF(1)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		setExPropValue(shapeType,"ref",ref1);
		slist.add(shapeType);		

		shapeType = hentShape("STYRING(1).REF(2)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		setExPropValue(shapeType,"ref","");
		slist.add(shapeType);		

		shapeType = hentShape("STYRING(1).REF(3)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		setExPropValue(shapeType,"ref",ref5);
		slist.add(shapeType);		

		return insert(diagramid,slist);		
	}
	
	/**
	 * Same layout and label rules as insertSTYRING, including the ref5 wrapping, drawn with the
	 * TRAFO(1) template shapes at x=1070.
	 */
	protected HaltrixShape insertTRAFO(String diagramid,Integer kursnr,String ref1,String ref5) throws Exception
	{
		if (kursnr < 0 || kursnr > 27)
			throw new Exception("kursnr må være i settet [1,27]");

		if (ref5 == null)
			ref5 = ""; 
		else
			ref5 = "(" + ref5 + ")";

		
		int offset_y = 350;
		int offset_x = 1070;
		
		ArrayList<ShapeType> slist = new ArrayList<ShapeType>();
		ShapeType shapeType = null;
		
		shapeType = hentShape("TRAFO(1)");
		shapeType.getFrame().getY().setValue(offset_y + 100*kursnr);
		shapeType.getFrame().getX().setValue(offset_x);
		slist.add(shapeType);
		
		shapeType = hentShape("TRAFO(1).REF(1)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		setExPropValue(shapeType,"ref",ref1);
		slist.add(shapeType);		

		shapeType = hentShape("TRAFO(1).REF(2)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		setExPropValue(shapeType,"ref","");
		slist.add(shapeType);		

		shapeType = hentShape("TRAFO(1).REF(3)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		setExPropValue(shapeType,"ref",ref5);
		slist.add(shapeType);		

		return insert(diagramid,slist);		
	}
	
	/**
	 * Places STIKK(1) at x=1070 in row kursnr. REF(1) gets ref1 and REF(2) is set to the empty
	 * string. STIKK(1).DEL(1) is added unchanged at its template position.
	 */
	protected HaltrixShape insertSTIKK(String diagramid,Integer kursnr,String ref1) throws Exception
	{
		if (kursnr < 0 || kursnr > 27)
			throw new Exception("kursnr må være i settet [1,27]");

		
		int offset_y = 350;
		int offset_x = 1070;
		
		
		ArrayList<ShapeType> slist = new ArrayList<ShapeType>();
		ShapeType shapeType = null;
		
		shapeType = hentShape("STIKK(1)");
		shapeType.getFrame().getY().setValue(offset_y + 100*kursnr);
		shapeType.getFrame().getX().setValue(offset_x);
		slist.add(shapeType);
		
		shapeType = hentShape("STIKK(1).REF(1)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		setExPropValue(shapeType,"ref",ref1);
		slist.add(shapeType);		

		shapeType = hentShape("STIKK(1).REF(2)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		setExPropValue(shapeType,"ref","");
		slist.add(shapeType);		

		shapeType = hentShape("STIKK(1).DEL(1)");
		slist.add(shapeType);		

		return insert(diagramid,slist);		
	}

	
	
	
	/**
	 * Places QE(1) at x=1050, with its single label 100 units to the left at x=950 and 10 units
	 * lower; kursnr 0 puts them at y=350 and 360.
	 */
	protected HaltrixShape insertOVERSPENNINGVERN(String diagramid,Integer kursnr,String ref1) throws Exception
	{
		if (kursnr < 0 || kursnr > 27)
			throw new Exception("kursnr må være i settet [1,27]");

		int offset = 350;
		int x = 1050;
		
		ArrayList<ShapeType> slist = new ArrayList<ShapeType>();
		ShapeType shapeType = null;
		
		shapeType = hentShape("QE(1)");
		shapeType.getFrame().getY().setValue(offset + 100*kursnr);
		shapeType.getFrame().getX().setValue(x);
		slist.add(shapeType);
		
		shapeType = hentShape("QE(1).REF(1)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getY().setValue(offset + 10 + 100*kursnr);
		shapeType.getFrame().getX().setValue(x - 100);
		setExPropValue(shapeType,"ref",ref1);
		slist.add(shapeType);		

		return insert(diagramid,slist);		
	}


	/**
	 * Moves only TN_C_SPLITT(1) to row kursnr. Its label and the two DEL parts are added at
	 * template coordinates, and only the label receives text and a font.
	 */
	protected HaltrixShape insertPEN_SPLITT(String diagramid,Integer kursnr,String ref1) throws Exception
	{
		if (kursnr < 0 || kursnr > 27)
			throw new Exception("kursnr må være i settet [1,27]");

		int offset = 350;
		
		ArrayList<ShapeType> slist = new ArrayList<ShapeType>();
		ShapeType shapeType = null;
		
		shapeType = hentShape("TN_C_SPLITT(1)");
		shapeType.getFrame().getY().setValue(offset + 100*kursnr);
		slist.add(shapeType);
		
		shapeType = hentShape("TN_C_SPLITT(1).REF(1)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		setExPropValue(shapeType,"ref",ref1);
		slist.add(shapeType);		

		shapeType = hentShape("TN_C_SPLITT(1).DEL1(1)");
		slist.add(shapeType);		

		shapeType = hentShape("TN_C_SPLITT(1).DEL2(1)");
		slist.add(shapeType);		

		return insert(diagramid,slist);		
	}

	/**
	 * Only the symbol is moved to row kursnr. The two labels get their ref values but no text
	 * format or position, unlike most other components here.
	 */
	protected HaltrixShape insertKORTSLUTTNINGS_VERN(String diagramid,Integer kursnr,String ref1,String ref2) throws Exception
	{
		if (kursnr < 0 || kursnr > 27)
			throw new Exception("kursnr må være i settet [1,27]");

		int offset = 350;
		
		ArrayList<ShapeType> slist = new ArrayList<ShapeType>();
		ShapeType shapeType = null;
		
		shapeType = hentShape("KORTSLUTTNINGSVERN(1)");
		shapeType.getFrame().getY().setValue(offset + 100*kursnr);
		slist.add(shapeType);
		
		shapeType = hentShape("KORTSLUTTNINGSVERN(1).REF(1)");
		setExPropValue(shapeType,"ref",ref1);
		slist.add(shapeType);		

		shapeType = hentShape("KORTSLUTTNINGSVERN(1).REF(2)");
		setExPropValue(shapeType,"ref",ref2);
		slist.add(shapeType);		

		return insert(diagramid,slist);		
	}
	
	/**
	 * A single symbol with no labels, moved only vertically to y = 350 + 100*kursnr.
	 */
	protected HaltrixShape insertMAALER(String diagramid,Integer kursnr) throws Exception
	{
		if (kursnr < 0 || kursnr > 27)
			throw new Exception("kursnr må være i settet [1,27]");

		int offset = 350;
		
		ArrayList<ShapeType> slist = new ArrayList<ShapeType>();
		ShapeType shapeType = null;
		
		shapeType = hentShape("MAALER(1)");
		shapeType.getFrame().getY().setValue(offset + 100*kursnr);
		slist.add(shapeType);

		return insert(diagramid,slist);		
	}
	
	/**
	 * Places JORDING(1) at x=1255 in row kursnr; kursnr 27 gives y=3050.
	 */
	protected HaltrixShape insertJORDING(String diagramid,Integer kursnr) throws Exception
	{
		if (kursnr < 0 || kursnr > 27)
			throw new Exception("kursnr må være i settet [1,27]");

		int offset = 350;
		int x = 1255;
		
		ArrayList<ShapeType> slist = new ArrayList<ShapeType>();
		ShapeType shapeType = null;
		
		shapeType = hentShape("JORDING(1)");
		shapeType.getFrame().getY().setValue(offset + 100*kursnr);
		shapeType.getFrame().getX().setValue(x);		
		
		slist.add(shapeType);
		
		return insert(diagramid,slist);		
	}

	/**
	 * XX(1) and XX(1).DEL(1) share x=1370 and y = 350 + 100*kursnr, and the label sits 10 units
	 * lower at the same x. ref2 goes into the main shape's ref property and ref1 into the label's.
	 */
	protected HaltrixShape insertREKKEKLEMME(String diagramid,Integer kursnr,String ref1,String ref2) throws Exception
	{
		if (kursnr < 0 || kursnr > 27)
			throw new Exception("kursnr må være i settet [1,27]");

		int offset = 350;
		int offset_x = 1370;
		
		ArrayList<ShapeType> slist = new ArrayList<ShapeType>();
		ShapeType shapeType = null;
		
		shapeType = hentShape("XX(1)");
		shapeType.getFrame().getY().setValue(offset + 100*kursnr);
		shapeType.getFrame().getX().setValue(offset_x);
		setExPropValue(shapeType,"ref",ref2);
		slist.add(shapeType);
		
		shapeType = hentShape("XX(1).DEL(1)");
		shapeType.getFrame().getY().setValue(offset + 100*kursnr);
		shapeType.getFrame().getX().setValue(offset_x);
		slist.add(shapeType);		
		
		shapeType = hentShape("XX(1).REF(1)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		
		shapeType.getFrame().getY().setValue(offset + 10 + 100*kursnr);
		shapeType.getFrame().getX().setValue(offset_x);
		setExPropValue(shapeType,"ref",ref1);
		slist.add(shapeType);		

		return insert(diagramid,slist);		
	}
	
	
	/**
	 * Same as insertREKKEKLEMME but without the XX(1).DEL(1) shape, so only the block and its
	 * label are inserted.
	 */
	protected HaltrixShape insertREKKEKLEMME2(String diagramid,Integer kursnr,String ref1,String ref2) throws Exception
	{
		if (kursnr < 0 || kursnr > 27)
			throw new Exception("kursnr må være i settet [1,27]");

		int offset = 350;
		int offset_x = 1370;
		
		ArrayList<ShapeType> slist = new ArrayList<ShapeType>();
		ShapeType shapeType = null;
		
		shapeType = hentShape("XX(1)");
		shapeType.getFrame().getY().setValue(offset + 100*kursnr);
		shapeType.getFrame().getX().setValue(offset_x);
		setExPropValue(shapeType,"ref",ref2);
		slist.add(shapeType);

		shapeType = hentShape("XX(1).REF(1)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		
		shapeType.getFrame().getY().setValue(offset + 10 + 100*kursnr);
		shapeType.getFrame().getX().setValue(offset_x);
		setExPropValue(shapeType,"ref",ref1);
		slist.add(shapeType);		

		return insert(diagramid,slist);		
	}
	
	
	/**
	 * ref1 to ref4 fill labels REF(1) to REF(4). REF(1), REF(3) and REF(4) sit at row y + 15 and
	 * REF(2) at row y + 55, so kursnr 4 gives 765 and 805. x for the symbol and the labels comes
	 * from the template.
	 */
	protected HaltrixShape insertGENERELLAST(String diagramid,Integer kursnr,String ref1,String ref2,String ref3,String ref4,String ref5) throws Exception
	{
		if (kursnr < 0 || kursnr > 27)
			throw new Exception("kursnr må være i settet [1,27]");

		int offset = 350;
		
		
		ArrayList<ShapeType> slist = new ArrayList<ShapeType>();
		ShapeType shapeType = null;
		
		shapeType = hentShape("GENERELL_LAST(1)");
		shapeType.getFrame().getY().setValue(offset + 100*kursnr);
		slist.add(shapeType);
		
		shapeType = hentShape("GENERELL_LAST(1).REF(1)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getY().setValue(offset + 15 + 100*kursnr);
		setExPropValue(shapeType,"ref",ref1);
		slist.add(shapeType);		


		shapeType = hentShape("GENERELL_LAST(1).REF(2)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getY().setValue(offset + 55 + 100*kursnr);
		setExPropValue(shapeType,"ref",ref2);
		slist.add(shapeType);		

		shapeType = hentShape("GENERELL_LAST(1).REF(3)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getY().setValue(offset + 15 + 100*kursnr);
		setExPropValue(shapeType,"ref",ref3);
		slist.add(shapeType);		

		shapeType = hentShape("GENERELL_LAST(1).REF(4)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getY().setValue(offset + 15 + 100*kursnr);
		setExPropValue(shapeType,"ref",ref4);
		slist.add(shapeType);		
		
		return insert(diagramid,slist);		
	}
	
	/**
	 * REF(1) to REF(3) follow the insertGENERELLAST label layout, at +15, +55 and +15 below the
	 * row. REF(4) gets its text and format but keeps its template y.
	 */
	protected HaltrixShape insertINNTAK(String diagramid,Integer kursnr,String ref1,String ref2,String ref3,String ref4) throws Exception
	{
		if (kursnr < 0 || kursnr > 27)
			throw new Exception("kursnr må være i settet [1,27]");

		int offset = 350;
		
		ArrayList<ShapeType> slist = new ArrayList<ShapeType>();
		ShapeType shapeType = null;
		
		shapeType = hentShape("INNTAK(1)");
		shapeType.getFrame().getY().setValue(offset + 100*kursnr);
		slist.add(shapeType);
		
		shapeType = hentShape("INNTAK(1).REF(1)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getY().setValue(offset + 15 + 100*kursnr);
		setExPropValue(shapeType,"ref",ref1);
		slist.add(shapeType);		


		shapeType = hentShape("INNTAK(1).REF(2)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getY().setValue(offset + 55 + 100*kursnr);
		setExPropValue(shapeType,"ref",ref2);
		slist.add(shapeType);		

		shapeType = hentShape("INNTAK(1).REF(3)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		shapeType.getFrame().getY().setValue(offset + 15 + 100*kursnr);
		setExPropValue(shapeType,"ref",ref3);
		slist.add(shapeType);		

		shapeType = hentShape("INNTAK(1).REF(4)");
		shapeType.getTextFormat().getHeight().setValue(24);
		shapeType.getTextFormat().getName().setValue("Curier");
		shapeType.getTextFormat().getStyle().setValue(0);
		setExPropValue(shapeType,"ref",ref4);
		slist.add(shapeType);		

		return insert(diagramid,slist);		
	}

}
