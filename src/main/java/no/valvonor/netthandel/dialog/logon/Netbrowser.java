/*
 * Shows a resizable window with an embedded browser opened at the configured info page and a close
 * button underneath. open builds the shell and then runs the display's event loop until the shell
 * is disposed, so it returns only after the window is closed.
 */
package no.valvonor.netthandel.dialog.logon;

import com.swtdesigner.ResourceManager;
import com.swtdesigner.SWTResourceManager;

import no.valvonor.netthandel.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class Netbrowser extends Dialog {

	protected Object result;
	protected Shell shlDshop;
	private Button btnLukk;

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public Netbrowser(Shell parent, int style) {
		super(parent, style);
		// The shell made in createContents sets its own title, so this text does not appear on it.
		setText("SWT Dialog");
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		createContents();
		shlDshop.open();
		shlDshop.layout();
		Display display = getParent().getDisplay();
		// readAndDispatch returns false when no event is waiting, and sleep then blocks until one
		// arrives instead of busy-looping.
		while (!shlDshop.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		shlDshop = new Shell(getParent(), SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.RESIZE);
		shlDshop.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		shlDshop.setImage(ResourceManager.getPluginImage("no.valvonor.haltrix", "icons/information.gif"));
		shlDshop.setSize(600, 750);
		shlDshop.setText(Messages.Application_name);
		shlDshop.setLayout(new GridLayout(1, false));
		
		Browser browser = new Browser(shlDshop, SWT.NONE);
		browser.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		browser.setUrl(Messages.LogonInfoDialog_InfoURL);
		
		btnLukk = new Button(shlDshop, SWT.NONE);
		GridData gridData = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		gridData.widthHint = 94;
		btnLukk.setLayoutData(gridData);
		btnLukk.setText(Messages.LogonInfoDialog_LabelClose);
		btnLukk.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {
				// Default selection, such as pressing Enter on the button, closes the window the
				// same way.
				widgetSelected(e);
			}
			public void widgetSelected(SelectionEvent e) {
				// Closing disposes the shell, which ends the loop in open.
				shlDshop.close();
			}});
	}
}
