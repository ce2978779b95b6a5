/*
 * A lazily created singleton that links workbench actions to the data manager it takes from the
 * Controller when first built. It creates, opens, saves and deletes projects and diagrams through
 * workbench editors, views and dialogs. addObject and removeObject pick a private helper from the
 * runtime types of parent and child. Each helper keeps the in-memory diagram tree and the data
 * manager in step. Callers also store editor input, flags, an archive element id and a PDF path
 * here and read them back later; openSuperWizard uses whatever input was set before it.
 */
package no.valvonor.netthandel.factory;

import no.valvonor.haltrix.Controller;
import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.dao.evaluate.ExtendedTypeWrapper;
import no.valvonor.haltrix.evaluator.EvaluatorException;
import no.valvonor.haltrix.evaluator.ValueObject;
import no.valvonor.haltrix.model.DiagramType;
import no.valvonor.haltrix.model.EllipseType;
import no.valvonor.haltrix.model.ExtendedIntegerType;
import no.valvonor.haltrix.model.PolygonType;
import no.valvonor.haltrix.model.ProjectType;
import no.valvonor.haltrix.model.RectangleType;
import no.valvonor.haltrix.model.ShapeType;
import no.valvonor.haltrix.model.TextType;
import no.valvonor.haltrix.util.ShowErrorDialog;
import no.valvonor.haltrix.util.ShowInfoDialog;
import no.valvonor.haltrix.util.ShowQuestionDialog;
import no.valvonor.netthandel.dialog.layoutconfig.LayoutConfigDialog;
import no.valvonor.netthandel.dialog.newproject.NewProjectDialog;
import no.valvonor.netthandel.dialog.openproject.OpenProjectDialog;
import no.valvonor.netthandel.editorinput.DiagramEditorInput;
import no.valvonor.netthandel.model.BackgroundPane;
import no.valvonor.netthandel.model.HaltrixDiagram;
import no.valvonor.netthandel.model.HaltrixDrawObject;
import no.valvonor.netthandel.model.HaltrixDrawObjectEllipse;
import no.valvonor.netthandel.model.HaltrixDrawObjectPolygon;
import no.valvonor.netthandel.model.HaltrixDrawObjectRectangle;
import no.valvonor.netthandel.model.HaltrixDrawObjectText;
import no.valvonor.netthandel.model.HaltrixDrawObjects;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.model.HaltrixSubpart;
import no.valvonor.netthandel.superwizard.FormEditorInput;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Factory for Haltrix editor.
 */
public class HaltrixFactory extends BaseFactory {
	private static final Logger logger = Logger.getLogger(HaltrixFactory.class);

    /**
     * Created on the first getInstance call and reused after that, so every caller shares the
     * state kept in this class.
     */
    private static HaltrixFactory instance = null;
    public static String REFRESH   = "HaltrixFactory_REFRESH";

    /**
     * Holds the most recently scheduled project job; each new or save-as request replaces it.
     */
    private NewProjectJob newProjectJob;
    /**
     * Starts true and is only changed and read through setWatermarkFlag and getWatermarkFalg.
     */
    private boolean watermark_flag = true;
    public String lokaltPdfDokumentSti = "";
    /**
     * Static, so it is shared by the whole class; this class only sets its starting value of 1.
     */
    public static int pdfDokumentteller = 1;

    /**
     * Stays null until setFormEditorInput is called.
     */
    private FormEditorInput input=null;
    private boolean fokusflagg = false;

    public void setFormEditorInput(FormEditorInput input) {
    	this.input=input;
    }

    public FormEditorInput getFormEditorInput() {
    	return input;
    }

    /**
     * Passes the stored input to the editor as it is, so call setFormEditorInput first; a
     * PartInitException from opening the editor goes to the caller.
     */
    public void openSuperWizard() throws PartInitException {
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        page.openEditor(input, "no.valvonor.netthandel.superwizard.views.SuperWizard");
    }

    public boolean getFokusflagg() {
    	return fokusflagg;
    }
    public void setFokusflagg(boolean fokusflagg) {
    	this.fokusflagg=fokusflagg;
    }

    /**
     * Private so that instances come only from getInstance; the data manager is bound here once,
     * when the singleton is first built.
     */
    private HaltrixFactory() {
        super();
        setDatamanager(Controller.getInstance().getDatamanager());
    }

