package no.valvonor.netthandel.dialog.logon;

import com.swtdesigner.SWTResourceManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.dao.ReadWriteTextFile;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.intro.HaltrixBooter;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Shell;

/**
 * <b> Logon dialog interactions. </b>
 */
public class Controller {

	/**
	 * Logger for this class
	 */
	private static final Logger logger = Logger.getLogger(Controller.class);

	/** The view. */
	private Logon view;

	/** File holding the cached username. */
	private File usernameFile = null;

	/**
	 * Instantiates a new controller.
	 * 
	 * @param view
	 *            the view
	 * 
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	protected Controller(Logon view) throws IOException {
		this.view = view;

		// init reads and sets up the view's widgets, so Logon.open must create its contents before
		// constructing this controller.
		init();
	}

	/**
	 * Wires the listeners and fills in the cached username.
	 * 
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private void init() throws IOException {

		// OK stays disabled until both fields are non-empty. The modify listeners below update it.
		view.btnOk.setEnabled(false);
		view.btnOk.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				doTryToLogon();
			}
		});

		view.btnChancel.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				// Closing the shell ends the event loop in Logon.open, which then returns
				// view.result.
				view.shlDshop.close();
			}
		});

		view.btnInfo.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				// Info opens the browser in a new top-level shell that has no parent.
				Netbrowser www = new Netbrowser(new Shell(), SWT.NONE);
				www.open();
			}
		});

		view.text_password.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Any edit clears the error text.
				showErrortext(false);
				view.btnOk.setEnabled(btnOkEnable());
			}
		});

		view.text_password.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				// Enter in the password field calls doTryToLogon directly, whatever the enabled
				// state of OK.
				if (e.character == '\r')
					doTryToLogon();
			}

			public void keyReleased(KeyEvent e) {
			}
		});

		view.text_username.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				showErrortext(false);
				view.btnOk.setEnabled(btnOkEnable());
			}
		});

		// setText fires the username modify listener, which sets OK's enabled state for the cached
		// name.
		view.text_username.setText(getCacheUsername());

		// When a username is cached, focus goes straight to the password field.
		if (view.text_username.getText().length() == 0)
			view.text_username.setFocus();
		else
			view.text_password.setFocus();
	}

	/**
	 * Try to logon.
	 */
	private void doTryToLogon() {
		no.valvonor.haltrix.Controller c = no.valvonor.haltrix.Controller.getInstance();
		IDatamanager d = c.getDatamanager();
		String username = view.text_username.getText();
		String password = view.text_password.getText();

		try {
			// Only the hashed, Base64-encoded password is passed to logonUser.
			password = d.SHAHashAndBASE64Encode(password);

			// The blue checking message is shown first. The catch turns the label red and replaces
			// the text.
			view.lblUkjentBrukernavnpassord.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLUE));
			view.lblUkjentBrukernavnpassord.setText(Messages.LogonDialog_MessageChkUsernameAndPassword);

			String fingerprint = HaltrixBooter.makeFingerprint();

			// logonUser's return value becomes the dialog result. Any exception counts as a failed
			// logon.
			view.result = d.logonUser(username, password, fingerprint);
			// The username is cached only after logonUser returns without an exception.
			setCacheUsername(username);

			view.shlDshop.close();

		} catch (Exception exc) {
			if (logger.isInfoEnabled()) {
				logger.info("init() - Exception exc=" + exc);
			}
			view.lblUkjentBrukernavnpassord.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
			showErrortext(true);
			view.shlDshop.redraw();
		}

	}

	/**
	 * Returns whether both username and password are entered.
	 * 
	 * @return true, if successful
	 */
	private boolean btnOkEnable() {
		// Text of only spaces counts as entered.
		if (view.text_password.getText().length() > 0 && view.text_username.getText().length() > 0)
			return true;
		else
			return false;
	}

	/**
	 * Show errortext.
	 * 
	 * @param show
	 *            the show
	 */
	private void showErrortext(boolean show) {
		// Hiding the message means setting empty text. The label itself always stays visible.
		String msg = Messages.LogonDialog_MessageUnknownUsernameAndPassword;

		if (show)
			view.lblUkjentBrukernavnpassord.setText(msg);
		else
			view.lblUkjentBrukernavnpassord.setText("");

	}

	/**
	 * Gets the cache username.
	 * 
	 * @return String
	 * 
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private String getCacheUsername() throws IOException {

		// The two literals are appended with no separator, so this is one directory directly under
		// the user's home.
		String applicationStagedir = System.getProperty("user.home");
		applicationStagedir += File.separator;
		applicationStagedir += "Haltrix";
		applicationStagedir += "UsernameCache";

		File f = new File(applicationStagedir);

		// If mkdirs fails, createNewFile below throws an IOException, which propagates out of the
		// controller's constructor.
		if (!f.exists())
			f.mkdirs();

		String usernamefilename = applicationStagedir;
		usernamefilename += File.separator;
		usernamefilename += "username.txt";
		// setCacheUsername depends on this field, so getCacheUsername must run first.
		this.usernameFile = new File(usernamefilename);

		// On first run an empty file is created and no username is filled in.
		if (!usernameFile.exists()) {
			usernameFile.createNewFile();
			return "";
		}

		// trim drops the line end the file may hold.
		return ReadWriteTextFile.getContents(usernameFile).trim();

	}

	/**
	 * Sets the cache username.
	 * 
	 * @param name
	 *            the new cache username
	 * 
	 * @throws FileNotFoundException
	 *             the file not found exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private void setCacheUsername(String name) throws FileNotFoundException, IOException {
		// usernameFile is null if getCacheUsername never ran or failed before setting it.
		if (usernameFile == null) {
			if (logger.isInfoEnabled()) {
				logger.info("setCacheUsername(String) - usernameFile == null");
			}
			return;
		}
		ReadWriteTextFile.setContents(usernameFile, name);
	}

}
