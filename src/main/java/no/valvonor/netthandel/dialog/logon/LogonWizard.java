/*
 * Runs the logon dialog as a one-page wizard. The constructor prefills the username from a text
 * file under the user's home directory, and any read failure counts as no cached name. On finish
 * the logon worker runs on the wizard container. Only when it returns without an exception is the
 * entered name written back to that file, and a failure there is only logged.
 */
package no.valvonor.netthandel.dialog.logon;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import no.valvonor.haltrix.dao.ReadWriteTextFile;
import no.valvonor.netthandel.Messages;

import org.apache.log4j.Logger;
import org.eclipse.jface.wizard.Wizard;

public class LogonWizard  extends Wizard {
	private static final Logger	logger = Logger.getLogger(LogonWizard.class);

	private File usernameFile = null;
	private LogonWizardPageOne page;

	public LogonWizard() {
		super();
		String title = "";
		title += Messages.Application_name;
		title += " ";
		title += Messages.Application_version;

		setWindowTitle(title);
		setNeedsProgressMonitor(true);
		String brukernavn = "";
		try {
			brukernavn = getCacheUsername();
		} catch (Exception dummy) {
			brukernavn = "";
		}
		
		this.page = new LogonWizardPageOne(brukernavn);
	}
	
	public void addPages() {
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		String username = page.getBrukernavn();
		String password = page.getPassord();
		
		try {
			// Forks the worker off the UI thread with cancel enabled; a failed logon or a cancel
			// comes back as an exception, lands in the outer catch and keeps the wizard open with
			// an error.
			getContainer().run(true, true, new LogonWorker(username, password));
			
			// Vi er logget inn.
			try {
				setCacheUsername(username);
			} catch (Exception cacheExc) {
				logger.error("performFinish() - kunne ikke lagre brukernavn", cacheExc);
			}
			return true;
		} catch (Exception exc) {
			logger.error("performFinish() - feil", exc);
			page.setErrorMessage("Pålogging misslyktes.");
			return false;
		}
	}

	
	private String getCacheUsername() throws IOException {
		String applicationStagedir = System.getProperty("user.home");
		applicationStagedir += File.separator;
		applicationStagedir += "Haltrix";
		// No separator goes before this part, so the folder is HaltrixUsernameCache directly in
		// the home directory.
		applicationStagedir += "UsernameCache"; 

		File cacheDir = new File(applicationStagedir);
		if (!cacheDir.exists()){
			cacheDir.mkdirs();
		}
		
		// Filen heter username.txt
		String usernamefilename = applicationStagedir;
		usernamefilename += File.separator;
		usernamefilename += "username.txt";
		
		usernameFile = new File(usernamefilename);
		if (!usernameFile.exists()){
			usernameFile.createNewFile();
			return "";
		}
		// Filen finnes
		return ReadWriteTextFile.getContents(usernameFile).trim();
	}

	private void setCacheUsername(String name) throws FileNotFoundException, IOException {
		if (usernameFile != null){
			ReadWriteTextFile.setContents(usernameFile, name);
		}
	}
}
