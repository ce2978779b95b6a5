/*
 * Builds and runs a plain SWT logon window rather than a JFace dialog: it creates its own shell,
 * opens it fully transparent, hands the widgets to a controller, fades the shell in and then runs
 * its own event loop until the shell is disposed. The widgets are protected fields that the logon
 * Controller in the same package reads and wires directly, so all of them must exist before it is
 * constructed. The controller sets result from the datamanager's logonUser and closes the shell on
 * success; Cancel closes it without touching result.
 */
package no.valvonor.netthandel.dialog.logon;

import com.swtdesigner.ResourceManager;
import com.swtdesigner.SWTResourceManager;

import no.valvonor.haltrix.util.ShowErrorDialog;
import no.valvonor.netthandel.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * <b> Logon dialog. </b>
 */
public class Logon extends Dialog {
	/** The result. */
	protected Object result;
	/** The shell of the dialog. */
	protected Shell shlDshop;
	/** The text_username. */
	protected Text text_username;
	/** The text_password. */
	protected Text text_password;
	/** The btn ok. */
	protected Button btnOk;
	/** The btn chancel. */
	protected Button btnChancel;
	/** The btn info. */
	protected Button btnInfo;
	/** The controller. */
	private Controller controller;
	/** The label for status and error messages. */
	protected Label lblUkjentBrukernavnpassord;

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 *            the parent
	 * @param style
	 *            the style
	 */
	public Logon(Shell parent, int style) {
		super(parent, style);
		setText("SWT Dialog");
	}

	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public Object open() {
		// Order matters: widgets first, then the open shell, then the controller, whose
		// constructor fills in the cached username and moves focus onto widgets that are by then
		// visible.
		createContents();
		shlDshop.open();
		shlDshop.layout();

		try {
			controller = new Controller(this);
		} catch (Exception exc) {
			// If reading or creating the username cache file under the user's home directory
			// fails, the error is shown and the window still runs below.
			new ShowErrorDialog(exc).doIt();
		}

		try {
			// fade the shell in
			for (int i = 1; i < 255; i++) {
				shlDshop.setAlpha(i);
				Thread.sleep(1L);
				if (i > 200 && i < 252) {
					i++;
				}
			}

		} catch (Exception e) {
			// If the sleep is interrupted, the shell jumps straight to fully opaque.
			shlDshop.setAlpha(255);
			shlDshop.layout();
		}

		Display display = getParent().getDisplay();
		// Blocks here until the shell is disposed by a successful logon, Cancel or the window's
		// close box.
		while (!shlDshop.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}

		// Stays null unless logonUser returned before the shell closed.
		return result;
	}

	/** Create contents of the window. */
	@SuppressWarnings("unused")
	private void createContents() {
		shlDshop = new Shell(getParent(), getStyle());

		// Starts invisible so the fade in open has something to raise.
		shlDshop.setAlpha(0);
		shlDshop.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		shlDshop.setImage(ResourceManager.getPluginImage("no.valvonor.haltrix", "icons/XSDIdentityConstraintDefinitionKey.gif"));

		// Fixed size; the single-column grid stacks the logo, the form and the button strip.
		shlDshop.setSize(503, 352);
		shlDshop.setText(Messages.Application_name);
		shlDshop.setLayout(new GridLayout(1, false));

		Label lblLogo = new Label(shlDshop, SWT.SHADOW_IN);
		lblLogo.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		lblLogo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		lblLogo.setImage(ResourceManager.getPluginImage("no.valvonor.haltrix", "icons/demaslogofilmTre.png"));

		Composite composite = new Composite(shlDshop, SWT.NONE);
		composite.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		// Six columns filled row by row: spacers A1 to A6 make row one, A7 to A0 take columns one
		// to four of row two, then the username label and field sit in columns five and six. Rows
		// three and four repeat this for the password and the error message.
		composite.setLayout(new GridLayout(6, false));
		GridData gridDataComposite = new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1);
		gridDataComposite.heightHint = 112;
		composite.setLayoutData(gridDataComposite);

