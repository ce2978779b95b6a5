/*
 * Shows a resizable dialog with one tab holding a multi-line text box for layout XML and a Draw
 * button. Each press passes the whole text to the controller's draw, which unmarshals it into a
 * FordelingType, stores it in a new FormEditorInput model and has a LayoutskjemaComposer create a
 * diagram and insert into it. Errors in draw are only logged, so the dialog shows nothing when the
 * XML cannot be read. OK just closes the window.
 */
package no.valvonor.netthandel.dialog.layoutconfig;

import com.swtdesigner.SWTResourceManager;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for entering layout xml and drawing it.
 */
public class LayoutConfigDialog extends TitleAreaDialog {

	/** The controller. */
	private Controller controller;

	/** The styled text xml. */
	protected Text styledTextXML;

	/**
	 * Instantiates a new layout config dialog.
	 * 
	 * @param parentShell
	 *            the parent shell
	 */
	public LayoutConfigDialog(Shell parentShell) {
		super(parentShell);

		// Replaces the default shell style so the window can be resized and maximized as well as
		// closed.
		setShellStyle(SWT.BORDER | SWT.MAX | SWT.CLOSE | SWT.TITLE | SWT.RESIZE);

		// The controller takes its datamanager from the HaltrixFactory instance when it is built
		// here.
		controller = new Controller(this);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {

		setTitle("Tool LayoutConfiguration");

		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayout(new FillLayout(SWT.HORIZONTAL));
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		TabFolder tabFolder = new TabFolder(container, SWT.NONE);

		TabItem tbtmDesc = new TabItem(tabFolder, SWT.NONE);
		tbtmDesc.setText("Layout XML");

		// The tab's control must have the tab folder as its parent, which is why the composite is
		// created on tabFolder and then attached with setControl.
		Composite composite = new Composite(tabFolder, SWT.NONE);
		tbtmDesc.setControl(composite);
		composite.setLayout(new GridLayout(1, false));

		styledTextXML = new Text(composite, SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
		styledTextXML.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// A fixed-width font from the SWTResourceManager cache keeps XML indentation lined up.
		styledTextXML.setFont(SWTResourceManager.getFont("Courier New", 10, SWT.NORMAL));

		Button btnRefresh = new Button(composite, SWT.NONE);
		btnRefresh.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		btnRefresh.setText("Draw");
		// Enter and a click both reach draw; each call uses the next value of the controller's
		// counter for the diagram id, so the first is "Test 1", the next "Test 2".
		btnRefresh.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				controller.draw(styledTextXML.getText());
			}
		});

		return area;
	}

	/**
	 * Ok pressed.
	 */
	protected void okPressed() {
		this.close();

	}

	/**
	 * Create buttons for button bar.
	 * 
	 * @param parent
	 *            the parent
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// Only an OK button is added; there is no Cancel.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#getInitialSize()
	 */
	protected Point getInitialSize() {
		// Starts 600 pixels wide and 800 high.
		return new Point(600, 800);

	}

}
