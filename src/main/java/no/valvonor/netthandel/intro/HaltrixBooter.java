/*
 * Prepares the local working directories, logging and user logon, and tidies up at shutdown, all
 * through one lazily created singleton. The constructor fixes two directories under the user's
 * home. boot empties the application directory, writes a log4j properties file there, configures
 * log4j from it, and shows the logon wizard. It returns true only when the user finishes that
 * wizard with OK. shutdown ends the controller session and empties the application directory
 * again, so its contents are removed at both the start and the end of a run. makeFingerprint
 * separately gathers system properties and host data into one text block.
 */
package no.valvonor.netthandel.intro;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import no.valvonor.haltrix.Configurator;
import no.valvonor.haltrix.Controller;
import no.valvonor.haltrix.dao.ReadWriteTextFile;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.dialog.logon.LogonWizard;
import no.valvonor.netthandel.factory.HaltrixFactory;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

public class HaltrixBooter {

	private static final Logger logger = Logger
			.getLogger(no.valvonor.netthandel.intro.HaltrixBooter.class);

	private static final boolean OK = true;

	String applicationStagedir;

	String docStagedir;

	/**
	 * Singelton Haltrix
	 */
	private static HaltrixBooter instance = null;

	/**
	 * Singelton Haltrix
	 */
	public synchronized static HaltrixBooter getInstance() {
		// Creation happens under the class lock, so concurrent first calls still build only one
		// booter and run the constructor's path setup once.
		if (instance == null) {
			instance = new HaltrixBooter();
		}
		return instance;
	}

	public String getDocStagedir() {
		return docStagedir;
	}

	public String getApplicationStagedir() {
		return applicationStagedir;
	}

	/**
	 * Both paths are fixed here from user.home, so /home/u gives /home/u/Haltrix and
	 * /home/u/ElTavleDoc. Neither directory is created until prepareStageDir runs.
	 */
	private HaltrixBooter() {
		System.out.println("HaltrixBooter - HelloWorld");
		applicationStagedir = System.getProperty("user.home");
		applicationStagedir += File.separator;
		applicationStagedir += "Haltrix";

		docStagedir = System.getProperty("user.home");
		docStagedir += File.separator;
		docStagedir += "ElTavleDoc";

	}

	/**
	 * A failure to end the session is only logged as a warning, so the stage directory is still
	 * emptied. The method returns true whatever prepareStageDir reports.
	 */
	public boolean shutdown() {
		try {
			Controller.getInstance().terminateSession();
		} catch (Exception exc) {
			logger.warn("shutdown() - exception ignored", exc);
		}
		prepareStageDir();
		return OK;
	}

	public boolean boot(String[] args) {

		try {

			System.out.println("HaltrixBooter - prepare stagedirectory ..");
			// Emptying the directory first removes the previous run's log file and properties file
			// before new ones are written.
			prepareStageDir();

			String log4jprop = applicationStagedir;
			log4jprop += File.separator;
			log4jprop += "log4j.properties";

			String logfilename = applicationStagedir;
			logfilename += File.separator;
			logfilename += "logfile.txt";
			System.out
					.println("HaltrixBooter - prepare logging to " + logfilename);
			File f = new File(log4jprop);
			f.createNewFile();

			/*
			 * Microsoft bÃ¥ret det slik at pathen ble opp ned. Ikke OK
			 */
			logfilename = logfilename.replace('\\', '/');
			// Backslashes in the log path were turned into forward slashes just above because
			// properties syntax treats a backslash as an escape character, which would corrupt a
			// Windows path such as C:\x\logfile.txt.
			ReadWriteTextFile.setContents(f, log4Properties(logfilename, args));

			// From here on, the loggers write at DEBUG level to both the console and the log file.
			PropertyConfigurator.configure(log4jprop);
				
			boolean ok = false;
			
			Configurator.getInstance().setServernr("101");
			
			Shell _shell = new Shell();
			LogonWizard _wizard = new LogonWizard();
			WizardDialog _dlg = new WizardDialog(_shell, _wizard);

			// Any close other than OK, such as Cancel, makes boot return false. An exception
			// anywhere in boot is logged and also gives false.
			if (_dlg.open() == Window.OK) {
				ok = true;
			} else {
				ok = false;
			}

			if (!ok) {
				return false;
			}
			
			return true;
		} catch (Exception exc) {
			logger.error("boot()", exc);
			return false;
		}

	}

	/*
	 * Vising av enkel feilmelding... Det er kun, og umiddelbart, velg OK som
	 * kan gjÃ¸res for Ã¥ avslutte programmet.
	 */
	private void visfeilmelding(String msg) {

		Shell shell = new Shell();
		String title = "";
		title += Messages.Application_name;
		title += " ";
		title += Messages.Application_version;

		MessageDialog dialog = new MessageDialog(shell, title, null, // accept
				// the
				// default
				// window
				// icon
				msg, MessageDialog.WARNING, new String[] { IDialogConstants.OK_LABEL }, 0);
		dialog.open();
	}

	/*
	 * Lager en verdi som unikt identifisere den maskinen som vi befinner oss
	 * pÃ¥ (det kan lages fujs...)
	 */