		Label spacerA1 = new Label(composite, SWT.NONE);
		spacerA1.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		Label spacerA2 = new Label(composite, SWT.NONE);
		spacerA2.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		Label spacerA3 = new Label(composite, SWT.NONE);
		spacerA3.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		Label spacerA4 = new Label(composite, SWT.NONE);
		spacerA4.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		Label spacerA5 = new Label(composite, SWT.NONE);
		spacerA5.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		Label spacerA6 = new Label(composite, SWT.NONE);
		spacerA6.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		Label spacerA7 = new Label(composite, SWT.NONE);
		GridData gridDataA7 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		// This width sets the whole first column, indenting every row below it.
		gridDataA7.widthHint = 62;
		spacerA7.setLayoutData(gridDataA7);
		spacerA7.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		Label spacerA8 = new Label(composite, SWT.NONE);
		spacerA8.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		Label spacerA9 = new Label(composite, SWT.NONE);
		spacerA9.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		Label spacerA0 = new Label(composite, SWT.NONE);
		spacerA0.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		Label lblBrukernav = new Label(composite, SWT.NONE);
		lblBrukernav.setForeground(SWTResourceManager.getColor(SWT.COLOR_TITLE_BACKGROUND));
		lblBrukernav.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		lblBrukernav.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		GridData gridDataUsernameLabel = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		// Sets column five, shared by the username, password and error-spacer cells.
		gridDataUsernameLabel.widthHint = 74;
		lblBrukernav.setLayoutData(gridDataUsernameLabel);
		lblBrukernav.setText(Messages.LogonDialog_LabelUsername);

		text_username = new Text(composite, SWT.BORDER);
		GridData gridDataUsername = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gridDataUsername.widthHint = 215;
		text_username.setLayoutData(gridDataUsername);

		Label spacerB0 = new Label(composite, SWT.NONE);
		spacerB0.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		Label spacerB1 = new Label(composite, SWT.NONE);
		spacerB1.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		Label spacerB2 = new Label(composite, SWT.NONE);
		spacerB2.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		Label spacerB3 = new Label(composite, SWT.NONE);
		spacerB3.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		Label lblPassord = new Label(composite, SWT.NONE);
		lblPassord.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		lblPassord.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		lblPassord.setForeground(SWTResourceManager.getColor(SWT.COLOR_TITLE_BACKGROUND));
		lblPassord.setText(Messages.LogonDialog_LabelPassword);

		// Masks the typed characters; this field fills column six, so it matches the 215-pixel
		// username field.
		text_password = new Text(composite, SWT.BORDER | SWT.PASSWORD);
		text_password.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));

		Label spacerC0 = new Label(composite, SWT.NONE);
		spacerC0.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		Label spacerC1 = new Label(composite, SWT.NONE);
		spacerC1.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		Label spacerC2 = new Label(composite, SWT.NONE);
		spacerC2.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		Label spacerC3 = new Label(composite, SWT.NONE);
		spacerC3.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		Label errorSpacer = new Label(composite, SWT.NONE);
		GridData gridDataErrorSpacer = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		// Keeps the message row tall even while its label is empty.
		gridDataErrorSpacer.heightHint = 15;
		errorSpacer.setLayoutData(gridDataErrorSpacer);

		lblUkjentBrukernavnpassord = new Label(composite, SWT.NONE);
		lblUkjentBrukernavnpassord.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		lblUkjentBrukernavnpassord.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		lblUkjentBrukernavnpassord.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
		// The spaces give the label a wide preferred size at first layout, since the controller
		// later changes its text without laying the form out again.
		lblUkjentBrukernavnpassord.setText("                                                                    ");

		// No layout is set here, so the buttons below are placed with absolute bounds.
		Composite composite1 = new Composite(shlDshop, SWT.NONE);
		composite1.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		GridData gridDataButtons = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
		gridDataButtons.heightHint = 54;
		composite1.setLayoutData(gridDataButtons);

		// Buttons are 68 wide with 6-pixel gaps: Ok at 245, Cancel at 319 and Info at 393.
		btnChancel = new Button(composite1, SWT.NONE);
		btnChancel.setBounds(319, 21, 68, 23);
		btnChancel.setText("Cancel");

		// The controller disables this until both fields have text; Enter in the password field
		// also starts a logon attempt.
		btnOk = new Button(composite1, SWT.NONE);
		btnOk.setBounds(245, 21, 68, 23);
		btnOk.setText("Ok");

		btnInfo = new Button(composite1, SWT.NONE);
		btnInfo.setBounds(393, 21, 68, 23);
		btnInfo.setText("Info");

	}
}
