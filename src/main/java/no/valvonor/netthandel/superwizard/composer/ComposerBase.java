/*
 * Builds electrical diagrams from a template project for the wizard. initializeTegnemotor copies
 * the shapes of the template's first diagram into grunnfigurer, and hentShape and
 * hentSammensattShape then look shapes up there by id or prefix, caching results. settInn fills in
 * a template shape and passes it to insert, which clones it into the diagram of a BackgroundPane
 * registered in map under a diagram id. connect then wires the placed shapes. The remaining
 * helpers derive labels and flags from the wizard model, so a template must be loaded and a pane
 * registered before any shape is inserted.
 */
package no.valvonor.netthandel.superwizard.composer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.ConnectionType;
import no.valvonor.haltrix.model.ConnectionsType;
import no.valvonor.haltrix.model.DiagramType;
import no.valvonor.haltrix.model.FordelingType;
import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.KursKomponentType;
import no.valvonor.haltrix.model.ProjectType;
import no.valvonor.haltrix.model.ShapeType;
import no.valvonor.haltrix.model.ShapesType;
import no.valvonor.haltrix.model.TextType;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.BackgroundPane;
import no.valvonor.netthandel.model.HaltrixDiagram;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.model.Wire;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.FormEditorInputController;
import no.valvonor.netthandel.superwizard.handlekurv.Handlekurv;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizard;

import org.apache.log4j.Logger;

public class ComposerBase {
	
	protected enum TypeMateriell { HovedBryter, Vern, Rekkeklemme, Rekkeklemme2, Overspenningsvern, Styring };
	
	private static final Logger logger = Logger.getLogger(ComposerBase.class);
		
	public static final String PEN = "PEN";
	
	protected FormEditorInput editor = null;
	protected PlasseringKontrollerSkap plasseringKontrollerSkap;
	/**
	 * Scratch list reused by settInn, which clears and refills it on every call, so its contents
	 * last only until the next settInn.
	 */
	protected ArrayList<ShapeType> slist = new ArrayList<ShapeType>();
	/**
	 * Entries persist when initializeTegnemotor replaces grunnfigurer, because this map is never
	 * cleared.
	 */
	private HashMap<String, ShapeType> shapeCache = new HashMap<String, ShapeType>(); 
	private HashMap<String, SammensattShape> sammensattShapeCache = new HashMap<String, SammensattShape>(); 
	
	/**
	 * Cloned shapes of the template's first diagram; null until one of the initializeTegnemotor
	 * methods has run.
	 */
	protected ShapesType grunnfigurer = null;
	
	protected HaltrixFactory f = HaltrixFactory.getInstance();
	protected IDatamanager d = f.getDatamanager();
	
	/**
	 * Diagram id to pane; insert dereferences the lookup directly, so the pane must be registered
	 * before anything is inserted into that diagram.
	 */
	protected HashMap<String, BackgroundPane> map = new HashMap<String, BackgroundPane>();
	
	public BackgroundPane getBackgroundPane(String diagramid) {
		return map.get(diagramid);
	}
	
	protected FordelingType valgtFordelingType;
	
	/**
	 * Boxed and copied from the model, so it can be null.
	 */
	protected Boolean isVenstreHengslet = null;
	
	protected GUIDTOSuperWizard model = null;
	protected FormEditorInputController controller = null;
	
	protected ComposerBase() { }
	
	/**
	 * valgtFordelingType and isVenstreHengslet are copied once here, so later changes to them in
	 * the model are not seen, while model keeps a reference to the live model object.
	 */
	protected ComposerBase(FormEditorInput editor) {
		this.editor = editor;
		this.valgtFordelingType = editor.getController().getModel().getValgtFordelingType();
		this.isVenstreHengslet = editor.getController().getModel().getIsVenstreHengsling();
		this.controller = editor.getController();
		this.model = editor.getController().getModel();
	}
	
	protected GUIDTOSuperWizard getModel() {
		return model;
	}
	
	protected List<KursKomponentType> getKursliste() {
		return model.getKursKomponentListe().getKursKomponent();		
	}
	
