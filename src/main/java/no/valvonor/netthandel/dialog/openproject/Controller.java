/*
 * Lets a dialog list recently used projects, search them and open the one the user picks. init
 * starts a background GetDataJob that fills the dialog's table and info label on the UI thread,
 * and hooks the search button and double-click to the same flow. openProject sends the chosen
 * project to one of two background jobs, chosen by the dialog's type. Type 1 opens every diagram
 * of the project in editors and loads customer and archive data. Type 2 loads a calculation into
 * the wizard DTO. Work that touches widgets is passed to the display with syncExec, because the
 * jobs run off the UI thread.
 */
package no.valvonor.netthandel.dialog.openproject;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.ArkivElementType;
import no.valvonor.haltrix.model.DiagramType;
import no.valvonor.haltrix.model.ProjectType;
import no.valvonor.haltrix.model.ProjectsType;
import no.valvonor.haltrix.model.SkapType;
import no.valvonor.haltrix.util.ShowErrorDialog;
import no.valvonor.haltrix.util.ShowWarningDialog;
import no.valvonor.netthandel.DemasEditor;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.editorinput.DiagramEditorInput;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.BackgroundPane;
import no.valvonor.netthandel.superwizard.FormEditorInputController;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizard;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class Controller {
	private static final Logger logger = Logger.getLogger(Controller.class);
	private OpenProjectDialog view;
	/**
	 * True only while an error message set through setErrormessage is showing, so resetFlippflopp
	 * clears the message once and leaves other messages alone.
	 */
	private Boolean flippflopp = false;
	private HaltrixFactory factory = HaltrixFactory.getInstance();

	protected Controller(OpenProjectDialog view) {
		super();
		this.view = view;
	}

	/**
	 * Must run after the dialog has created tableViewer, buttonSearch and textProsjektid, since it
	 * attaches listeners to them; type and dto are captured for later openProject calls.
	 */
	protected void init(final int type, final Object dto ) {
		{
			// Initiering
			GetDataJob job = new GetDataJob("", 15);
			// The first load passes an empty project id and a limit of 15, so the table starts
			// with the recently used list before the user searches.
			job.setSystem(true);
			job.schedule();
		}
		view.tableViewer.addDoubleClickListener(new IDoubleClickListener() {

			public void doubleClick(DoubleClickEvent event) {
				IStructuredSelection sselection = (IStructuredSelection) event
						.getSelection();
				// Only a single selected row can be opened; multi-selection or an empty selection
				// does nothing.
				if (sselection.size() != 1)
					return;
				Object obj = sselection.getFirstElement();
				if (obj instanceof ProjectType) {
					openProject(type, (ProjectType)obj, dto);
					// The dialog closes right after scheduling the open job, so the job keeps
					// running after the dialog is gone.
					view.closeDialog();
				}
			}

		});
		view.buttonSearch.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				String prosjektid = view.textProsjektid.getText();
				// A null text is turned into an empty id, which gives the same query as the
				// initial load.
				if (prosjektid == null)
					prosjektid = "";
				GetDataJob job = new GetDataJob(prosjektid, 15);
				job.setSystem(true);
				job.schedule();
			}

		});
	}

	/**
	 * The result is just that of isProjectSelected, which also puts an error message on the dialog
	 * when nothing valid is chosen.
	 */
	protected boolean preOKpressed() {
		Boolean isOk = isProjectSelected();
		if (!isOk)
			return isOk;

		return isOk;
	}

	protected void setErrormessage(String msg) {
		view.setErrorMessage(msg);
		flippflopp = true;
	}

	/**
	 * Project selected?
	 * 
	 * @return true/false
	 */
	protected boolean isProjectSelected() {
		final String msg1 = Messages.OpenProjectDialog_MessageNotProjectSelected;
		String pid = "";
		ISelection selection = view.tableViewer.getSelection();
		IStructuredSelection sselection = (IStructuredSelection) selection;
		if (sselection.size() == 1) {
			Object obj = sselection.getFirstElement();
			if (obj instanceof ProjectType) {
				ProjectType pt = (ProjectType) obj;
				pid = pt.getProjectid();
			}
		}
		// pid stays empty when the selection is not exactly one ProjectType, so both cases end up
		// with the same error message.
		if (pid == null || pid.length() == 0) {
			setErrormessage(msg1);
			return false;
		}
		return true;
	}

	protected void resetFlippflopp() {
		if (this.flippflopp) {
			this.view.setErrorMessage(null);
			this.flippflopp = false;
		}
	}

	/**
	 * Type 1 opens the project's diagrams and type 2 feeds the super wizard DTO; any other value
	 * is only logged and nothing opens.
	 */
	protected void openProject(int type, ProjectType projectType, Object dto) {
		String prosjektid = projectType.getProjectid();
		if (type == 1)
			jobbTypeEn(prosjektid);
		else if (type == 2)
			jobbTypeTo(prosjektid, dto);
		else
			logger.error("openProject(int,ProjectType): Systemfeil.");
	}

	/**
	 * Open project for jobType==2
	 * 
	 * @param prosjektid
	 * @param obj
	 */
	private void jobbTypeTo(final String prosjektid, Object obj) {
		// dto must be a GUIDTOSuperWizard; otherwise the call is logged and dropped without
		// scheduling a job.
		if (!(obj instanceof GUIDTOSuperWizard)) {
			logger.error("Systemfeil, obj not instanceof GUIDTOSuperWizard");
			return;
		}
		final GUIDTOSuperWizard dto = (GUIDTOSuperWizard) obj;
		
		// Job
		Job job = new Job("Henter data") {

			protected IStatus run(IProgressMonitor monitor) {
				try {
					monitor.beginTask(
							"Henter kursliste for " + prosjektid, IProgressMonitor.UNKNOWN);
					final SkapType skap = factory.getDatamanager().hentElCadBeregning(prosjektid);
					if (skap!=null) {
						// The calculation is cached in the DTO's map under the project id before
						// the id is set, so code reacting to the id can find it there.
						dto.getProsjektKursliste().put(prosjektid, skap);
						final Display disp = PlatformUI.getWorkbench().getDisplay();
						disp.syncExec( new Runnable() {
							public void run() {
								dto.setElcad_inntak_prosjekt_id(prosjektid);
							}
						});
					}
					else {
						// A null result is not an error: it is logged at info level and the user
						// gets a warning instead of an error dialog.
						String msg = "d.hentElCadBeregning(prosjektid) = nop, ";
						msg += "for prosjektid="+prosjektid;
						logger.info(msg);
						final Display disp = PlatformUI.getWorkbench().getDisplay();
						disp.syncExec( new Runnable() {
							public void run() {
								String msg = "Finner ikke noen tidligere ";
								msg += "kortsluttningsberegninger for ";
								msg += "prosjektet med id lik ";
								msg += prosjektid;
								new ShowWarningDialog(msg).doIt();
							}
						});
					}
				} catch (Exception exc) {
					// Any failure, including one from the data manager, ends the job with
					// CANCEL_STATUS after it is logged and shown.
					logger.error(exc);
					String msg = "Systemfeil, "+exc.getMessage();
					new ShowErrorDialog(msg).doIt();
					return Status.CANCEL_STATUS;
				}
				return Status.OK_STATUS;
			}

		};
		// As a user job with LONG priority it shows progress to the user and is scheduled behind
		// shorter jobs.
		job.setUser(true);
		job.setPriority(Job.LONG);
		job.schedule();
	}

	/**
	 * Open project for jobType==1
	 * 
	 * @param prosjektid
	 */
	private void jobbTypeEn(final String prosjektid) {

		// Job
		Job job = new Job("Henter data") {

			protected IStatus run(IProgressMonitor monitor) {
				try {
					monitor.beginTask("Henter prosjekt "
							+ prosjektid, IProgressMonitor.UNKNOWN);
					FormEditorInputController ctr = HaltrixFactory
							.getInstance()
							.getFormEditorInput()
							.getController();
					// The form controller is reset before any diagram is loaded, so the new
					// project starts from a cleared editor state.
					ctr.resetDiagramEditorer();
					ctr.resetController();

					IDatamanager datamanager = factory.getDatamanager();

					ProjectType projectType = datamanager
							.getProjectType(prosjektid);
					Date dateNow = Calendar.getInstance().getTime();
					XMLGregorianCalendar now = datamanager
							.makeXMLGregorianCalendar(dateNow);

					{
						boolean spesial = false;
						monitor.beginTask("Henter diagram", 3);
						// The project with id LAYOUT_KOMPONENTER is handled specially: antall 2
						// gives one pass of the loop, and otherwise antall 8 gives seven passes, i
						// = 1 to 7, one per diagram prefix.
						if (projectType.getProjectid().compareTo(
								"LAYOUT_KOMPONENTER") == 0)
							spesial = true;
						int antall = 8;
						if (spesial)
							antall = 2;
						for (int i = 1; i < antall; i++) {
							for (DiagramType dt : hentDiagramListe(
									projectType, i)) {
								monitor.subTask(dt.getDiagramid());
								// The accessed time is set before the save is scheduled, so the
								// stored diagram carries the time it was opened.
								dt.setAccessed(now);
								SaveJob save = new SaveJob(dt);
								save.setSystem(true);
								save.schedule();
								final BackgroundPane backgroundPane = new BackgroundPane(
										prosjektid, dt);
								Display disp = PlatformUI.getWorkbench()
										.getDisplay();
								// Opening an editor needs the workbench page, which must be
								// reached on the UI thread; syncExec also makes the job wait until
								// the editor exists.
								disp.syncExec(new Runnable() {
									public void run() {
										IEditorPart editorPart;
										IWorkbenchPage page = PlatformUI
												.getWorkbench()
												.getActiveWorkbenchWindow()
												.getActivePage();
										try {
											editorPart = page
													.openEditor(
															new DiagramEditorInput(
																	backgroundPane),
															"no.valvonor.netthandel.editor.DemasEditor",
															true);
											DemasEditor ed = (DemasEditor) editorPart;
											// A freshly opened diagram is marked clean, so the
											// editor does not report unsaved changes right after
											// loading.
											ed.setLocalDirtyFlag(false);
										} catch (PartInitException exc) {
											logger.error(exc);
											String msg = "Systemfeil, "
													+ exc.getMessage();
											new ShowErrorDialog(msg).doIt();
										}
									}
								});
								monitor.worked(1);
							}
							try {
								// The customer number is the text before the first underscore:
								// "12345_A" gives "12345", which is five digits and becomes the
								// logo key, while "AB_1" gives "AB", fails the length check and is
								// only logged.
								String[] parts = prosjektid.split("_");
								String kundenr = parts[0];
								kundenr = kundenr.trim();
								if (kundenr.length() != 5) {
									throw new Exception(
											"kundenr.length() != 5");
								}
								// Only numeric customer numbers are accepted
								Integer.parseInt(kundenr);
								HaltrixFactory.getInstance()
										.getFormEditorInput().getController()
										.getModel().setKundelogo(kundenr);
							} catch (Exception exc) {
								// NOP
								logger.error("NOP exception:", exc);
							}
							// This block and the explorer refresh sit inside the prefix loop, so
							// they run again on each of the up to seven passes.
							try {
								IDatamanager dm = HaltrixFactory.getInstance()
										.getDatamanager();
								final ArkivElementType arkivElement = dm
										.getArkivElement(prosjektid);
								HaltrixFactory.getInstance()
										.setArkivelementId(prosjektid);
								final GUIDTOSuperWizard model = ctr.getModel();
								Display disp = PlatformUI.getWorkbench()
										.getDisplay();
								// The archive element is fetched on the job thread, and only the
								// model update runs on the UI thread.
								disp.syncExec(new Runnable() {
									public void run() {
										try {
											model.setArkivElement(arkivElement);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
							} catch (Exception exc) {
								logger.error("Systemfeil", exc);
								new ShowErrorDialog("Systemfeil. "
										+ exc.getMessage()).doIt();
							}
							ctr.refreshValgtMateriellExplorer();
						}
					}

				} catch (Exception exc) {
					logger.error(exc);
					String msg = "Systemfeil, " + exc.getMessage();
					new ShowErrorDialog(msg).doIt();
					return Status.CANCEL_STATUS;
				}
				return Status.OK_STATUS;
			}

		};
		job.setUser(true);
		job.setPriority(Job.LONG);
		job.schedule();
	}

	/**
	 * Picks the diagrams of one group, type 1 to 7, each matched by a message-defined id prefix,
	 * and returns them sorted by diagram id. For LAYOUT_KOMPONENTER every diagram is returned
	 * whatever the type, and an unknown type is only logged.
	 */
	private List<DiagramType> hentDiagramListe(ProjectType projectType,
			int type) {
		List<DiagramType> liste = new ArrayList<DiagramType>();
		final String msg2 = Messages.DiagramMsg2;
		final String msg3 = Messages.DiagramMsg3;
		final String msg4 = Messages.DiagramMsg4;
		final String msg5 = Messages.DiagramMsg5;
		final String msg6 = Messages.DiagramMsg6;
		final String msg7 = Messages.DiagramMsg7;
		final String msg8 = Messages.DiagramMsg8;
		boolean spesial = false;
		if (projectType.getProjectid().compareTo("LAYOUT_KOMPONENTER") == 0)
			spesial = true;
		String pstr = "";
		if (type == 1)
			pstr = msg2;
		else if (type == 2)
			pstr = msg3;
		else if (type == 3)
			pstr = msg4;
		else if (type == 4)
			pstr = msg5;
		else if (type == 5)
			pstr = msg6;
		else if (type == 6)
			pstr = msg7;
		else if (type == 7)
			pstr = msg8;
		else
			logger.error("Systemfeil, ukjent type.");

		for (DiagramType dt : projectType.getDiagram()) {
			if (spesial) {
				liste.add(dt);
				continue;
			}
			String diagramidStr = dt.getDiagramid();
			if (diagramidStr.startsWith(pstr)) {
				liste.add(dt);
			}
		}
		// Sorting is plain String order, so "D10" comes before "D2"; the editors open in this
		// order.
		Collections.sort(liste, new Comparator<DiagramType>() {
			public int compare(DiagramType o1, DiagramType o2) {
				String a = o1.getDiagramid();
				String b = o2.getDiagramid();
				return a.compareTo(b);
			}
		});
		return liste;
	}

	/**
	 * Saves one diagram in its own job, so the opening loop does not wait for the store; a
	 * DatamanagerException only turns into CANCEL_STATUS, with no message.
	 */
	private class SaveJob extends Job {
		DiagramType dt;

		public SaveJob(DiagramType dt) {
			super("Save");
			this.dt = dt;
		}

		protected IStatus run(IProgressMonitor monitor) {
			monitor.beginTask("Save...", IProgressMonitor.UNKNOWN);
			try {
				factory.saveHaltrixDiagram(dt);
			} catch (Datamanager.DatamanagerException e) {
				return Status.CANCEL_STATUS;
			}
			return Status.OK_STATUS;
		}
	}

	/**
	 * Fetches at most max recently used projects whose id matches prosjektid, then puts the result
	 * into the dialog's table and info label.
	 */
	private class GetDataJob extends Job {
		String prosjektid;
		Integer max; // 15

		public GetDataJob(String prosjektid, Integer max) {
			super("Get recently used projects ...");
			this.prosjektid = prosjektid;
			this.max = max;
		}

		protected IStatus run(IProgressMonitor monitor) {
			try {

				monitor.beginTask("Get data ...", IProgressMonitor.UNKNOWN);
				IDatamanager datamanager = factory.getDatamanager();
				final ProjectsType pst = datamanager
						.getLastUsedProjectsList(prosjektid, max);
				Integer fetchCount = pst.getCount();
				Integer total = pst.getTotalCount();
				final String info;
				final String msg1 = MessageFormat.format(
						Messages.OpenProjectDialog_MessageFoundNofM,
						fetchCount, total);
				final String msg2 = MessageFormat.format(
						Messages.OpenProjectDialog_MessageFound, fetchCount);
				// The count-of-total message is used only when more projects exist than were
				// fetched: 15 fetched of 40 gives that text, while 10 of 10 gives the plain found
				// message.
				if (total > fetchCount)
					info = msg1;
				else
					info = msg2;
				monitor.done();

				Display display = PlatformUI.getWorkbench().getDisplay();
				// pst and info are final so the UI runnable can read them; setInput replaces the
				// table's whole content.
				display.syncExec(new Runnable() {
					public void run() {
						view.tableViewer.setInput(pst);
						view.labelInfo.setText(info);
					}
				});
			} catch (Datamanager.DatamanagerException e) {
				// A data manager failure leaves the table and label as they were and is logged
				// only at info level.
				if (logger.isInfoEnabled()) {
					logger.info("run(IProgressMonitor) - DatamanagerException e="
							+ e);
				}
				return Status.CANCEL_STATUS;
			}
			return Status.OK_STATUS;
		}
	}

}