    /**
     * Singleton access to factory.
     */
    public static HaltrixFactory getInstance() {
        // A check followed by a create: the first call builds the instance and later calls return
        // that same object.
        if (instance==null) {
            instance=new HaltrixFactory();
        }
        return instance;
    }
    private String arkivelementId = null;
    public void setArkivelementId(String arkivelementId){
        this.arkivelementId=arkivelementId;
    }

    public String getArkivelementId(){
        return arkivelementId;
    }

    public void setWatermarkFlag(boolean b){
        watermark_flag=b;
    }

    public boolean getWatermarkFalg(){
        return watermark_flag;
    }
    /**
     * Schedules a user job whose body opens the new-project dialog on the UI thread; the call
     * returns as soon as the job is scheduled.
     */
    public void newHaltrixProject() {
        newProjectJob=new NewProjectJob(false);
        newProjectJob.setUser(true);
        newProjectJob.schedule();
    }

    public void saveAsHaltrixProject() {
        // Users who are not administrators get an early return with no message, and no job is
        // scheduled.
        if (!getInstance().isADMINISTRATOR()) {
            return;
        }
        newProjectJob=new NewProjectJob(true);
        newProjectJob.setUser(true);
        newProjectJob.schedule();
    }


//	 Generere unik diagramid
    public void newHaltrixDiagram(String templat) {
        try {
            IDatamanager d = getDatamanager();
            String prosjektid=d.getActiveProject().getProjectid();
            int runner = 0;
            String diagramid = "new ";
            while (true) {
            	if (d.existDiagramid(diagramid + (++runner))) {
            		continue;
            	}
            	break;
            }

            DiagramType diagram = d.newDiagram(diagramid + runner,templat);
            IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

            // The editor input wraps the diagram together with the active project id read above.
            BackgroundPane baground = new BackgroundPane(prosjektid,diagram);


            IEditorPart iep=page.openEditor(new DiagramEditorInput(baground), "no.valvonor.netthandel.editor.DemasEditor",true);
            // Passes a null progress monitor to the save.
            iep.doSave(null);

        } catch (Exception e) {
        	logger.error(e);
            new ShowErrorDialog(e).doIt();
        }
    }
    //			åpne \"PDF\" for aktuell unik id
    public void openDocView(String unikid){
    	
    	try {
 
    		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
    		String viewId="no.valvonor.netthandel.superwizard.views.ViewShowPDF";
    		// unikid is the secondary id, so each distinct id gets its own instance of the PDF
    		// view, and asking again with the same id brings that instance forward.
    		page.showView(viewId, unikid, IWorkbenchPage.VIEW_ACTIVATE);
    		
    	}catch (Exception e){
        	logger.error(e);
    		new ShowErrorDialog(e).doIt();
    	}

    }

    /**
     * Takes the diagram id from the active diagram and then closes the active editor without
     * saving before it deletes the diagram. Only DatamanagerException is caught here; it is logged
     * but not shown to the user, and other exceptions go to the caller.
     */
    public void deleteHaltrixDiagram() {
        try {
            IDatamanager d = getDatamanager();
            HaltrixDiagram diagram = getActiveDiagram();
            String diagramid = diagram.getDiagram().getDiagramid();
	        IWorkbench workbench = (IWorkbench)PlatformUI.getWorkbench();
	        IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
	        IWorkbenchPage page = workbenchWindow.getActivePage();
	        IEditorPart editorPart=page.getActiveEditor();
	        editorPart.getSite().getPage().closeEditor(editorPart, false);
            d.deleteDiagram(diagramid);
        } catch (Datamanager.DatamanagerException e) {
        	logger.error(e);
        }
    }

    public void openHaltrixProject(int type, Object dto) {
        // type and dto go to the dialog unchanged; the dialog's parent is the active shell of the
        // default display.
        OpenProjectDialog dlg=new OpenProjectDialog(type, Display.getDefault().getActiveShell(),dto);
        dlg.open();
    }

