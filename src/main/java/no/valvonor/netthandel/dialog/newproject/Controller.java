/*
 * Holds the logic behind the new-project and save-as dialog. It validates the project id and
 * checks it against stored projects on request. On OK it either creates a project with one diagram
 * and opens it in an editor, or copies the active project under the new id. It reads the dialog's
 * fields directly and reports problems through the dialog's message area, with a flag so that
 * edits to the id clear only messages it set itself. A background job fetches the recent projects
 * and hands the widget updates to the UI thread through syncExec.
 */
package no.valvonor.netthandel.dialog.newproject;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.DiagramType;
import no.valvonor.haltrix.model.ProjectType;
import no.valvonor.haltrix.model.ProjectsType;
import no.valvonor.haltrix.util.ShowErrorDialog;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.editorinput.DiagramEditorInput;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.factory.UtilFactory;
import no.valvonor.netthandel.model.BackgroundPane;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class Controller {
	private static final Logger	logger = Logger.getLogger(Controller.class);
	private NewProjectDialog view;
	/**
	 * Raised by setErrormessage and lowered by resetFlippflopp, which clears the dialog message
	 * only while it is raised.
	 */
	private Boolean flippflopp = false; // Brukes til å holde rede på om vi har å gjøre med ErrorMessage
	private IDatamanager datamanager;
		
	protected Controller(NewProjectDialog view) {
		this.view = view;
		no.valvonor.haltrix.Controller haltrixController = no.valvonor.haltrix.Controller.getInstance();
		datamanager = haltrixController.getDatamanager();
	}
	
	protected void init(){
		GetDataJob job = new GetDataJob();
		// A system job is not shown in progress views; schedule returns at once, so the text
		// fields may be filled after the dialog is already visible.
		job.setSystem(true);
		job.schedule();
	}
	
	/**
	 * Only the presence of an id is checked here; uniqueness is checked only when the user presses
	 * the check button.
	 */
	protected boolean preOKpressed(){
		Boolean isOk = isProjectidEntered();
		if (!isOk){
			return isOk;
		}
		
		return isOk;
	}
	
	protected void setErrormessage(String msg){
		view.setErrorMessage(msg);
		flippflopp = true;
	}
	
	protected boolean isProjectidEntered(){
		String pid = view.textProjectname.getText();
		// An id of only spaces passes, since its length is above zero.
		if (pid == null || pid.length() == 0){
			setErrormessage(Messages.NewProjectDialog_MessageProjectIDnotEntered);
			return false;
		}
		return true;
	}
	
	protected boolean isUniquenesOk(){
		Boolean isUnique = true;
		if (!isProjectidEntered()){
			return false;
		}
		String s = view.textProjectname.getText();
		try {
			isUnique = ! datamanager.existsProject(s);
		} catch (Datamanager.DatamanagerException e) {
			// Ved feil regnes iden som unik.
		}
		// A unique id, including one accepted after a lookup error, clears an earlier message from
		// this class; a taken id shows the not-unique message.
		if (isUnique){
			resetFlippflopp();
		} else {
			setErrormessage(Messages.NewProjectDialog_MessageProjectIDnotUnique);
		}
		
		return isUnique;
	}
	
	protected void resetFlippflopp(){
		if (flippflopp){
			view.setErrorMessage(null);
			flippflopp = false;
		}
	}
	
	protected void createNewProject(){
		try {
			// Lager prosjekt
			String projectid = view.textProjectname.getText();
			datamanager.newProject(projectid);
			
			// Lager diagram
			String diagramid = view.textDiagramid.getText();
			
			// TODO: Templat må settes ...
			String template_diagram = "";
			DiagramType dt = datamanager.newDiagram(diagramid, template_diagram);
			
			BackgroundPane backgroundPane = new BackgroundPane(projectid, dt);
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	        page.openEditor(
	           new DiagramEditorInput(backgroundPane), "no.valvonor.netthandel.editor.DemasEditor", true);

			
			
		} catch (Exception exc) {
			// Every failure in creating the project, the diagram or the editor ends here with a
			// generic message, and okPressed still closes the dialog.
			logger.error(exc);
			String msg = Messages.Application_systemfailure;
			new ShowErrorDialog(msg).doIt();
		}
	}
	
	protected void saveAsProject() {
		// Lager et lagre som
		try {
			String saveAsprojectid = view.textProjectname.getText();
			// Copies from the data manager's active project; the new id is not checked for
			// uniqueness here.
			String projectid = datamanager.getActiveProject().getProjectid();
			datamanager.saveAsProject(projectid, saveAsprojectid);
		} catch (Exception exc){
    		String msg = Messages.Application_systemfailure + "\n" + exc.getLocalizedMessage();
    		new ShowErrorDialog(msg).doIt();
		}
	}
	
	
	/**
	 * Henter inn siste brukte prosjekter sine id.
	 */
	private class GetDataJob extends Job {

		public GetDataJob() {
            super("Get recently used projects ...");
        }

		protected IStatus run(IProgressMonitor monitor) {
        	try {
        		monitor.beginTask("Get data ...", IProgressMonitor.UNKNOWN);
        		// Fetched on the job's thread; only the widget updates below go through syncExec.
        		final ProjectsType pst = datamanager.getLastUsedProjectsList("", 50);
        	
            	final Display display = PlatformUI.getWorkbench().getDisplay();
            	
                display.syncExec( new Runnable(){
                	public void run(){
                		// With no list, both the recent-projects box and, for save-as, the id
                		// field stay as they are.
                		if (pst == null || pst.getProject() == null){
                			return;
                		}
                		
                		// The first pass finds the longest id so each id can be justified to that
                		// width and the times line up in the fixed-width font; for example, ids ab
                		// and abcd give a width of 4.
                		int maxlength = 0;
                		for (ProjectType pt : pst.getProject()){
                			if (pt.getProjectid().length() > maxlength){
                				maxlength = pt.getProjectid().length();
                			}
                		}

                		StringBuffer strBuff =  new StringBuffer();
                		for (ProjectType pt : pst.getProject()){
                			String projectid = pt.getProjectid();
                			String justifiedProjectid = UtilFactory.justerStreng(projectid, maxlength, UtilFactory.Align.left);
                			strBuff.append(justifiedProjectid);
                			strBuff.append(" ");
                			strBuff.append(UtilFactory.getDateTime(pt.getAccessed()));
                			strBuff.append("\n");
                		}
                		
                		// Setter tekst i tekstbokser
                		String msg = strBuff.toString();
                		view.textLastprojects.setText(msg);
                		
                		if (view.isSaveAs){
	                		// Finner id-en til det aktive prosjektet
                			String projectName = "";
	                		try {
	                			HaltrixFactory haltrixFactory = HaltrixFactory.getInstance();
	                			IDatamanager haltrixDatamanager = haltrixFactory.getDatamanager();
		            			String activeProjectId = haltrixDatamanager.getActiveProject().getProjectid();
		            			// A DatamanagerException here leaves the id field set to an empty
		            			// string.
		            			projectName = haltrixDatamanager.getProjectType(activeProjectId).getProjectid();
	                		} catch (Datamanager.DatamanagerException e) {
	                			logger.equals(e);
	                		}
	                		view.textProjectname.setText(projectName);
                		}
                	}
                });
                return Status.OK_STATUS;
        	} catch (Datamanager.DatamanagerException e) {
            	if (logger.isInfoEnabled()){
            		logger.info("run(IProgressMonitor) - DatamanagerException e=" + e);
            	}
            	// A failed fetch ends the job as cancelled and leaves the recent list empty.
            	return Status.CANCEL_STATUS;
        	}

        }		
	}
}
