/*
 * Creates and changes diagram model elements through an injected IDatamanager, and ties that work
 * to whichever diagram editor is active. Each new* method follows the same steps: it derives the
 * diagram and shape ids from its argument, asks the datamanager for an unused id, creates the
 * element with fixed start geometry, and then reads the stored element back so the caller draws
 * what the model holds. Workbench helpers find the active diagram and mark the editor dirty. The
 * role checks read the logon data held by the datamanager, and the clone methods copy model trees.
 * setDatamanager must be called before any method that uses the datamanager.
 */
package no.valvonor.netthandel.factory;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.DiagramType;
import no.valvonor.haltrix.model.EllipseType;
import no.valvonor.haltrix.model.FlowContainerType;
import no.valvonor.haltrix.model.PolygonType;
import no.valvonor.haltrix.model.RectangleType;
import no.valvonor.haltrix.model.ShapeRefType;
import no.valvonor.haltrix.model.ShapeTemplateType;
import no.valvonor.haltrix.model.ShapeType;
import no.valvonor.haltrix.model.ShapesType;
import no.valvonor.haltrix.model.TextType;
import no.valvonor.haltrix.model.UserroleType;
import no.valvonor.haltrix.model.XYPointType;
import no.valvonor.netthandel.DemasEditor;
import no.valvonor.netthandel.editorinput.DiagramEditorInput;
import no.valvonor.netthandel.model.BackgroundPane;
import no.valvonor.netthandel.model.HaltrixDiagram;
import no.valvonor.netthandel.model.HaltrixDrawObjectPolygon;
import no.valvonor.netthandel.model.HaltrixShape;