	/**
	 * The user is asked before the diagram check. For project "P" with two diagrams, the user sees
	 * "Delete P ?" and, on yes, the info "Delete all diagrams first." and nothing is deleted.
	 * Errors are shown but not logged.
	 */
	public void deleteHaltrixProject() {
		try {
			ProjectType p = getDatamanager().getActiveProject();
			
			StringBuffer strBuff = new StringBuffer();
			strBuff.append("Delete ");
			strBuff.append(p.getProjectid());
			strBuff.append(" ?");
			String q = strBuff.toString();
			if (!new ShowQuestionDialog(q).doIt()) {
				return;
			}
			if (p.getDiagram().size()>0) {
				new ShowInfoDialog("Delete all diagrams first.").doIt();
				return;
			}
			getDatamanager().deleteProject(p.getProjectid());
		} catch(Exception exc) {
			new ShowErrorDialog(exc).doIt();
		}
		
    }

	public void toolLayoutConfigDialog() {
        LayoutConfigDialog dlg=
        	new LayoutConfigDialog(Display.getDefault().getActiveShell());
        dlg.open();
	}

	/**
	 * Saves the given diagram under the active project's id; data manager errors go to the caller.
	 */
	public void saveHaltrixDiagram(DiagramType diagramType) throws Datamanager.DatamanagerException {
		String pid=getDatamanager().getActiveProject().getProjectid();
		getDatamanager().saveDiagram(pid, diagramType);
	}

	/**
	 * Saves the whole active project through the data manager; a failure is logged and shown in a
	 * dialog rather than thrown.
	 */
	public void saveDiagram(String diagramid) {
		try {
			ProjectType p = getDatamanager().getActiveProject();
			getDatamanager().saveProject(p.getProjectid());
		} catch(Datamanager.DatamanagerException exc) {
			logger.error("saveDiagram(String)",exc);
			new ShowErrorDialog(exc).doIt();
		}
	}

	public Object getValue(String oid, Class<?> clazz) throws Datamanager.DatamanagerException, EvaluatorException {
	    // The data manager returns a wrapper, and only its inner value is handed back.
	    ValueObject vo = getDatamanager().getValue(oid,clazz);
	    return vo.getValue();
	}

	/**
	 * This method and the exist* checks below forward straight to the data manager. Element ids
	 * are looked up within a diagram id and a shape id.
	 */
	public boolean existDiagramid(String diagramid) throws Datamanager.DatamanagerException {
		return getDatamanager().existDiagramid(diagramid);
	}

	public boolean existShapeid(String diagramid, String shapeid) throws Datamanager.DatamanagerException {
		return getDatamanager().existShapeid(diagramid,shapeid);
		
	}
	
	public boolean existEllipseid(String diagramid, String shapeid, String ellipseid) throws Datamanager.DatamanagerException {
		return getDatamanager().existEllipseid(diagramid,shapeid,ellipseid);
	}
	
	public boolean existTextid(String diagramid, String shapeid, String textid) throws Datamanager.DatamanagerException {
		return getDatamanager().existTextid(diagramid,shapeid,textid);
	}
	
	public boolean existRectangleid(String diagramid, String shapeid, String rectangleid) throws Datamanager.DatamanagerException {
		return getDatamanager().existRectangleid(diagramid,shapeid,rectangleid);
	}
	
	public boolean existPolygonid(String diagramid, String shapeid, String polygonid) throws Datamanager.DatamanagerException {
		return getDatamanager().existPolygonid(diagramid,shapeid,polygonid);
	}
	
	public ExtendedIntegerType makeInteger(Integer integer, String expr) throws Datamanager.DatamanagerException {
		return getDatamanager().makeInteger(integer, expr);
	}

	/**
	 * Forwards the type to the data manager's expression code template lookup.
	 */
	public String getCodePadClassTemplate(ExtendedTypeWrapper.Type type) throws Datamanager.DatamanagerException {
		return getDatamanager().getExpressionCodeTemplate(type);
	}
	
	/**
	 * Runs as an Eclipse job, which is not on the UI thread. The dialog is therefore built inside
	 * syncExec, which waits until the runnable returns. The job reports OK whatever happens in the
	 * dialog.
	 */
	public class NewProjectJob extends Job {
    	
    	/**
    	 * Passed to the dialog to tell a save-as apart from a new project.
    	 */
    	boolean isSaveAs=false;
    	
		public NewProjectJob(boolean b) {
			super("NewProject");
			isSaveAs=b;
		}
		
