/*
 * Logs the user on and then preloads data, as a runnable the logon wizard executes under a
 * progress monitor. The password is hashed and Base64-encoded through the shared data manager and
 * sent with a machine fingerprint, and the returned logon data starts the session. A fixed
 * sequence of project templates, komponenter, fordelinger and kabler is then fetched through the
 * factory data manager and Regelmotor, with each step named as a subtask. Any exception is logged
 * and rethrown wrapped in InvocationTargetException, which the wizard treats as a failed logon.
 */
package no.valvonor.netthandel.dialog.logon;

import java.lang.reflect.InvocationTargetException;

import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.LogonDataType;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.intro.HaltrixBooter;
import no.valvonor.netthandel.superwizard.composer.EnlinjeskjemaComposerBase;
import no.valvonor.netthandel.superwizard.composer.Listeskjema2ComposerBase;
import no.valvonor.netthandel.superwizard.composer.ListeskjemaComposerBase;
import no.valvonor.netthandel.superwizard.composer.NettDokKursoversiktComposerBase;
import no.valvonor.netthandel.superwizard.regler.Regelmotor;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Logger på brukeren og laster inn data i bakgrunnen.
 */
public class LogonWorker implements IRunnableWithProgress {
	private static final Logger logger = Logger.getLogger(LogonWorker.class);

	private String brukernavn;
	/**
	 * Replaced by its hashed and encoded form at the start of run.
	 */
	private String passord;

	public LogonWorker(String brukernavn, String passord) {
		this.brukernavn = brukernavn;
		this.passord = passord;
	}

	/**
	 * Runs the task
	 * @throws InterruptedException
	 * @throws InvocationTargetException
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask(Messages.LogonDialog_MessageChkUsernameAndPassword, IProgressMonitor.UNKNOWN);
		no.valvonor.haltrix.Controller haltrixController = no.valvonor.haltrix.Controller.getInstance();
		IDatamanager datamanager = haltrixController.getDatamanager();
		
		try {
			// Hasher passord med SHA og koder med Base64
			passord = datamanager.SHAHashAndBASE64Encode(passord);
			
			// Fingeravtrykk for maskinen
			String fingerprint = HaltrixBooter.makeFingerprint();
			
			LogonDataType ldt = null;
			ldt = datamanager.logonUser(brukernavn, passord, fingerprint);
			// Started before any data load; if logonUser throws, nothing below runs and no session
			// is started.
			no.valvonor.haltrix.Controller.getInstance().startSession(ldt);
			
			// Closes the logon task so that beginTask can open the loading task on the same
			// monitor.
			monitor.done();

			monitor.beginTask(Messages.LogonDialog_MessageCollectingData, IProgressMonitor.UNKNOWN); 
			HaltrixFactory haltrixFactory = HaltrixFactory.getInstance();
			IDatamanager factoryDatamanager = haltrixFactory.getDatamanager();
			
			long then = System.currentTimeMillis();
			
			String prosjektid = EnlinjeskjemaComposerBase.TEMPLAT;
			monitor.subTask(prosjektid);
			// The return values of these loads are not kept here; only their total time is logged
			// below.
			factoryDatamanager.getProjectType(prosjektid);
			
			prosjektid = "LAYOUT_KOMPONENTER";
			monitor.subTask(prosjektid);
			factoryDatamanager.getProjectType(prosjektid);

			prosjektid = ListeskjemaComposerBase.TEMPLAT;
			monitor.subTask(prosjektid);
			factoryDatamanager.getProjectType(prosjektid);

			prosjektid = Listeskjema2ComposerBase.TEMPLAT;
			monitor.subTask(prosjektid);
			factoryDatamanager.getProjectType(prosjektid);
			
			prosjektid = NettDokKursoversiktComposerBase.TEMPLAT;
			monitor.subTask(prosjektid);
			factoryDatamanager.getProjectType(prosjektid);

			monitor.subTask("KOMPONENTER");
			factoryDatamanager.getKomponenter();

			monitor.subTask("FORDELINGER");
			factoryDatamanager.getFordelinger();

			monitor.subTask("KABLER");
			Regelmotor.getInstance().getKabler();
			
			long now = System.currentTimeMillis();
			
			logger.debug("Lastet inn prosjekter. Brukte "+ (now-then) +" millisec.");

			monitor.done();
		} catch (Exception exc) {
			// The monitor is closed on failure too; performFinish catches the wrapped exception.
			monitor.done();
			logger.error("LocalWorker.run() - feil", exc);
			throw new InvocationTargetException(exc);
		}   
	}
}