	public static String makeFingerprint() {
		// Each property becomes a line ";key=value", for example ";os.arch=amd64". A property that
		// is not set appears as the text null, because that is how StringBuffer appends a null
		// String.
		StringBuffer strBuff = new StringBuffer();

		ArrayList<String> keySet = new ArrayList<String>();

		keySet.add("user.name");
		keySet.add("user.country");
		
		keySet.add("os.name");
		keySet.add("os.arch");
		keySet.add("java.home");
		keySet.add("java.runtime");
		keySet.add("java.version");
		keySet.add("java.runtime.version");
		keySet.add("java.vm.specification.vendor");
		keySet.add("sun.desktop");
		keySet.add("osgi.nl.user");
		keySet.add("osgi.ws");
		
		
		for (Object key : keySet) {
			strBuff.append(";");
			strBuff.append(key);
			strBuff.append("=");
			if( key instanceof String){
				strBuff.append(System.getProperty((String)key));	
			}
			strBuff.append("\n");
		}
		// If the local host can't be resolved, the host address and name lines are left out and
		// only the property lines are returned.
		try {
			InetAddress thisIp = InetAddress.getLocalHost();

			strBuff.append(";");
			strBuff.append("HostAddress");
			strBuff.append("=");
			strBuff.append(thisIp.getHostAddress());
			strBuff.append("\n");
			
			strBuff.append("HostName");
			strBuff.append("=");
			strBuff.append(thisIp.getHostName());
			strBuff.append("\n");
			
		} catch (UnknownHostException e) {
		}


		
		return strBuff.toString();

	}

	/**
	 * Everything inside the application directory is deleted but the directory itself is kept, and
	 * it is created if it is absent. The doc directory is only created when missing, and its
	 * contents are never removed here. Any exception is logged and gives false.
	 */
	private boolean prepareStageDir() {
		try {
			File f = new File(applicationStagedir);
			if (f.exists()) {
				File[] files = f.listFiles();
				for (int i = 0; i < files.length; i++) {
					removeExistingfiles(files[i]);
				}
			} else {
				f.mkdirs();
			}
			f = new File(docStagedir);
			if (!f.exists()) {
				f.mkdirs();
			}
			return OK;
		} catch (Exception exc) {
			logger.error("prepareStageDir()", exc);

			return !OK;
		}
	}

	/*
	 * log4j.rootCategory=DEBUG, FileApp, ConApp
	 * 
	 * log4j.appender.ConApp=org.apache.log4j.ConsoleAppender
	 * log4j.appender.ConApp.layout=org.apache.log4j.PatternLayout
	 * log4j.appender.ConApp.layout.ConversionPattern=%d [%t] %-5p %c - %m%n
	 * log4j.appender.FileApp=org.apache.log4j.RollingFileAppender
	 * log4j.appender.FileApp.File=<outputlogfilename>
	 * log4j.appender.FileApp.MaxFileSize=500KB
	 * log4j.appender.FileApp.MaxBackupIndex=1
	 * log4j.appender.FileApp.layout=org.apache.log4j.PatternLayout
	 * log4j.appender.FileApp.layout.ConversionPattern=%d [%t] %-5p %c - %m%n
	 */
	private String log4Properties(String outputlogfilename, String[] args) {
		// Root logging at DEBUG goes to the console and to a rolling file. The file rolls over at
		// 500KB and keeps one backup, so at most about 1MB of file log remains.
		StringBuffer strBuff = new StringBuffer();

		strBuff.append("log4j.rootCategory=DEBUG, FileApp, ConApp\n");
		strBuff.append("log4j.appender.ConApp=org.apache.log4j.ConsoleAppender\n");
		strBuff
				.append("log4j.appender.ConApp.layout=org.apache.log4j.PatternLayout\n");
		strBuff
				.append("log4j.appender.ConApp.layout.ConversionPattern=%d [%t] %-5p %c - %m%n\n");
		strBuff
				.append("log4j.appender.FileApp=org.apache.log4j.RollingFileAppender\n");
		strBuff.append("log4j.appender.FileApp.File=");
		strBuff.append(outputlogfilename + "\n");
		strBuff.append("log4j.appender.FileApp.MaxFileSize=500KB\n");
		strBuff.append("log4j.appender.FileApp.MaxBackupIndex=1\n");
		strBuff
				.append("log4j.appender.FileApp.layout=org.apache.log4j.PatternLayout\n");
		strBuff
				.append("log4j.appender.FileApp.layout.ConversionPattern=%d [%t] %-5p %c - %m%n\n");

		return strBuff.toString();
	}
	
	/**
	 * Contents are deleted first because File.delete can't remove a non-empty directory. The
	 * result of each delete is ignored.
	 */
	private void removeExistingfiles(File f) {

		if (f.isDirectory()) {
			File[] files = f.listFiles();

			for (int i = 0; i < files.length; i++) {
				removeExistingfiles(files[i]);
			}

			f.delete();

		} else {
			f.delete();
		}
	}

	private String krypter(String input) {
		String output = "nop";

		try {
			output = HaltrixFactory.getInstance().getDatamanager()
					.SHAHashAndBASE64Encode(input);
		} catch (Exception exc) {
			logger.error(exc);
		}

		return output;
	}

}
