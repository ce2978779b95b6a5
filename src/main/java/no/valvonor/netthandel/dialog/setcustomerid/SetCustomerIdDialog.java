/*
 * Asks for a five-digit customer id and, when the button is pressed, checks it, stores it on the
 * model reached through the HaltrixFactory singleton, and shows the logo image the model returns.
 * OK and Cancel keep the standard dialog behaviour, since okPressed is not overridden.
 */
package no.valvonor.netthandel.dialog.setcustomerid;

import no.valvonor.haltrix.util.ShowInfoDialog;
import no.valvonor.netthandel.factory.HaltrixFactory;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SetCustomerIdDialog extends TitleAreaDialog {


	private Label lblCustomerId;
	private Text text;
	private Button btnNewButton;
	private Label lblLogo;
	private Composite area;
	private Composite container;

	public SetCustomerIdDialog(Shell parentShell) {
		super(parentShell);
		setHelpAvailable(false);

	}

	@Override
	protected Control createDialogArea(Composite parent) {
		setMessage("Change branding");
		setTitle("Set cutomer id");

		area = (Composite) super.createDialogArea(parent);

		container = new Composite(area, SWT.FILL);
		// Three columns: the label, the id field and the button share one row, and the logo label
		// below spans all three.
		container.setLayout(new GridLayout(3, false));
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		lblCustomerId = new Label(container, SWT.NONE);
		lblCustomerId.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblCustomerId.setText("Customer id");

		text = new Text(container, SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		btnNewButton = new Button(container, SWT.NONE);
		btnNewButton.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		btnNewButton.setText("Get logo ...");
		btnNewButton.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				getlogo(text.getText());
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// The default-selection event runs the same logo lookup as a plain click.
				widgetSelected(e);					
			}
		});

		lblLogo = new Label(container, SWT.NONE);
		// Grabs the spare vertical space so a logo image can take up the lower part of the dialog.
		lblLogo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 3, 1));

		return area;
	}

	protected void closeDialog() {
		setReturnCode(OK);
		close();
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected Point getInitialSize() {
		return new Point(551, 441);
	}
	
	/**
	 * Sets the customer logo in the model and shows it in the dialog
	 * @param kundenr
	 */
	private void getlogo(String kundenr) {
		// Surrounding spaces are dropped first, so " 01234 " becomes "01234", which then passes
		// both the length check and Integer.parseInt.
		kundenr = kundenr.trim();
		if (kundenr.length() != 5) {
			new ShowInfoDialog("Kundenr skal være et fem siffret tall.").doIt();
		} else {
			try {
				Integer.parseInt(kundenr);
			} catch (Exception e) {
				new ShowInfoDialog("Kundenr skal være et fem siffret tall.").doIt();
				return;
			}
			// The id is written to the model first, and the image is then read back from the same
			// model; the label shows whatever getKundelogo returns after that.
			HaltrixFactory.getInstance().getFormEditorInput().getController().getModel().setKundelogo(kundenr);
			Image img = HaltrixFactory.getInstance().getFormEditorInput().getController().getModel().getKundelogo();

			// With no image, the label is cleared and shrunk to 0 by 0, so a logo from an earlier
			// lookup does not stay on screen.
			if (img != null) {
				lblLogo.setImage(img);
				lblLogo.setSize(img.getImageData().width, img.getImageData().height);
			} else {
				lblLogo.setImage(null);
				lblLogo.setSize(0, 0);
			}

			container.redraw();
		}
	}
}