	/**
	 * Loading a project can change the datamanager's active project, so the previous one is
	 * restored in finally, even on failure. The shapes are cloned so later edits leave the
	 * template untouched, and the placement helper is then built.
	 */
	protected void initializeTegnemotor(String templat) throws Exception {
		ProjectType ap = d.getActiveProject();
		try {
			ProjectType p = d.getProjectType(templat);	
			DiagramType diagramType = (DiagramType) p.getDiagram().get(0);
			ShapesType shapesType = f.cloneShapesType(diagramType.getShapes());
			grunnfigurer = shapesType;
		} finally {
			d.setActiveProject(ap);
		}
		hentutFordelingsParametre();
	}
	
	/**
	 * Same loading as initializeTegnemotor but without building plasseringKontrollerSkap, which
	 * keeps whatever value it had (null if never set).
	 */
	protected void initializeTegnemotor2(String templat) throws Exception {
		ProjectType ap = d.getActiveProject();
		try {
			ProjectType p = d.getProjectType(templat);	
			DiagramType diagramType = (DiagramType) p.getDiagram().get(0);
			ShapesType shapesType = f.cloneShapesType(diagramType.getShapes());
			grunnfigurer = shapesType;
		} finally {
			d.setActiveProject(ap);
		}
	}
	
	/**
	 * Linear scan with exact id equality; if several shapes share the id, the last one wins. A
	 * miss is stored as null, so the next call scans again.
	 */
	protected ShapeType hentShape(String id) {
		ShapeType shape = shapeCache.get(id);
		if (shape == null) {
			for (ShapeType shapeType : grunnfigurer.getShape()) {
				if (shapeType.getShapeid().compareTo(id) == 0) {
					shape = shapeType;
				}
			}
			shapeCache.put(id, shape);
			return shape;
		} else {
			return shape;
		}
	}
	
	/**
	 * Collects every template shape whose id starts with id: "K1" gathers "K1", "K1.T" and also
	 * "K10". An empty result is still a non-null object, so it is cached and never rescanned.
	 */
	protected SammensattShape hentSammensattShape(String id) {
		SammensattShape sshape = sammensattShapeCache.get(id);
		if (sshape == null) {
			ArrayList<ShapeType> shapes = new ArrayList<ShapeType>();
			for (ShapeType shapeType : grunnfigurer.getShape()) {
				if (shapeType.getShapeid().startsWith(id)) {					
					shapes.add(shapeType);
				}
			}
			sshape = new SammensattShape(id, shapes);
			sammensattShapeCache.put(id, sshape);
			return sshape;
		} else {
			return sshape;
		}
	}
	
	/**
	 * Groups a prefix with the template shapes matching it; the list is the same instance held in
	 * sammensattShapeCache.
	 */
	protected class SammensattShape {
		
		private String shapeid;
		private ArrayList<ShapeType> shapes;
		
		public SammensattShape(String shapeid, ArrayList<ShapeType> shapes) {
			super();
			this.shapeid = shapeid;
			this.shapes = shapes;
		}

		public String getShapeid() {
			return shapeid;
		}

		public void setShapeid(String shapeid) {
			this.shapeid = shapeid;
		}

		public ArrayList<ShapeType> getShapes() {
			return shapes;
		}

		public void setShapes(ArrayList<ShapeType> shapes) {
			this.shapes = shapes;
		}	
	}
	
	/**
	 * Setter inn en kopi av malfiguren; y == null beholder malens plassering.
	 * Tekstene fyller tekstobjektene i rekkefølge (null blir "").
	 */
	protected HaltrixShape settInn(String diagramid, String shapeid, Integer y, String... tekster) throws Exception {
		ShapeType shapeType = hentShape(shapeid);
		if (shapeType == null) {
			String msg = "Finner ikke figuren " + shapeid + " i malprosjektet til " + getClass().getSimpleName();
			logger.error(msg);
			throw new Exception(msg);
		}
		// This writes into the cached template shape itself, so a position or text set here stays
		// for the next settInn of the same id when y is null or fewer texts are given.
		if (y != null) {
			shapeType.getFrame().getY().setValue(y);
		}
		List<TextType> tekstobjekter = shapeType.getDrawObjects().getText();
		// Supplying more texts than the shape has text objects throws IndexOutOfBoundsException
		// from get(i).
		for (int i = 0; i < tekster.length; i++) {
			tekstobjekter.get(i).getString().setValue(tekster[i] != null ? tekster[i] : "");
		}
		slist.clear();
		slist.add(shapeType);
		return insert(diagramid, slist);
	}