		protected IStatus run(IProgressMonitor monitor) {
            Display d=PlatformUI.getWorkbench().getDisplay();
            d.syncExec(new Runnable() {
                public void run() {
                    NewProjectDialog dlg=
                        new NewProjectDialog(isSaveAs,Display.getDefault().getActiveShell());
                    dlg.open();
                }
            });
        	return Status.OK_STATUS;
        }
    }

	/**
	 * Accepts three pairs. When the parent is the draw-object collection, the removal goes to that
	 * collection's parent shape, so it takes the same path as a shape parent. Any other pair
	 * throws.
	 */
	public void removeObject(Object parent, Object child) throws Exception {
		if (parent instanceof HaltrixDiagram && child instanceof HaltrixShape) {
			removeHaltrixShapeFromHaltrixDiagram((HaltrixDiagram)parent, (HaltrixShape)child);
		} else if (parent instanceof HaltrixShape && child instanceof HaltrixDrawObject) {
			removeHaltrixDrawObjectFromHaltrixShape((HaltrixShape)parent, (HaltrixDrawObject)child);
		} else if (parent instanceof HaltrixDrawObjects && child instanceof HaltrixDrawObject) {
			// special treatment
			removeHaltrixDrawObjectFromHaltrixShape(((HaltrixDrawObjects)parent).getParentShape(), (HaltrixDrawObject)child);
		} else {
			throw new Exception("Wrong input parameters");
		}
		
	}

	/**
	 * Accepts only a shape into a diagram or a draw object into a shape; a collection parent is
	 * rejected here. In the shape case index is unboxed, so it must not be null there.
	 */
	public void addObject(Object parent, Object child, Integer index) throws Exception {
		if (parent instanceof HaltrixDiagram && child instanceof HaltrixShape) {
			addHaltrixShapeToHaltrixDiagram((HaltrixDiagram)parent, (HaltrixShape)child,index);
		} else if (parent instanceof HaltrixShape && child instanceof HaltrixDrawObject) {
			addHaltrixDrawObjectToHaltrixShape((HaltrixShape)parent, (HaltrixDrawObject)child,index);
		} else {
			throw new Exception("Wrong input parameters");
		}
	}

	
	/**
	 * The child leaves the model tree before the data manager deletes it, so if deleteShape
	 * throws, the tree has already lost the shape.
	 */
	private void removeHaltrixShapeFromHaltrixDiagram(HaltrixDiagram parent, HaltrixShape child) throws Exception {
		parent.removeChild(child);
		String diagramid=parent.getDiagram().getDiagramid();
		String shapeid=child.getShape().getShapeid();
		getDatamanager().deleteShape(diagramid, shapeid);
	}

	/**
	 * Removes the draw object from the shape's collection, tells the shape, and then deletes the
	 * stored element by its concrete type.
	 */
	private void removeHaltrixDrawObjectFromHaltrixShape(HaltrixShape parent, HaltrixDrawObject child) throws Exception {
		HaltrixShape shape = parent;
		HaltrixDrawObject drawObject = child;

		// Obtain collection holding draw objects...
		HaltrixDrawObjects haltrixDrawObjects = getHaltrixDrawObjects(shape);

		// Remove draw object from collection...
		haltrixDrawObjects.removeChild(drawObject);

		// Notify shape...
		shape.proxy_RemoveChild(drawObject);

		// The diagram id comes through the shape's parent diagram, and both ids are needed to
		// address the stored element.
		String diagramid=shape.getParentDiagram().getDiagram().getDiagramid();
		String shapeid=shape.getShape().getShapeid();

		// Each draw-object subtype carries its own model type, which selects the matching data
		// manager call. A type not listed throws, but only after the tree has already been
		// changed.
		if (drawObject instanceof HaltrixDrawObjectEllipse) {
			HaltrixDrawObjectEllipse obj = (HaltrixDrawObjectEllipse)drawObject;
			EllipseType tobj=obj.getEllipseType();
			getDatamanager().removeEllipse(diagramid, shapeid, tobj);
		} else if (drawObject instanceof HaltrixDrawObjectPolygon) {
			HaltrixDrawObjectPolygon obj = (HaltrixDrawObjectPolygon)drawObject;
			PolygonType tobj=obj.getPolygonType();
			getDatamanager().removePolygon(diagramid, shapeid, tobj);
		} else if (drawObject instanceof HaltrixDrawObjectRectangle) {
			HaltrixDrawObjectRectangle obj = (HaltrixDrawObjectRectangle)drawObject;
			RectangleType tobj=obj.getRectangleType();
			getDatamanager().removeRectangle(diagramid, shapeid, tobj);
		} else if (drawObject instanceof HaltrixDrawObjectText) {
			HaltrixDrawObjectText obj = ((HaltrixDrawObjectText)drawObject);
			TextType tobj=obj.getTextType();
			getDatamanager().removeText(diagramid, shapeid, tobj);
		} else {
			throw new Exception("Unknown draw object");
		}
	}
	
