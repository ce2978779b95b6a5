/*
 * Shows a fixed-size dialog titled "Lagrer prosjekt" holding one progress bar and a single Cancel
 * button. The bar's range is 0 to 100 and it is set to 50 once when the dialog area is built;
 * nothing in the class moves it afterwards.
 */
package no.valvonor.netthandel.arkivwizard;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.ResourceManager;

public class ArkivDialog extends TitleAreaDialog {
	private ProgressBar progressBar;

	/**
	 * Create the dialog.
	 * @param parentShell
	 */
	public ArkivDialog(Shell parentShell) {
		super(parentShell);
		setHelpAvailable(false);
	}

	/**
	 * Create contents of the dialog.
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle("Lagrer prosjekt");
		setTitleImage(ResourceManager.getPluginImage("no.valvonor.netthandel", "icons/newprj_wiz.gif"));
		Composite area = (Composite) super.createDialogArea(parent);
		// The container is given no layout, so the progress bar's absolute setBounds position and
		// size are what take effect.
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		progressBar = new ProgressBar(container, SWT.NONE);
		progressBar.setBounds(10, 29, 424, 17);
		progressBar.setMinimum(0);
		progressBar.setMaximum(100);
		progressBar.setSelection(50);

		return area;
	}

	/**
	 * Create contents of the button bar.
	 * @param parent
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Only Cancel is created, replacing the dialog's default OK and Cancel pair.
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Return the initial size of the dialog.
	 */
	@Override
	protected Point getInitialSize() {
		return new Point(450, 227);
	}
}
