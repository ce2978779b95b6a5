/*
 * Drives the order flow of a shopping-basket configurator in an Eclipse RCP client. It prices the
 * current configuration, saves and sends orders, builds one PDF from the open diagram editors, and
 * starts a fresh project afterwards. All order data is read from and written to the model of the
 * shared FormEditorInputController. Work that touches widgets or the model runs through
 * Display.syncExec, while server calls run in Eclipse Jobs or a ProgressMonitorDialog. The usual
 * order is beregnPris, then sendBestilling(Button), whose Job calls
 * sendBestilling(IProgressMonitor), which ends with reset_konfigurator; when ESController has a
 * session id, several checks are skipped and the result goes to the ESController basket instead.
 */
package no.valvonor.netthandel.superwizard.handlekurv;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.XMLGregorianCalendar;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.BinaryType;
import no.valvonor.haltrix.model.DiagramType;
import no.valvonor.haltrix.model.FordelingType;
import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.KomponenterType;
import no.valvonor.haltrix.model.LogonDataType;
import no.valvonor.haltrix.model.ProjectType;
import no.valvonor.haltrix.model.SessionType;
import no.valvonor.haltrix.util.Magician;
import no.valvonor.haltrix.util.ShowErrorDialog;
import no.valvonor.haltrix.util.ShowInfoDialog;
import no.valvonor.haltrix.util.ShowQuestionDialog;
import no.valvonor.haltrix.util.ShowWarningDialog;
import no.valvonor.netthandel.DemasEditor;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.actions.PDFExporter;
import no.valvonor.netthandel.arkivwizard.ArkivController;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.superwizard.FormEditorInputController;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizard;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizardBase;
import no.elektroskandia.ESController;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.draw2d.IFigure;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class HandlekurvController {
	private static final Logger logger = Logger.getLogger(HandlekurvController.class);

	/**
	 * Shared editor controller whose model (GUIDTOSuperWizard) holds quantity, price, reference,
	 * addresses and the selected distribution board; every method here reads or writes order state
	 * through it.
	 */
	private FormEditorInputController controller = null;
	
	public HandlekurvController(FormEditorInputController controller) {
		this.controller = controller;
	}
	
	public void reset() {
	}
	
	/**
	 * Starts over with an empty configuration. It clears the controller and model on the UI
	 * thread, creates and inserts a new project titled "Netthandel", registers its id in the
	 * Handlekurv singleton, and finally marks it as the model's active id. The project must exist
	 * in the datamanager before its id is put in the basket and the model.
	 */
	public void reset_konfigurator() throws Datamanager.DatamanagerException, DatatypeConfigurationException {
		
		// Reset alle views og modellen :
		
		Display display = PlatformUI.getWorkbench().getDisplay();
		// syncExec blocks until the UI thread has run the reset, so the project below is created
		// only after the model is cleared.
		display.syncExec(new Runnable() {
			
			public void run() {
				
				try {
					controller.resetController();
					controller.getModel().setValgtFordelingType( null );
					controller.getModel().init();
				} catch (Exception exc) {
					logger.error(exc);
				}
				// Outside the try, so the material explorer is refreshed even when the reset or
				// init threw and the error was only logged.
				controller.refreshValgtMateriellExplorer();			
			}
			
		});
		
		// Opprett nytt tomt prosjekt av navn "Netthandel" : 
		
		IDatamanager dm = HaltrixFactory.getInstance().getDatamanager();
		LogonDataType logonData = dm.getModel().getLogonData();
		SessionType session = logonData.getSession();
		// The session's logon timestamp is combined with the value returned by
		// Handlekurv.incTeller(), and the result becomes the last part of the project id.
		String timestamp = String.valueOf(session.getLogonTimestamp() + Handlekurv.getInstance().incTeller());
		String companyDERPId = session.getCompanyDERPId();
		String userDERPId = session.getUserDERPId();
		
		ProjectType p = dm.getObjectFactory().createProjectType();
		Date currentDateTime = Calendar.getInstance().getTime();
		XMLGregorianCalendar opprettet = dm.makeXMLGregorianCalendar( currentDateTime );
		XMLGregorianCalendar sist_brukt = dm.makeXMLGregorianCalendar( currentDateTime );
		// The id has the form company_user_timestamp; for example, company id "C1", user id "U7"
		// and timestamp "500" give "C1_U7_500".
		String prosjektid = "";
		prosjektid += companyDERPId;
		prosjektid += "_";			
		prosjektid += userDERPId;
		prosjektid += "_";			
		prosjektid += timestamp;
		p.setProjectid( prosjektid );
		p.setComments("Netthandel");
		p.setTitle("Netthandel");
		p.setCreated( opprettet );
		p.setAccessed( sist_brukt );
		// Inserted before the id is handed to Handlekurv and the model, so later lookups by this
		// id (dm.getProjectType in sendBestilling) can find the project.
		dm.insertProject(p);
		
		// Legg prosjekt i Handlekurv :
		
		String pid = p.getProjectid();
		Handlekurv.getInstance().addItem(pid);
		
		// Merk prosjekt som aktivt prosjekt i FormEditor-kontroller : 
				
		display.syncExec(new Runnable() {
			
			// Runs on the UI thread because the model backs the editor views; pid is captured from
			// the enclosing method.
			public void run() {
				controller.getModel().setId(pid);
				// En tom handlekurv har pris null (ikke 0).
				controller.getModel().setPris(null);
			}
			
		});
		
		logger.debug("Nytt prosjekt opprettet ..");
	}
	
	
	/**
	 * Returns false and shows a warning while the invoice reference still equals the placeholder
	 * text OPPGI_EN_REFERANSE, meaning the user has not typed a reference. Any other value,
	 * including an empty one, passes.
	 */
	private boolean refErOppgittSjekk() {
		String s = controller.getModel().getFaktura_ref();
		String oppgiReferanse = GUIDTOSuperWizardBase.OPPGI_EN_REFERANSE;
		if ( oppgiReferanse.compareTo(s) == 0 ) {
			String msg = "Oppgi en referanse! (Se inputfeltet 'Deres referanse'.)";
			new ShowWarningDialog( msg ).doIt();
			return false;
		}
		return true;
	}
	
	
	/**
	 * Saves the current order locally through the ArkivController save worker. It stops early,
	 * with a warning, if no reference is given.
	 */
	public void lagreBestilling() {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        if ( ! refErOppgittSjekk() ) {
			return;
        }
		ProgressMonitorDialog pmd = new ProgressMonitorDialog( shell );
		// fork=true runs the worker outside the UI thread while the dialog shows progress;
		// cancelable=false hides the cancel button.
		boolean fork = true;
		boolean cancelable = false;
		IRunnableWithProgress runnable = new ArkivController().getSaveWorker();
		try {
			pmd.run( fork, cancelable , runnable );
		} catch (InvocationTargetException e1) {
			logger.error("Systemfeil", e1 );
			// ProgressMonitorDialog wraps any exception thrown by the worker in
			// InvocationTargetException, so the cause is what is shown to the user.
			new ShowErrorDialog(e1.getCause()).doIt();
		} catch (InterruptedException e1) {
			logger.error("Systemfeil", e1);
		}
	}
	
	
	/**
	 * UI entry point for sending an order. It decides whether an ESController session exists,
	 * validates and confirms only in the normal case, disables the button, saves locally, replaces
	 * the placeholder reference with "", and then schedules a Job that runs
	 * sendBestilling(IProgressMonitor). The method returns as soon as the Job is scheduled.
	 */
	public void sendBestilling( final Button btn ) {
		
		logger.info("sendBestilling() - Enter method.");		
		
		// Sjekk at det finnes en referanse.
		
		boolean isEs = false;
		try {
			// An exception while querying ESController is logged and treated as having no session,
			// so the normal send path is taken.
			isEs = ESController.getInstance().getSessionIdElektroskandia() != null;
		} catch (Exception exc) {
			logger.error(exc);
		}
		
		// With an ESController session, a missing reference does not block the send.
		if ( (!isEs) && (! refErOppgittSjekk()) ) {
			return;
		}
		
		// Forespør brukeren om den virkelig vil sende ...

		GUIDTOSuperWizard dto = controller.getModel();
		String s = "";
		s += dto.getAntall() + " stk à ";
		// Builds the confirmation summary. For example, antall 2, pris 1000 and a prebuilt order
		// give "2 stk à " plus 1000 in the default locale's currency format, followed by "
		// ferdigbygget u/moms u/frakt".
		s += NumberFormat.getCurrencyInstance().format( dto.getPris() );
		s += ( dto.getIsKomponentpakke() ? " komponentpakke" : " ferdigbygget");
		s += " u/moms u/frakt";
		String msg = "Ønsker du å sende denne bestillingen?\n\n" + s;
		
		// The confirmation dialog is shown only without an ESController session; answering no
		// returns before the button is disabled.
		if ( ! isEs ) {
			Boolean b = new ShowQuestionDialog(msg).doIt();
			if ( ! b ) {
				return;
			}
		}

		
		// Disable Send bestilling knappen og lagre bestillingen.
		
		btn.setEnabled(false);
		// The local save is done before the background send, and only in the normal case.
		if ( ! isEs ) {
			lagreBestilling();
		}

		
		// Fjern plassholderteksten for referanse :
		
		s = controller.getModel().getFaktura_ref();
		String oppgiReferanse = GUIDTOSuperWizardBase.OPPGI_EN_REFERANSE;
		// Replaces the placeholder with an empty string so it is not stored as the order
		// reference. This matters in the ESController case, where refErOppgittSjekk was skipped.
		if ( oppgiReferanse.compareTo(s) == 0 ) {
			controller.getModel().setFaktura_ref("");
		}
		
		
		// Kjør jobben i bakgrunnen med progress bar.
		
		msg = "Send bestilling";
		// The Job title shown in the progress view reflects the target: "Send bestilling"
		// normally, and "Legg i handlekurv" with an ESController session.
		if ( isEs ) { 
			msg = "Legg i handlekurv"; 
		}		
		final String jobName = msg;

		Job job = new Job(msg) {
			protected IStatus run(IProgressMonitor monitor) {
				monitor.beginTask(jobName, IProgressMonitor.UNKNOWN);
				try {
					// Calls the IProgressMonitor overload, which does the server work on the Job's
					// worker thread.
					sendBestilling( monitor );
				} catch (Exception exc) {
					new ShowErrorDialog(exc).doIt();
					logger.error("$Job.run(IProgressMonitor)", exc);
					// Any failure is shown in a dialog, and the Job ends with CANCEL_STATUS rather
					// than an error status.
					return Status.CANCEL_STATUS;
				}
				return Status.OK_STATUS;
			}
		};
		// setUser(true) makes the platform show the Job's progress to the user; Job.LONG gives it
		// the scheduling priority for long-running jobs.
		job.setUser(true);
		job.setPriority(Job.LONG);
		job.schedule(); // schedule the job
		
		logger.info("sendBestilling() - Exit method.");		
	}


	/**
	 * Counts open editors in the active page whose name starts with any of the seven prefixes
	 * DiagramMsg2 to DiagramMsg8. A name matching several prefixes is counted once.
	 * lag_PDF_av_aktivt_skap sizes its stream array from this count, so the two prefix lists must
	 * stay identical.
	 */
	public int getAntallDiagram() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
		IWorkbenchPage page = workbenchWindow.getActivePage();
		IEditorReference[] editorReference = page.getEditorReferences();
		int size = 0;
		for ( int i=0; i<editorReference.length; i++ ) { 
			boolean isDiagram2 = editorReference[i].getName().startsWith( Messages.DiagramMsg2 );
			boolean isDiagram3 = editorReference[i].getName().startsWith( Messages.DiagramMsg3 );
			boolean isDiagram4 = editorReference[i].getName().startsWith( Messages.DiagramMsg4 );
			boolean isDiagram5 = editorReference[i].getName().startsWith( Messages.DiagramMsg5 );
			boolean isDiagram6 = editorReference[i].getName().startsWith( Messages.DiagramMsg6 );
			boolean isDiagram7 = editorReference[i].getName().startsWith( Messages.DiagramMsg7 );
			boolean isDiagram8 = editorReference[i].getName().startsWith( Messages.DiagramMsg8 );
			if ( isDiagram2 || isDiagram3 || isDiagram4  
					|| isDiagram5 
					|| isDiagram6 
					|| isDiagram7 
					|| isDiagram8 
				) {
				size += 1;
			}
		}
		return size;
	}

	/**
	 * Builds one PDF from the active page's diagram editors. A layout image is taken from the
	 * first editor named with the DiagramMsg2 prefix, then a front page is made from the model,
	 * then one PDF per diagram editor is exported, and finally all of them are concatenated with
	 * the front page first. Returns null after showing an error if the layout image or front page
	 * fails. Must run on the UI thread, because it reads editors and figures.
	 */
	private byte[] lag_PDF_av_aktivt_skap() {

		// Hent opp alle formeditorer :
		
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
		IWorkbenchPage page = workbenchWindow.getActivePage();
		IEditorReference[] editorReference = page.getEditorReferences();
			
		// For PDF-generering : 
		
		int size = getAntallDiagram();
		PDFExporter e = new PDFExporter();

		// Slot 0 holds the front page, and slots 1 to size hold the diagrams. For example, 3
		// matching editors give 4 streams. If this count and the loop below disagree, a slot is
		// either overrun or left null.
		ByteArrayOutputStream[] ba = new ByteArrayOutputStream[size+1];
		int index = 0;
		// The layout image is passed to the same PDFExporter before lagForside is called; the loop
		// uses only the first DiagramMsg2 editor and breaks after it.
		try {
			// . Hente opp tegning med layout
			for ( int j=0; j<editorReference.length; j++ ) { 
				boolean b = editorReference[j].getName().startsWith( Messages.DiagramMsg2 );
				if ( b ) {
					DemasEditor editorPart = (DemasEditor) editorReference[j].getEditor( false );
					ArrayList<IFigure> figList = editorPart.getFigures();
					e.lagbildeavlayout( figList );
					break;
				}
			}
			// . Hente opp forside :
			ba[index++] = e.lagForside( controller.getModel() );
		} catch (Exception exc ) {
			// A null return signals failure; sendBestilling checks for it and aborts the order.
			new ShowErrorDialog( exc ).doIt();
			logger.error(exc);
			return null;
		}
		
		// Uses the same seven prefixes as getAntallDiagram, in editor-reference order, so each
		// matching editor fills the next slot starting at index 1.
		for ( int i=0; i<editorReference.length; i++ ) { 
			boolean isDiagram2 = editorReference[i].getName().startsWith( Messages.DiagramMsg2 );
			boolean isDiagram3 = editorReference[i].getName().startsWith( Messages.DiagramMsg3 );
			boolean isDiagram4 = editorReference[i].getName().startsWith( Messages.DiagramMsg4 );
			boolean isDiagram5 = editorReference[i].getName().startsWith( Messages.DiagramMsg5 );
			boolean isDiagram6 = editorReference[i].getName().startsWith( Messages.DiagramMsg6 );
			boolean isDiagram7 = editorReference[i].getName().startsWith( Messages.DiagramMsg7 );
			boolean isDiagram8 = editorReference[i].getName().startsWith( Messages.DiagramMsg8 );
			if ( isDiagram2 || isDiagram3 || isDiagram4  
					|| isDiagram5 
					|| isDiagram6 
					|| isDiagram7 
					|| isDiagram8 
				) {
				DemasEditor editorPart = (DemasEditor) editorReference[i].getEditor( false ); 
				ba[index] = new ByteArrayOutputStream();
				ByteArrayOutputStream outputStream = ba[index++];
				ArrayList<IFigure> figList = editorPart.getFigures(); 			
				e.export( figList, outputStream );
			}
		}
		
		// PDF-konkatenering
		
		ArrayList<InputStream> is = new ArrayList<InputStream>();
		// Every slot must be filled at this point, since each one is read with toByteArray.
		for( int j=0; j<ba.length; j++ ) {
			is.add( new ByteArrayInputStream( ba[j].toByteArray() ) );
		}
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// The streams are joined in array order, giving front page then diagrams; the third
		// argument is passed as false.
		e.concatPDFs2( is, outputStream, false );
		byte[] thePDFDoc = outputStream.toByteArray();

		return thePDFDoc;		
	}

	/**
	 * Lag PDF-binary av alle strømtegninger. Henvendelse til server for å
	 * få lov til denne operasjonen.
	 */
	public byte[] opprettDiagram() throws OpprettDiagramException {
		
		// The server must grant permission before the PDF is built. If the check fails,
		// OpprettDiagramException is thrown and no PDF is made.
		IDatamanager dm = HaltrixFactory.getInstance().getDatamanager();
		
		// Lag seed. Sjekk server for lov til å eksportere til fil : 
		
		Magician m = new Magician();
		// A seed from Magician is sent to the server. The server's reply is parsed as a long and
		// accepted only if checkMagicNumber returns true.
		long secret = m.makeMagicSeed(); 
		try {
			String s = dm.accessLagreDiagramLokalt( String.valueOf(secret) );
			// A reply that is not numeric makes Long.parseLong throw NumberFormatException, which
			// passes through unwrapped, because only DatamanagerException is caught.
			if ( ! m.checkMagicNumber( Long.parseLong(s) ) ) {
				throw new OpprettDiagramException();
			}
		} catch (Datamanager.DatamanagerException e) {
			throw new OpprettDiagramException(e);
		}

		// Opprett den faktiske PDF-binaren : 
		
		final BinaryType bt = dm.getObjectFactory().createBinaryType();
		
		Display display = PlatformUI.getWorkbench().getDisplay();
		// BinaryType is final so the Runnable can store its result in it; syncExec waits, so the
		// data is set before getData is called below.
		display.syncExec(new Runnable() {
			public void run() {
				bt.setData( lag_PDF_av_aktivt_skap() );
			} 			
		});
		
		// Can be null if PDF creation failed and showed an error dialog.
		return bt.getData();		
	}
	
	
	/**
	 * Sender diagrammer, PDF og bestillingsdata for aktiv handlekurv til server,
	 * lagrer prosjektet i arkivet og nullstiller konfiguratoren.
	 */
	public void sendBestilling( IProgressMonitor monitor ) throws Exception {
		
		// Runs on a Job thread. It uploads every diagram of the basket project, attaches the PDF
		// of the open diagrams, copies price, quantity, reference and addresses from the model
		// into the project, files the order with opprettBestilling, marks the basket item as sent,
		// archives the project, informs the user, and then calls reset_konfigurator. If an earlier
		// step throws, none of the later steps run.
		IDatamanager dm = HaltrixFactory.getInstance().getDatamanager();
		
		// Send inn alle strømtegninger :
		
		Handlekurv.Data item = Handlekurv.getInstance().getItem();
		// The project to send is taken from the current Handlekurv item, not from
		// dm.getActiveProject().
		final String prosjektid = item.getProsjektId();
		ProjectType pt = dm.getProjectType( prosjektid );
		monitor.beginTask("Sender inn data til server, vent litt ....", IProgressMonitor.UNKNOWN );
		monitor.subTask("Sender inn diagram.");
		
		// Each diagram is inserted separately, and one unit of work is reported per diagram; the
		// total is UNKNOWN, so the bar is indeterminate.
		for ( int n = 0; n < pt.getDiagram().size(); n++) {
			monitor.subTask("Sender inn diagram. " + pt.getDiagram().get(n).getTemplate() );
			DiagramType dt = pt.getDiagram().get(n);
			dm.insertDiagram( prosjektid, dt );
			monitor.worked(1);
		}

		// Lag PDF av aktivt skapet :

		monitor.subTask("Oppretter pdf-dokument.");
		final BinaryType bt = dm.getObjectFactory().createBinaryType();
		
		Display display = PlatformUI.getWorkbench().getDisplay();
		// PDF creation reads editor figures, so it is moved onto the UI thread while this Job
		// thread waits.
		display.syncExec(new Runnable() {
			public void run() {
				bt.setData( lag_PDF_av_aktivt_skap() );
			} 			
		});
		// Throwing here, before opprettBestilling, ensures no order is filed without its PDF.
		if ( bt.getData() == null ) {
			throw new Exception("Klarte ikke å lage PDF-dokumentet. Bestillingen er ikke sendt.");
		}
		
		// Samle inn forretningsdata :
		
		monitor.subTask("Sender inn bestilling.");
		pt.setPDF( bt );
		double pris = controller.getModel().getPris();
		int antall = controller.getModel().getAntall();
		String kommentar = controller.getModel().getByggekommentar();
		String referanse = controller.getModel().getFaktura_ref();
		// The model stores whether the order is a component kit, and the project stores the
		// opposite, whether it is prebuilt.
		boolean isFerdigbygget = ! controller.getModel().getIsKomponentpakke(); 
		String fakadr0 = controller.getModel().getFakturafirmanavn();
		String fakadr1 = controller.getModel().getFakturaadrlinje1();
		String fakadr2 = controller.getModel().getFakturaadrlinje2();
		String fakadr3 = controller.getModel().getFakturaadrpostnr_sted();
		String vareadr0 = controller.getModel().getVarefirmanavn();
		String vareadr1 = controller.getModel().getVareadrlinje1();
		String vareadr2 = controller.getModel().getVareadrlinje2();
		String vareadr3 = controller.getModel().getVareadrpostnr_sted();
		pt.setBestillingPris(pris);
		pt.setBestillingAntall(antall);
		pt.setBestillingKommentar(kommentar);
		pt.setBestillingReferanse(referanse);
		pt.setBestillingFerdigBygget(isFerdigbygget);
		pt.setBestillingFakAdr0(fakadr0);
		pt.setBestillingFakAdr1(fakadr1);
		pt.setBestillingFakAdr2(fakadr2);
		pt.setBestillingFakAdr3(fakadr3);
		pt.setBestillingVareAdr0(vareadr0);
		pt.setBestillingVareAdr1(vareadr1);
		pt.setBestillingVareAdr2(vareadr2);
		pt.setBestillingVareAdr3(vareadr3);
		// Handlestatus is set to 1 on the project before it is sent with opprettBestilling.
		pt.setHandlestatus(1);			
		
		// Klargjør prosjektstamdata :
		
		Date d = Calendar.getInstance().getTime();
		pt.setLastModified( dm.makeXMLGregorianCalendar( d ) );
		
		// Send bestilling på server :
		
		dm.opprettBestilling(pt);
		// Marked as sent only after opprettBestilling returned without throwing.
		item.setSendt(true);
		
		// Lagre prosjekt i arkiv :
		
		monitor.subTask("Lagrer prosjekt i prosjektarkiv");
		new ArkivController().lagreProsjekt( monitor );
				
		// Ferdigmarkering av bestilling :
		
		monitor.subTask("Ferdig.");
		monitor.done();
		
		// Gi beskjed til bruker :
		
		String msg = "";
		// The ESController basket call uses _map, which is filled only by _beregnPris and
		// getElektroskandiaLoessalgPris. The price must therefore have been calculated in this
		// session before sending.
		if ( ESController.getInstance().getSessionIdElektroskandia() != null ) {
			try {
				// A failure here is logged and turned into an error text, and the flow still
				// continues to the dialog and the reset. The order has already been filed at this
				// point.
				msg = ESController.getInstance().leggiHandlekurv(_map, pt.getProjectid(), isFerdigbygget, pris);
			} catch (Exception exc){
				logger.error(exc);
				msg = "Systemfeil. Klarte ikke å legge materiell i handlekurven.";
			}
		} else {
			// In the normal case, the confirmation text shows the project id as the order
			// reference number.
			msg  += "Bestillingen er sendt, ref. nummer ";			
			msg  += pt.getProjectid();
		}
		// The reset that follows creates a new empty project, so this project's data must be used
		// before that point.
		new ShowInfoDialog(msg).doIt();
		
		// Reset 'alt'.
		
		reset_konfigurator();
		logger.info( msg );
	}




	
	/**
	 * Inner (non-static) exception thrown by opprettDiagram when the server's permission check
	 * fails or the datamanager call throws.
	 */
	public class OpprettDiagramException extends Exception {
		public OpprettDiagramException(Datamanager.DatamanagerException e) {}
		public OpprettDiagramException() {}
	}

	/**
	 * Calculates the price in a background Job and writes it to the model on the UI thread. It
	 * does nothing beyond an info dialog when the controller has no layout editor list.
	 */
	public void beregnPris() {
        Job job = new Job("Beregn pris") {  
            protected IStatus run(IProgressMonitor monitor) {  
            	monitor.beginTask("Beregn pris", IProgressMonitor.UNKNOWN);
            	try {
					// Without a layout editor list there is nothing to price, so the user is told
					// why and the Job ends with CANCEL_STATUS.
					if ( controller.getEditorPartLayoutListe() == null ) {
						new ShowInfoDialog( Messages.SuperWizMsgC ).doIt();
		            	return Status.CANCEL_STATUS;
					}
					// The server call runs on the Job thread; only setting the model value is
					// moved to the UI thread.
					final double p = _beregnPris();
					Display display = PlatformUI.getWorkbench().getDisplay();
					display.syncExec(new Runnable() {
						public void run() {
							controller.getModel().setPris( p );
						} 			
					});
				} catch (Exception exc) {
					new ShowErrorDialog(exc).doIt();
					logger.error("$Job.run(IProgressMonitor)", exc);
	            	return Status.CANCEL_STATUS;
				}
            	return Status.OK_STATUS;  
            }  
        };  
        job.setUser(true);
        job.setPriority(Job.LONG);
        job.schedule(); // schedule the job
	}
	
	
	/**
	 * Builds a deduplicated component list for the active project and selected distribution board,
	 * adds server-supplied extra items mapped to component ids, and asks the datamanager for a
	 * price. When ESController has a session it also builds _map and replaces the price with the
	 * ESController price. The model must already have a selected FordelingType and main breaker.
	 */
	private double _beregnPris() throws Exception {
		IDatamanager dm = HaltrixFactory.getInstance().getDatamanager();
		ProjectType projectType = dm.getActiveProject();
		FordelingType fordelingType = controller.getModel().getValgtFordelingType();
		List<KomponentType> komponentListe = controller.getKurslisteController().hentKomponentListe();
		// Drawer and protection components are added only when both lists are present; if either
		// is null, neither is added.
		if ( controller.getModel().getSkuffKomponenter() != null
		     && controller.getModel().getVernKomponenter() != null ) { 
			komponentListe.addAll( controller.getModel().getSkuffKomponenter() );
			komponentListe.addAll( controller.getModel().getVernKomponenter() );
		}
		if ( controller.getModel().harAvgangsklemmer() ) {
			komponentListe.addAll( controller.getModel().getAvgangsklemmer() );
		}
		KomponenterType komponenterType = dm.getObjectFactory().createKomponenterType();
		for (KomponentType k : komponentListe) {
			komponenterType.getKomponent().add(k);
		}
		// Flag "2" is sent for a component kit and "3" for a prebuilt cabinet; the same flag
		// chooses the ESController pricing path further down.
		String flagg = ( controller.getModel().getIsKomponentpakke() ? "2" : "3" );

		// The copies carry only the project id and the distribution-board id, so the price request
		// sends these ids and not the full model objects.
		ProjectType projectCopy = dm.getObjectFactory().createProjectType();
		projectCopy.setProjectid(projectType.getProjectid());
		
		FordelingType fordelingCopy = dm.getObjectFactory().createFordelingType();
		fordelingCopy.setFordelingID(fordelingType.getFordelingID());
		
		KomponenterType komponenterCopy = dm.getObjectFactory().createKomponenterType();
		
		// Merges duplicates by KomponentID. Each occurrence counts as 1, and the original antall
		// is ignored. For example, IDs X, X and Y give X with antall 2 and Y with antall 1.
		for ( KomponentType k : komponenterType.getKomponent() ) {
			boolean finnes = false;
			for ( KomponentType a : komponenterCopy.getKomponent() ) {
				if ( a.getKomponentID().compareTo(k.getKomponentID()) == 0 ) {
					finnes = true;
					a.setAntall( a.getAntall() + 1 );
					break;				
				}				
			}
			if ( ! finnes ) {
				KomponentType kopi = dm.getObjectFactory().createKomponentType();
				kopi.setKomponentID( k.getKomponentID() );
				kopi.setElnummer( k.getElnummer() );
				kopi.setAntall( 1 );
				komponenterCopy.getKomponent().add(kopi);
			}
		}
				
		// Adds the extra items returned by _getElnrDiverse. If fetching or mapping them throws,
		// the catch below drops the error, komponenterCopy keeps only the entries added so far,
		// and the price is still requested.
		try {
			HashMap<Integer, Integer> mMap = new HashMap<Integer, Integer>();
			mMap.put( 2407231, 16329032 );
			mMap.put( 2407232, 16329033 );
			mMap.put( 2407233, 16329034 );
			mMap.put( 2407234, 16329035 );
			mMap.put( 2407235, 16329036 );
			mMap.put( 2407236, 16329037 );
			mMap.put( 2407237, 16329038 );
			mMap.put( 2407238, 16329039 );
			
			HashMap<Integer, Integer> sMap = new HashMap<Integer, Integer>();
			sMap.put( 2407223, 16329024 );
			sMap.put( 2407224, 16329025 );
			sMap.put( 2407225, 16329026 );
			sMap.put( 2407226, 16329027 );
			sMap.put( 2407227, 16329028 );
			sMap.put( 2407228, 16329029 );

			List<Integer> sList = new ArrayList<Integer>();
			sList.add(1665925);
			sList.add(1665926);
			sList.add(1665927);
			sList.add(1665928);
			sList.add(1665955);
			
			KomponenterType elnrDiverse = _getElnrDiverse();
			for ( KomponentType a : elnrDiverse.getKomponent() ) {
				Integer elnummer = null;
				String s = a.getElnummer();
				// Only seven-character elnummer values are mapped; others are skipped. A
				// seven-character value with non-digit characters makes Integer.parseInt throw.
				if ( s == null || s.length() != 7 ) {
					continue;
				}
				elnummer = Integer.parseInt( a.getElnummer() );
				if ( elnummer == null ) {
					continue;
				}
				
				KomponentType kopi = dm.getObjectFactory().createKomponentType();
				
				// Ok, vi har elnumer nå, la se om vi finner et komponentID som passer.

				Integer prodvarenr = mMap.get( elnummer );
				// An elnummer found in mMap becomes the ID "50000;3;" plus the mapped value. For
				// example, 2407231 becomes "50000;3;16329032". The server-supplied antall is kept.
				if ( prodvarenr != null ) {
					kopi.setKomponentID( "50000;3;" + prodvarenr.toString() );
					kopi.setKomponentkategori("Plukkmateriell");
					kopi.setAntall( a.getAntall() );
					komponenterCopy.getKomponent().add(kopi);
					continue;
				}
				 
				// sMap is tried only when mMap has no entry, and uses the same ID form.
				prodvarenr = sMap.get( elnummer );
				if ( prodvarenr != null ) {
					kopi.setKomponentID( "50000;3;" + prodvarenr.toString() );
					kopi.setKomponentkategori("Plukkmateriell");
					kopi.setAntall( a.getAntall() );
					komponenterCopy.getKomponent().add(kopi);
					continue;
				}
				
				// Elnumrene i sList får egen komponentID på formen 50235;1;<elnummer>.
				
				for ( Integer e : sList ) {
					if ( e.intValue() == elnummer.intValue() ) {
						prodvarenr = elnummer;
						break;
					}
				}
				// Matches from sList keep the elnummer itself, under a different prefix; elnummer
				// values found in no table are only logged at debug level.
				if ( prodvarenr != null ) {
					kopi.setKomponentID( "50235;1;" + elnummer );
					kopi.setKomponentkategori("Plukkmateriell");
					kopi.setAntall( a.getAntall() );
					komponenterCopy.getKomponent().add(kopi);
				} else {				
					logger.debug( "finner ikke elnummer " + elnummer );
				}				
			}
		} catch (Exception e) {}
		
		// The returned Double is unboxed when the method returns.
		Double pris = dm.lagreMaterialliste(projectCopy, fordelingCopy,
				komponenterCopy, flagg);	
		
		// With an ESController session, the ESController material list is kept in _map for
		// sendBestilling, and the price is replaced.
		if ( ESController.getInstance().getSessionIdElektroskandia() != null ) {
			_map = lagElektroskandiaMaterialListe(fordelingCopy,komponenterCopy);
			// Component kit: the price comes from ESController for _map plus the extra items.
			// Prebuilt: the price from lagreMaterialliste is multiplied by a factor.
			if ( flagg.compareTo("2") == 0 ) {
				pris = getElektroskandiaLoessalgPris( projectCopy.getProjectid() );				
			} else {
				pris = getElektroskandiaFerdigbyggetPris( pris ); 
			}
		}
		
		return pris;
	}
	
	/**
	 * Multiplies the lagreMaterialliste price by ESController's factor; for example, 10000 with
	 * factor 1.2 gives 12000. On any failure it shows an error and returns 0, so a price of 0 may
	 * mean failure.
	 */
	private double getElektroskandiaFerdigbyggetPris( double demas_pris ) {
		double pris = 0d;
		try {
			final double faktor = ESController.getInstance().hentFaktor();
			pris = demas_pris * faktor;
		} catch  (Exception e) {
			pris = 0d;
			String msg = "Klarte ikke å beregne pris.";
			new ShowErrorDialog( msg ).doIt();
		}
		return pris;
	}
	
	/**
	 * Adds the server's extra elnummer values to _map and asks ESController for the total price.
	 * The caller passes the project id as demasSessionId. On failure it returns 0 after an error
	 * dialog.
	 */
	private double getElektroskandiaLoessalgPris( String demasSessionId ) {
		double pris = 0d;
		try {
			// The extra items overwrite any _map entry with the same elnummer, so their antall
			// replaces the component's.
			HashMap<String,Integer> diverse = getElnrDiverse();
			for( String elnr : diverse.keySet() ) {
				logger.debug( "diverse elnummer=" + elnr + " antall=" + diverse.get(elnr) );
				_map.put( elnr, diverse.get(elnr) );
			}
			pris = ESController.getInstance().hentPris( _map, demasSessionId );			
		} catch  (Exception e) {
			pris = 0d;
			String msg = "Klarte ikke å beregne pris.";
			new ShowErrorDialog( msg ).doIt();
		}
		return pris;		
	}
	
	/**
	 * Builds the ESController material list as a map from elnummer to quantity, covering all
	 * components plus the distribution board itself. Duplicate elnummer keys keep the last
	 * quantity put.
	 */
	private HashMap<String,Integer> lagElektroskandiaMaterialListe( 
			FordelingType fordelingType, 
			KomponenterType komponenterType ) { 
		HashMap<String,Integer> map = new HashMap<String,Integer>(); 
		for (KomponentType k : komponenterType.getKomponent()) {
			String id = k.getKomponentID();
			String elnummer = null;
			// Component IDs are ';'-separated, and at least three fields are expected.
			String[] idElementer = id.split(";");
			// When the second field is "1", the third field is the elnummer; for example,
			// "50235;1;1665925" gives "1665925".
			if ( idElementer[1].compareTo("1") == 0 ) {
				elnummer = idElementer[2];
			} else {
				// Otherwise the component's own elnummer must be exactly 15 characters, and its
				// third ';' field is used. Components that fail this test are logged and left out
				// of the map.
				if ( k.getElnummer()==null || k.getElnummer().length()!=15 ) {
					logger.info( "Ukjent elnummer for komponentid="
								   + id
								   + ", elnummer="
								   + k.getElnummer()  
								   + ", komponenten hoppes over.");
					continue;
				}
				elnummer = k.getElnummer().split(";")[2];
			}			
			map.put( elnummer, k.getAntall() );
		}
		// The board id carries its elnummer as the third '-' field. With '_', the second part gets
		// the first eight characters of the first part as a prefix. For example,
		// "ABC-DEF-1234567_7654321" gives the parts "ABC-DEF-1234567" and "ABC-DEF-7654321", so
		// both 1234567 and 7654321 are added with quantity 1.
		String id = fordelingType.getFordelingID(); 
		String[] ss = null;
		if ( id.contains("_") ) {
			ss = id.split("_");
			ss[1] = ss[0].substring(0,8) + ss[1];
		} else {
			ss = new String[1];
			ss[0] = id;
		}
		for ( int i=0; i<ss.length; i++ ) {
			String elnr_fordeling = ss[i].split("-")[2];
			map.put( elnr_fordeling, 1 );
		}
		return map;
	}
	
	/**
	 * ESController material list, shared between calls. It is set by _beregnPris, extended by
	 * getElektroskandiaLoessalgPris and read by sendBestilling; it stays null until the price has
	 * been calculated with an ESController session.
	 */
	private HashMap<String,Integer> _map = null;

	/**
	 * Asks the server for the extra items needed for a component kit, based on net type, pole
	 * count and the board's elnummer.
	 */
	private KomponenterType _getElnrDiverse() throws Datamanager.DatamanagerException {

		// Nettype ut fra inntakets nettype :
		String nettype = "TN";
		// Only the exact inlet value "230V IT" selects "IT"; any other value gives "TN".
		if ( "230V IT".compareTo(controller.getModel().getInntakNettype()) == 0 ) {
			nettype = "IT";
		}
		
		// Vi trenger også antall poler samt fordelingstypen :
		String antall_poler = controller.getModel().getValgtHovedbryter().getReferansemerke3();
		// The pole count is taken from the selected main breaker's third reference mark; the board
		// id is then read below.
		String id = controller.getModel().getValgtFordelingType().getFordelingID();
		// Characters 8 to 14 of the board id are taken as its seven-character elnummer, so the id
		// must be at least 15 characters long; for example, "ABC-DEF-1234567" gives "1234567".
		String elnr_fordeling = id.substring( 8, 15 ); 

		// Hent info fra server :

		IDatamanager dm = HaltrixFactory.getInstance().getDatamanager();
		return dm.getEkstraElnummerIfmLoessalg( elnr_fordeling, antall_poler, nettype );
	}
	
	/**
	 * Turns the server's extra items into a map from elnummer to antall; repeated elnummer values
	 * keep the last antall.
	 */
	private HashMap<String,Integer> getElnrDiverse() throws Datamanager.DatamanagerException {
		HashMap<String,Integer> map = new HashMap<String,Integer>();
		KomponenterType komponenter = _getElnrDiverse();
		for (KomponentType k : komponenter.getKomponent()) {
			map.put( k.getElnummer(), k.getAntall() );
		}		
 		return map;
	}
	
	/**
	 * Sends the same server query as _getElnrDiverse with the same inputs, and returns the result
	 * unchanged.
	 */
	private KomponenterType getElnrDiverse2() throws Datamanager.DatamanagerException {
		new HashMap<String,Integer>();
		
		// Nettype ut fra inntakets nettype :
		String nettype = "TN";
		if ( "230V IT".compareTo(controller.getModel().getInntakNettype()) == 0 ) {
			nettype = "IT";
		}
		
		// Vi trenger også antall poler samt fordelingstypen :
		String antall_poler = controller.getModel().getValgtHovedbryter().getReferansemerke3();
		String id = controller.getModel().getValgtFordelingType().getFordelingID();
		String elnr_fordeling = id.substring( 8, 15 ); 

		// Hent info fra server :

		IDatamanager dm = HaltrixFactory.getInstance().getDatamanager();
		KomponenterType komponenter = dm.getEkstraElnummerIfmLoessalg( elnr_fordeling, antall_poler, nettype );
 		return komponenter;
	}
	
	public static void main(String[] args) {
	}
}