	/**
	 * This runs in the opposite order from removal. The data manager adds the shape first, so if
	 * addShape throws, the diagram tree is left untouched.
	 */
	private void addHaltrixShapeToHaltrixDiagram(HaltrixDiagram parent, HaltrixShape child, Integer index) throws Exception {
		String diagramid=parent.getDiagram().getDiagramid();
		ShapeType shape=child.getShape();
		getDatamanager().addShape(null, diagramid, shape);
		parent.addChild(child, index.intValue());
	}

	/**
	 * Adds the draw object to the shape's collection and tells the shape before storing it by its
	 * concrete type.
	 */
	private void addHaltrixDrawObjectToHaltrixShape(HaltrixShape parent, HaltrixDrawObject child, Integer index) throws Exception {
		HaltrixShape shape = parent;
		HaltrixDrawObject drawObject = child;

		// Obtain collection holding draw objects...
		HaltrixDrawObjects haltrixDrawObjects = getHaltrixDrawObjects(shape);
		
		// Add draw object to collection...
		haltrixDrawObjects.addChild(drawObject);
		
		// Notify shape...
		shape.proxy_AddChild(drawObject);

		String diagramid=shape.getParentDiagram().getDiagram().getDiagramid();
		String shapeid=shape.getShape().getShapeid();
		
		// This branch chain matches the one used for removal. An unknown subtype throws after the
		// tree has already been changed.
		if (drawObject instanceof HaltrixDrawObjectEllipse) {
			HaltrixDrawObjectEllipse obj = (HaltrixDrawObjectEllipse)drawObject;
			EllipseType tobj=obj.getEllipseType();
			getDatamanager().addEllipse(diagramid, shapeid, tobj);
		} else if (drawObject instanceof HaltrixDrawObjectPolygon) {
			HaltrixDrawObjectPolygon obj = (HaltrixDrawObjectPolygon)drawObject;
			PolygonType tobj=obj.getPolygonType();
			getDatamanager().addPolygon(diagramid, shapeid, tobj);
		} else if (drawObject instanceof HaltrixDrawObjectRectangle) {
			HaltrixDrawObjectRectangle obj = (HaltrixDrawObjectRectangle)drawObject;
			RectangleType tobj=obj.getRectangleType();
			getDatamanager().addRectangle(diagramid, shapeid, tobj);
		} else if (drawObject instanceof HaltrixDrawObjectText) {
			HaltrixDrawObjectText obj = ((HaltrixDrawObjectText)drawObject);
			TextType tobj=obj.getTextType();
			getDatamanager().addText(diagramid, shapeid, tobj);
		} else {
			throw new Exception("Unknown draw object");
		}
	}

	/**
	 * Help method - get HaltrixDrawObjects
	 */
	private HaltrixDrawObjects getHaltrixDrawObjects(HaltrixShape shape) {
		// Returns the first child that is a draw-object collection, or null if the shape has none.
		// The add and remove helpers call methods on the result directly, so a shape without such
		// a child causes a NullPointerException there.
		HaltrixDrawObjects haltrixDrawObjects=null;
		for (HaltrixSubpart hs : shape.getChildren()) {
			if (hs instanceof HaltrixDrawObjects) {
				haltrixDrawObjects=(HaltrixDrawObjects)hs;
				break;
			}
		}
		return haltrixDrawObjects;
	}

	public String getLokaltPdfDokumentSti() {
		return lokaltPdfDokumentSti;
	}

	public void setLokaltPdfDokumentSti(String lokaltPdfDokumentSti) {
		this.lokaltPdfDokumentSti = lokaltPdfDokumentSti;
	}
}