	/**
	 * Clones every shape in slist into the pane's diagram under the current basket item's project
	 * id, then returns the first clone whose id has no "." and, when masterShapeName is given,
	 * starts with it. For example, with ids "K1.T" and "K1" and master "K1", it returns "K1". It
	 * returns null for an empty list or no match, though every shape is still added.
	 */
	protected HaltrixShape insert(String diagramid, ArrayList<ShapeType> slist, 
			String masterShapeName) throws Exception {
		
		String pid = Handlekurv.getInstance().getItem().getProsjektId();
		BackgroundPane backgroundPane = map.get(diagramid);
		HaltrixDiagram hd = backgroundPane.getHaltrixDiagram();
		ArrayList<HaltrixShape> list = f.cloneShapeList(pid, hd, slist);
		
		for (HaltrixShape hs : list) {
			if (masterShapeName != null) {
				if (hs.getShape().getShapeid().startsWith(masterShapeName)) {
					// DET HER MÅ UNDERSØKES NØYE
					if (hs.getShape().getShapeid().contains(".")) {
						// Skip this
					} else {
						return hs;	
					}
					
				}
			} else {
				// DET HER MÅ UNDERSØKES NØYE
				if (hs.getShape().getShapeid().contains(".")) {
					// Skip this
				} else {
					return hs;	
				}
				
			}
		}
		return null;

	}
	
	/**
	 * Performs exactly the same steps as insert with the same arguments.
	 */
	protected HaltrixShape insert2(String diagramid, ArrayList<ShapeType> slist, 
			String masterShapeName) throws Exception {
		
		String pid = Handlekurv.getInstance().getItem().getProsjektId();
		BackgroundPane backgroundPane = map.get(diagramid);
		HaltrixDiagram hd = backgroundPane.getHaltrixDiagram();
		ArrayList<HaltrixShape> list = f.cloneShapeList(pid, hd, slist);
		
		for (HaltrixShape hs : list) {
			if (masterShapeName != null) {
				if (hs.getShape().getShapeid().startsWith(masterShapeName)) {
					// DET HER MÅ UNDERSØKES NØYE
					if (hs.getShape().getShapeid().contains(".")) {
						// Skip this
					} else {
						return hs;	
					}
					
				}
			} else {
				// DET HER MÅ UNDERSØKES NØYE
				if (hs.getShape().getShapeid().contains(".")) {
					// Skip this
				} else {
					return hs;	
				}
				
			}
		}
		return null;

	}		
	
	/**
	 * Without a master name, the first clone whose id lacks a "." is returned.
	 */
	protected HaltrixShape insert(String diagramid, ArrayList<ShapeType> slist) throws Exception {
		return insert(diagramid, slist, null);
	}
	
	protected HaltrixShape insert2(String diagramid, ArrayList<ShapeType> slist) throws Exception {
		return insert2(diagramid, slist, null);
	}
	
	/**
	 * The connection is recorded only in the source shape's diagram, with an empty connection id,
	 * and its container is created on first use. The Wire then links the runtime shapes in both
	 * directions.
	 */
	protected void connect(
			HaltrixShape shapeSource, String terminalSourceId, 
			HaltrixShape shapeTarget, String terminalTargetId) {
		
		ConnectionType con = d.getObjectFactory().createConnectionType();
		con.setConnectionid("");
		con.setShapeSourceId(shapeSource.getShape().getShapeid());
		con.setShapeTargetId(shapeTarget.getShape().getShapeid());
		con.setTerminalSourceId(terminalSourceId);
		con.setTerminalTargetId(terminalTargetId);
		
		DiagramType diagramType = shapeSource.getParentDiagram().getDiagram();
		if (diagramType.getConnections() == null) {
			ConnectionsType c = d.getObjectFactory().createConnectionsType();
			diagramType.setConnections(c);
		}
		diagramType.getConnections().getConnection().add(con);
		
		Wire w = new Wire();
		w.setSource(shapeSource);
		w.setSourceTerminal(terminalSourceId);
		w.setTarget(shapeTarget);
		w.setTargetTerminal(terminalTargetId);
		
		shapeSource.connectOutput(w);
		shapeTarget.connectInput(w);
	}	
	
