/*
 * Shows a title-area dialog with a single text field for a project id, backed by the getproject
 * Controller. OK closes the dialog only when the controller's preOKpressed finds a non-empty id;
 * otherwise the controller puts an error message in the title area and the dialog stays open. The
 * controller reads the protected text field directly, so it must exist before OK is handled.
 */
package no.valvonor.netthandel.dialog.getproject;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * <b> The popup dialog for entering a project id </b>
 */
public class GetProjectDialog extends TitleAreaDialog {

	/** The controller. */
	private Controller controller;

	/** The text. */
	protected Text text;
	/** The btn new button. */
	protected Button btnNewButton;

	/**
	 * Instantiates a new project id dialog.
	 * 
	 * @param parentShell
	 *            the parent shell
	 */
	public GetProjectDialog(Shell parentShell) {
		super(parentShell);

		// Turns off the help control that the JFace tray dialog would otherwise add to the button
		// bar.
		setHelpAvailable(false);

		// The controller is built before any widgets exist; its constructor only keeps this dialog
		// and takes the datamanager from the application controller instance.
		controller = new Controller(this);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {

		setTitle("Oppgi prosjektid til hovedtavlen");
		setMessage("Eksempel på en prosjekid kan f.eks være  11388_269_130399685588." +
				" Du finner dette nummeret på første siden i den automatisk genererte dokumentasjonen til hovedskapet.");

		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayout(new FillLayout(SWT.HORIZONTAL));
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite composite = new Composite(container, SWT.NONE);
		// Three columns; the three empty labels fill the first row, so the label, text field and
		// button land together on the second row.
		composite.setLayout(new GridLayout(3, false));
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);

		
		Label lblNewLabel = new Label(composite, SWT.NONE);
		lblNewLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblNewLabel.setText("Prosjektid");

		text = new Text(composite, SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		btnNewButton = new Button(composite, SWT.NONE);
		btnNewButton.setText("Sjekk om prosjektid eksisterer");

		// Runs after text and btnNewButton are created, so anything the controller sets up can
		// reach them.
		controller.init();

		return area;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {

		// Does not call super, so the dialog stays open unless validation passes; an empty field,
		// for example "", returns false after the error message is shown.
		if (controller.preOKpressed()) {
			setReturnCode(OK);
			this.close();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// OK is the default button, so Enter in the text field also goes through okPressed and its
		// validation.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#getInitialSize()
	 */
	protected Point getInitialSize() {
		// Fixed starting size in pixels: 551 wide and 275 high.
		return new Point(551, 275);
	}

}