import org.apache.log4j.Logger;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class BaseFactory {
	private static final Logger logger = Logger.getLogger(BaseFactory.class);
	
	/**
	 * Counter behind getNextOID. It is only incremented inside that synchronized method, so
	 * concurrent callers get distinct values.
	 */
	private volatile int oid_source = 0; 
	private int maxProjectToFetch =20;  
	private IDatamanager datamanager;   
	private UtilCloneHaltrixShape utilCloneHaltrixShape=null;

	/**
	 * Returns the counter's value before incrementing it, so the first calls give "0", "1", "2".
	 */
	public synchronized String getNextOID() {
		return String.valueOf(oid_source++);
	}
	
	public int getMaxProjectToFetch() {
		return maxProjectToFetch;
	}

	public void setMaxProjectToFetch(int maxProjectToFetch) {
		this.maxProjectToFetch = maxProjectToFetch;
	}

	public IDatamanager getDatamanager() {
		return datamanager;
	}

	public void setDatamanager(IDatamanager datamanager) {
		this.datamanager = datamanager;
	}

	/**
	 * Builds a shape from a template inside the active editor's diagram, renaming it if its
	 * template id is already taken there. The shape is stored before it is wrapped, so the
	 * returned HaltrixShape refers to a shape already in the model.
	 */
	public HaltrixShape newHaltrixShape(ShapeTemplateType shapeTemplateType) throws Datamanager.DatamanagerException{
		HaltrixDiagram haltrixDiagram = getActiveDiagram();
		String diagramid = haltrixDiagram.getDiagram().getDiagramid();
		ShapeType shape = getDatamanager().getShapeTypeFromTemplate(shapeTemplateType);
		String shapeid = shape.getShapeid();
		shapeid= getDatamanager().makeNewUniqueShapeid(diagramid, shapeid);
		shape.setShapeid(shapeid);
		getDatamanager().addShape(null, diagramid, shape);
		return new HaltrixShape(haltrixDiagram, shape);
	}
	
	/**
	 * Unlike newHaltrixShape, the target diagram is passed in, and the new shape is made from an
	 * id plus fixed geometry rather than from a template.
	 */
	public ShapeType newShapeType(HaltrixDiagram haltrixDiagram) throws Datamanager.DatamanagerException{
		String diagramid = haltrixDiagram.getDiagram().getDiagramid();
//------------------------ Bestem navnet på den nye Shape
		int index=0; String shapeid;
		// Tries NewShape(1), NewShape(2) and so on until the datamanager reports one as free; if
		// (1) and (2) exist, the shape becomes NewShape(3). Each attempt is a separate existence
		// query.
		do{
			shapeid = "NewShape("+(++index)+")";
		}while (getDatamanager().existShapeid(diagramid, shapeid));
//------------------------ Bestem startverdier for diagramdata
		Integer x    = 10; 
		Integer y    = 10;
		Integer w    = 100;
		Integer h    = 100;
//------------------------ Opprett den nye Shape (objektet i modellen)
		getDatamanager().newShape(diagramid, shapeid, x, y, w, h);
//------------------------ Returner den opprettede Shape slik at den kan brukes for tegning
		return( getDatamanager().getShapeType(diagramid,shapeid));
	}

	public FlowContainerType newFlowContainerType(HaltrixDiagram haltrixDiagram) throws Datamanager.DatamanagerException{
		String diagramid = haltrixDiagram.getDiagram().getDiagramid();
//------------------------ Bestem navnet på den nye FlowContainer
		String flowContainerid= getDatamanager().makeNewUniqueFlowContainerid(diagramid);
//------------------------ Bestem startverdier for diagramdata
		Integer x = 100;
		Integer y = 100;
		Integer w = 100;
		Integer h = 100;
//------------------------ Opprett den nye FlowContainer (objektet i modellen)
		getDatamanager().newFlowContainer(diagramid, flowContainerid, x, y, w, h);
//------------------------ Returner den opprettede FlowContainer slik at den kan brukes for tegning
		return( getDatamanager().getFlowContainerType(diagramid,flowContainerid));
	}
	
	/**
	 * Text, rectangle, ellipse, polygon and shape-ref elements belong to a shape. Their ids are
	 * therefore made unique within that shape of that diagram, and each element is read back from
	 * the shape's ShapeType.
	 */
	public TextType  newTextType(HaltrixShape shape) throws Datamanager.DatamanagerException{
		String diagramid = shape.getParentDiagram().getDiagram().getDiagramid();
		String shapeid = shape.getShape().getShapeid();
//------------------------ Bestem navnet på den nye Text
		String textid= getDatamanager().makeNewUniqueTextid(diagramid, shapeid);
//------------------------ Bestem startverdier for diagramdata
		Integer x = 10;
		Integer y = 10;
		// The text is created with width and height -1, unlike the fixed sizes used for rectangles
		// and ellipses.
		Integer w = -1;
		Integer h = -1;
		String str="Text";
//------------------------ Opprett den nye Text (objektet i modellen)
		getDatamanager().newText(diagramid, shapeid, textid, x, y, w, h, str);
//------------------------ Returner den opprettede Text slik at det kan brukes for tegning
		return( getDatamanager().getTextType(textid,shape.getShape()));
	}

	public RectangleType  newRectangleType(HaltrixShape shape) throws Datamanager.DatamanagerException{
		String diagramid = shape.getParentDiagram().getDiagram().getDiagramid();
		String shapeid = shape.getShape().getShapeid();
//------------------------ Bestem navnet på det nye Rectangle
		String recid= getDatamanager().makeNewUniqueRectangleid(diagramid, shapeid);
//------------------------ Bestem startverdier for diagramdata
		Integer x = 10;
		Integer y = 10;
		Integer w = 50;
		Integer h = 50;
//------------------------ Opprett det nye Rectangle (objektet i modellen)
		getDatamanager().newRectangle(diagramid, shapeid, recid, x, y, w, h);
//------------------------ Returner det opprettede Rectangle slik at det kan brukes for tegning
		return( getDatamanager().getRectangleType(recid,shape.getShape()));
	}
	
	public EllipseType  newEllipseType(HaltrixShape shape) throws Datamanager.DatamanagerException{
		String diagramid = shape.getParentDiagram().getDiagram().getDiagramid();
		String shapeid = shape.getShape().getShapeid();
//------------------------ Bestem navnet på den nye Ellipse
		String ellipseid= getDatamanager().makeNewUniqueEllipseid(diagramid, shapeid);
//------------------------ Bestem startverdier for diagramdata
		Integer x = 10;
		Integer y = 10;
		Integer w = 50;
		Integer h = 50;
//------------------------ Opprett den nye Ellipse (objektet i modellen)
		getDatamanager().newEllipse(diagramid, shapeid, ellipseid, x, y, w, h);
//------------------------ Returner den opprettede Ellipse slik at det kan brukes for tegning
		return( getDatamanager().getEllipseType(ellipseid,shape.getShape()));
	}

	/**
	 * Finds the diagram and shape by walking up from the polygon through its draw-object list and
	 * its owning shape. It then replaces the stored point list for that polygon id.
	 */
	public void updatePointList(HaltrixDrawObjectPolygon polygon, List<XYPointType> points) throws Datamanager.DatamanagerException {
		String diagramid = polygon.getParentDrawObjects().getParentShape().getParentDiagram().getDiagram().getDiagramid();
		String shapeid = polygon.getParentDrawObjects().getParentShape().getShape().getShapeid();
		String polygonid = polygon.getPolygonType().getID().getValue();
		getDatamanager().updatePointlist(diagramid, shapeid, polygonid, points);
	}
	
	public PolygonType  newPolygonType(HaltrixShape shape) throws Datamanager.DatamanagerException{
		String diagramid = shape.getParentDiagram().getDiagram().getDiagramid();
		String shapeid = shape.getShape().getShapeid();
//------------------------ Bestem navnet på det nye Polygon
		String polygonid= getDatamanager().makeNewUniquePolygonid(diagramid, shapeid);
//------------------------ Bestem startverdier for Polygon data
		List<XYPointType> pointlist = new ArrayList<XYPointType>();
		pointlist.add(getDatamanager().makePoint("1",10,10));
		pointlist.add(getDatamanager().makePoint("2",15,15));
		pointlist.add(getDatamanager().makePoint("3",10,20));
		pointlist.add(getDatamanager().makePoint("4",5 ,20));
		pointlist.add(getDatamanager().makePoint("5",0 ,15));
		pointlist.add(getDatamanager().makePoint("6",5 ,10));
//------------------------ Opprett den nye Polygon (objektet i modellen)
		getDatamanager().newPolygon(diagramid, shapeid, polygonid, pointlist);
//------------------------ Returner det opprettede Polygon slik at det kan brukes for tegning
		return( getDatamanager().getPolygonType(polygonid, shape.getShape()));
	}

	/**
	 * A shape reference gets only an id; no geometry is passed to the datamanager.
	 */
	public ShapeRefType  newShapeRefType(HaltrixShape shape) throws Datamanager.DatamanagerException{
		String diagramid = shape.getParentDiagram().getDiagram().getDiagramid();
		String shapeid = shape.getShape().getShapeid();
//------------------------ Bestem navnet på det nye ShapeRef
		String shaperefid= getDatamanager().makeNewUniqueShapeRefid(diagramid, shapeid);
//------------------------ Opprett det nye ShapeRef (objektet i modellen)
		getDatamanager().newShapeRef(diagramid, shapeid, shaperefid);
//------------------------ Returner det opprettede ShapeRef slik at det kan brukes for tegning
		return( getDatamanager().getShapeRefType(shaperefid, shape.getShape()));
	}


	/*****************************************************************************************
	 * 
	 * @return Returnerer det aktive Diagram
	 */
	public HaltrixDiagram getActiveDiagram() {
		// Each step assumes something is open. With no active window, page or editor, a
		// NullPointerException follows, and an active editor whose input is not a
		// DiagramEditorInput gives a ClassCastException at the cast.
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
		IWorkbenchPage page = workbenchWindow.getActivePage();
		IEditorPart editorPart = page.getActiveEditor();
		IEditorInput editorInput = editorPart.getEditorInput();
		DiagramEditorInput diagramEditorInput = (DiagramEditorInput)editorInput;
		BackgroundPane bPane = diagramEditorInput.getModel();
		HaltrixDiagram d = bPane.getHaltrixDiagram();
		return(d);
	}	
	
	/**
	 * Relies on getActiveDiagram, so it has the same need for an open diagram editor.
	 */
	public void refreshActiveDiagram() {
		HaltrixDiagram d = getActiveDiagram();
		d.refreshShape(null);
	}	
	
	public void setDirty(boolean value) {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
		IWorkbenchPage page = workbenchWindow.getActivePage();
		IEditorPart editorPart = page.getActiveEditor();
		// Other editor types are skipped silently, so calling this while a non-diagram editor is
		// active changes nothing.
		if (editorPart instanceof DemasEditor) {
			DemasEditor ed = (DemasEditor)editorPart;
			ed.setLocalDirtyFlag(value);
		}
	}
	
	
	/**
	 * Grants the administrator role by comparing the logged-in username exactly, and
	 * case-sensitively, with two fixed names. Any exception on the way, such as missing logon
	 * data, is logged and yields false.
	 */
	public boolean isADMINISTRATOR(){
		try {
			IDatamanager m = getDatamanager();
			m.getModel().getLogonData().getSession().getUserrole();
			String s = m.getModel().getLogonData().getUser().getUsername();
			if (s.compareTo("first.admin@company.example")==0) return true; 
			if (s.compareTo("second.admin@company.example")==0) return true; 
			return false;
		}catch (Exception exc) {
			logger.error("isADMINISTRATOR()",exc);
			return false;
		}
		
	}
	
	/**
	 * Unlike isADMINISTRATOR, this reads the session's user role. A missing session or role ends
	 * in the catch and yields false.
	 */
	public boolean isCONSTRUCTOR(){
		try {
			IDatamanager m = getDatamanager();
			UserroleType u = m.getModel().getLogonData().getSession().getUserrole();
			// compareTo on an enum compares declaration order, so it equals 0 only for CONSTRUCTOR
			// itself.
			if ((u.compareTo(UserroleType.CONSTRUCTOR)==0)) return true; 
			return false;
		}catch (Exception exc) {
			logger.error("isCONSTRUCTOR()",exc);
			return false;
		}
		
	}

	/**
	 * Deep-copies a diagram by marshalling it to an XML string and unmarshalling that string, so
	 * the copy shares no objects with the original. The unchecked casts assume the unmarshalled
	 * root is the same element type.
	 */
	public DiagramType cloneDiagramType(DiagramType diagramType) throws Exception {
		JAXBElement<DiagramType> theElement = datamanager.getObjectFactory().createDiagram(diagramType);
		String xml = datamanager.marshall(theElement);
		theElement =  (JAXBElement<DiagramType>) datamanager.unmarshall(xml);
		DiagramType diagramTypeClone = (DiagramType) theElement.getValue();
		return diagramTypeClone;
	}

	/**
	 * Same XML round trip as cloneDiagramType, applied to a shapes collection.
	 */
	public ShapesType cloneShapesType(ShapesType shapesType) throws Exception {
		JAXBElement<ShapesType> theElement = datamanager.getObjectFactory().createShapes(shapesType);
		String xml = datamanager.marshall(theElement);
		theElement =  (JAXBElement<ShapesType>) datamanager.unmarshall(xml);
		return theElement.getValue();
	}

	/**
	 * Null or empty input returns null rather than an empty list, so callers must check for null.
	 */
	public ArrayList<HaltrixShape> cloneHaltrixShapeList(ArrayList<HaltrixShape> list) throws Exception {
		if ((list==null)||(list.size()==0)) {
			logger.info("cloneHaltrixShapeList(ArrayList<HaltrixShape> - list is null/empty");
			return null;
		}
		// The cloning helper is created on first use and then reused by both list-cloning methods.
		if (utilCloneHaltrixShape == null) utilCloneHaltrixShape = new UtilCloneHaltrixShape();
		return utilCloneHaltrixShape.cloneHaltrixShapeList(list);
	}

	public ArrayList<HaltrixShape> cloneShapeList(String prosjektid, HaltrixDiagram haltrixDiagram, ArrayList<ShapeType> list) throws Exception {
		if ((list==null)||(list.size()==0)) {
			logger.info("cloneShapeList(String, HaltrixDiagram, ArrayList<HaltrixShape> - list is null/empty");
			return null;
		}
		if (utilCloneHaltrixShape == null) utilCloneHaltrixShape = new UtilCloneHaltrixShape();
		return utilCloneHaltrixShape.cloneShapeList(prosjektid, haltrixDiagram, list);
	}
	
}
