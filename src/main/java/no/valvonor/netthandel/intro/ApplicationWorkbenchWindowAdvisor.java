/*
 * Sets up the main window in two steps that the workbench calls in order. preWindowOpen fixes the
 * size, bars, title and look before the window shows, and it takes the perspective bar setting
 * from HaltrixFactory's administrator flag. postWindowOpen then puts a form editor input on
 * HaltrixFactory, fills its model from the datamanager and schedules a background job that inserts
 * a new project and adds its id to Handlekurv. It then opens the super wizard at once, because
 * Job.schedule does not wait for the job to run.
 */
package no.valvonor.netthandel.intro;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Calendar;
import java.util.Date;

import javax.xml.datatype.XMLGregorianCalendar;

import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.LogonDataType;
import no.valvonor.haltrix.model.ProjectType;
import no.valvonor.haltrix.model.SessionType;
import no.valvonor.haltrix.util.ShowErrorDialog;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.handlekurv.Handlekurv;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

	private static final Logger logger = Logger
			.getLogger(ApplicationWorkbenchWindowAdvisor.class);

	public ApplicationWorkbenchWindowAdvisor(
			IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	/**
	 * The workbench calls this for each window, and each call builds a fresh
	 * ApplicationActionBarAdvisor bound to that window's configurer.
	 */
	public ActionBarAdvisor createActionBarAdvisor(
			IActionBarConfigurer configurer) {
		ActionBarAdvisor returnActionBarAdvisor = new ApplicationActionBarAdvisor(
				configurer);
		return returnActionBarAdvisor;
	}

	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();

		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// The initial size is the full screen in pixels as AWT reports it, so a 1920x1080 screen
		// gives Point(1920, 1080).
		configurer.setInitialSize(new Point((int) dimension.getWidth(), (int) dimension.getHeight()));
		
		configurer.setShowCoolBar(true);
		configurer.setShowStatusLine(true);
		configurer.setShowProgressIndicator(true);

		String title = Messages.Application_name;
		title += " " + Messages.Application_version;
		configurer.setTitle(title);

		boolean admFlagg = HaltrixFactory.getInstance().isADMINISTRATOR();
		
		// The perspective bar is only shown to administrators.
		configurer.setShowPerspectiveBar(admFlagg);
		/*
		 * A DEMAS application should always have the same look and feel.
		 * Therefore it is set explicitly.
		 */
		IPreferenceStore apiStore = PlatformUI.getPreferenceStore();
		/*
		 * The perspective bar location
		 */
		apiStore.setValue("DOCK_PERSPECTIVE_BAR", "TOP_LEFT");
		// Both preference values, including the dock position above, are written to the workbench
		// preference store each time a window is about to open, so they replace whatever the store
		// held.
		apiStore.setValue("SHOW_TRADITIONAL_STYLE_TABS", "false");

	}

	public Job henteJob_2 = null;
	
	
	public void postWindowOpen() {
		 try {
			// Working copy of some resources for embedded use in the FormEditor
			FormEditorInput input = new FormEditorInput();
			// The input is registered on the factory before its model is filled, so any code that
			// fetches it from HaltrixFactory sees the same object that is filled next.
			HaltrixFactory.getInstance().setFormEditorInput(input);

			IDatamanager datamanager = HaltrixFactory.getInstance()
					.getDatamanager();
			input.getController().getModel().setFordelingerType(datamanager.getFordelinger());
			input.getController().getModel().setKomponenterType(datamanager.getKomponenter());

			// Creates the shopping cart project in the background
			Job henteJob_2 = new Job("Opprett handelsprosjekt") {

				protected IStatus run(IProgressMonitor monitor) {

					try {
						HaltrixFactory factory = HaltrixFactory.getInstance();
						IDatamanager datamanager = factory.getDatamanager();

						LogonDataType logonData = datamanager.getModel()
								.getLogonData();

						SessionType session = logonData.getSession();

						// Handlekurv.teller is shared static state that is read and then
						// incremented, so two projects made in one logon session get different
						// timestamp parts even though the logon timestamp is the same.
						String timestamp = String.valueOf(session
								.getLogonTimestamp()
								+ Handlekurv.teller++);

						String companyDERPId = session.getCompanyDERPId();
						String userDERPId = session.getUserDERPId();

						ProjectType project = datamanager.getObjectFactory()
								.createProjectType();
						Date currentDateTime = Calendar.getInstance().getTime();
						XMLGregorianCalendar opprettet = datamanager
								.makeXMLGregorianCalendar(currentDateTime);
						XMLGregorianCalendar sist_brukt = datamanager
								.makeXMLGregorianCalendar(currentDateTime);
						// The id joins the company id, the user id and the timestamp with
						// underscores, so A, B and 12345 give A_B_12345.
						String prosjektid = "";
						prosjektid += companyDERPId;
						prosjektid += "_";
						prosjektid += userDERPId;
						prosjektid += "_";
						prosjektid += timestamp;

						project.setProjectid(prosjektid);
						project.setComments("Netthandel");
						project.setTitle("Netthandel");
						project.setCreated(opprettet);
						project.setAccessed(sist_brukt);

						// The id goes into the cart only after insertProject returns, so a failed
						// insert leaves the cart unchanged.
						datamanager.insertProject(project);
						Handlekurv.getInstance()
								.addItem(project.getProjectid());
							

					} catch (Exception exc) {

						logger.error("Hent prosjekter feilet.", exc);

					
						// Any exception is logged and reported as CANCEL_STATUS rather than as an
						// error status, so the workbench does not report it.
						return Status.CANCEL_STATUS;

					}

					return Status.OK_STATUS;
				}
			};

			/* Dette ´jobbet´ skal kjøres som et system job */
			henteJob_2.setSystem(true);
			
			/**
			 * Hvilken prioritet skal ´jobbet´ ha.
			 * @todo ha dette som et parameter
			 */
			henteJob_2.setPriority(Job.SHORT);
			// A system job stays out of the progress views, and SHORT priority lets it run ahead
			// of longer jobs.
			henteJob_2.schedule();
			
			// This catch only sees failures from the UI-thread steps above, because the job runs
			// on another thread and handles its own exceptions.
			HaltrixFactory.getInstance().openSuperWizard();
		} catch (Exception exc) {
			logger.error("postWindowOpen() - Exception exc=" + exc);

			/*
			 * BURDE NOK RETTES SLIK AT DET ALLTID ER MENYEN SOM KOMMER FØRST
			 * PÅ PLASS. - inntil videre - Vises exception
			 */

			new ShowErrorDialog(exc).doIt();

		}

		if (logger.isDebugEnabled()) {
			logger.debug("postWindowOpen() - end");
		}
	}

}