	/**
	 * Uses the distribution type captured at construction, not the model's current value.
	 */
	protected void hentutFordelingsParametre() throws Exception {
		plasseringKontrollerSkap = new PlasseringKontrollerSkap(valgtFordelingType);		
	}
	
	/**
	 * Concatenates the reference mark and its index, e.g. "F" and 3 give "F3"; a null value is
	 * appended as the text "null".
	 */
	protected String getRef1(KomponentType k) {
		StringBuffer strBuff = new StringBuffer(5);
		strBuff.append(k.getReferansemerke1());
		strBuff.append(k.getReferansemerke1Index());
		return strBuff.toString();
	}
	
	protected String getRef2(KomponentType k) {
		return fixRef2(k.getKomponentID(), k.getReferansemerke2());
	}
	
	/**
	 * Built lazily on the first fixRef2 call.
	 */
	private List<String> fixListe = null;
	
	private List<String> makeFixListe() {
		fixListe = new ArrayList<String>();
		fixListe.add("50235;1;1653771");
		fixListe.add("50235;1;1653772");
		fixListe.add("50235;1;1653773");
		fixListe.add("50235;1;1653774");
		fixListe.add("50235;1;1653775");
		fixListe.add("50235;1;1653776");
		fixListe.add("50235;1;1653777");
		fixListe.add("50235;1;1653761");
		fixListe.add("50235;1;1653762");
		fixListe.add("50235;1;1653763");
		fixListe.add("50235;1;1653764");
		fixListe.add("50235;1;1653765");
		fixListe.add("50235;1;1653766");
		fixListe.add("50235;1;1653767");
		fixListe.add("50235;1;1686994");
		fixListe.add("50235;1;1686995");
		fixListe.add("50235;1;1686996");
		fixListe.add("50235;1;1686997");
		return fixListe;
	}
	
	// For the listed components a "k" is inserted after the first character of ref2
	private String fixRef2(String id, String ref2) {
		// Matching uses the whole component id. For a listed id, "F12" becomes "Fk12", while a
		// ref2 of zero or one character comes back unchanged because position 1 is never reached.
		if (fixListe == null)
			fixListe = makeFixListe();
		if (fixListe.contains(id)) {
			String nyRef2 = "";
			for (int i=0;i<ref2.length();i++) {
				if (i == 0) {
					nyRef2 += ref2.charAt(i);
				} else if (i == 1) {
					nyRef2 += "k";
					nyRef2 += ref2.charAt(i);
				} else {
					nyRef2 += ref2.charAt(i);
				}
			}
			return nyRef2;
		} else {
			return ref2;
		}
	}
	
	/**
	 * True only when the intake net type equals "400V TN-C-S" exactly, compared case-sensitively.
	 */
	protected boolean doSplitPEN() {

		String a = "400V TN-C-S";
		String b = getModel().getInntakNettype();

		if (a.compareTo(b) == 0) {
			return true;
		} else {
			return false;			
		}
		
	}
	
	protected boolean harKortsluttningsvern() {
		return getModel().harKortsluttningsvern();
	}
	
	protected boolean harAvgangsklemmer() {
		return getModel().harAvgangsklemmer();
	}
	
	/**
	 * Parses ref as a decimal int. For non-numeric or null input the error is logged and 0 is
	 * returned instead of throwing, so callers must treat 0 as "unknown".
	 */
	protected int getAntPoler(String ref) throws Exception {
		
		int antPoler = 0;
		
		try {
			antPoler = Integer.parseInt(ref);
		} catch (Exception exc) {
			String msg = "getAntPoler(String) - ref er ikke et tall.";
			logger.error(msg, exc);
		}

		return antPoler;
	}
	
	/**
	 * Reads through editor rather than the model field, so it requires an instance built with the
	 * editor constructor.
	 */
	protected boolean harOverspenningsvern() {	
		KomponentType k = editor.getController().getModel().getValgtOverspenningsvern();
		
		if (k != null) {
			return true;
		} else {
			return false;			
		}
	}
	
}
