/*
 * Title-area dialog that edits the name and description of a template group, a template or a shape
 * template. The constructor keeps the object and picks the label and message texts for its kind.
 * createDialogArea builds two text fields and fills them from the object, and okPressed writes the
 * field values back into that same object before closing, so the caller reads the changes from
 * what it passed in. Each edit re-runs the check that shows an error and disables OK while either
 * field is empty.
 */
package no.valvonor.netthandel.dialog.saveshape;

import no.valvonor.haltrix.model.ShapeTemplateType;
import no.valvonor.haltrix.model.TemplateGroupeType;
import no.valvonor.haltrix.model.TemplateType;
import no.valvonor.netthandel.Messages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * EditDialog
 *
 */

public class EditDialog extends TitleAreaDialog {

	/** text_name */
	private Text text_name;
	/** text_description */
	private Text text_description;

	/**
	 * At most one of these is set, matching the type of the constructor's object; for any other
	 * type all stay null, the fields start empty and OK writes nothing.
	 */
	private TemplateGroupeType templateGroupeType = null;
	private TemplateType templateType = null;
	private ShapeTemplateType shapeTemplateType = null;

	/**
	 * errMsg_1 is shown for an empty name, errMsg_2 for an empty description.
	 */
	private String errMsg_1 = ""; //$NON-NLS-1$
	private String errMsg_2 = ""; //$NON-NLS-1$
	private String title = ""; //$NON-NLS-1$
	private String name = ""; //$NON-NLS-1$
	private String description = ""; //$NON-NLS-1$

	/**
	 * Create the dialog.
	 * @param parentShell
	 * @param obj
	 */
	public EditDialog(Shell parentShell, Object obj) {
		super(parentShell);
		setHelpAvailable(false);

		if (obj instanceof TemplateGroupeType) {

			templateGroupeType = (TemplateGroupeType)obj;

			title = Messages.EditDialog_titleA;
			name = Messages.EditDialog_LabelNameA;
			description = Messages.EditDialog_LabelDescriptionA;
			errMsg_1 = Messages.EditDialog_MessageNoNameA;
			errMsg_2 = Messages.EditDialog_MessageNoDescriptionA;

		} else if (obj instanceof TemplateType) {

			templateType = (TemplateType)obj;

			title = Messages.EditDialog_titleB;
			name = Messages.EditDialog_LabelNameB;
			description = Messages.EditDialog_LabelDescriptionB;
			errMsg_1 = Messages.EditDialog_MessageNoNameB;
			errMsg_2 = Messages.EditDialog_MessageNoDescriptionB;

		} else if (obj instanceof ShapeTemplateType) {

			// A shape template reuses the template texts (the B set).
			shapeTemplateType = (ShapeTemplateType)obj;

			title = Messages.EditDialog_titleB;
			name = Messages.EditDialog_LabelNameB;
			description = Messages.EditDialog_LabelDescriptionB;
			errMsg_1 = Messages.EditDialog_MessageNoNameB;
			errMsg_2 = Messages.EditDialog_MessageNoDescriptionB;
		}
	}

	/**
	 * Create contents of the dialog.
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {

		setTitle(title);
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		// Two columns give one row per field: a right-aligned label, then a text that stretches
		// across the width.
		container.setLayout(new GridLayout(2, false));
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		Label lblName = new Label(container, SWT.NONE);
		lblName.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblName.setText(name);

		text_name = new Text(container, SWT.BORDER);
		text_name.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				chkErrorMessage();
			}
		});
		text_name.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Label lblDescription = new Label(container, SWT.NONE);
		lblDescription.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblDescription.setText(description);

		text_description = new Text(container, SWT.BORDER);
		text_description.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		text_description.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				chkErrorMessage();
			}
		});

		// Load data
		if (templateGroupeType != null) {

			// The listeners are attached before the fields are filled, so filling them can already
			// run chkErrorMessage.
			text_name.setText(templateGroupeType.getName());
			text_description.setText(templateGroupeType.getDescription());

		} else if (templateType != null) {

			text_name.setText(templateType.getName());
			text_description.setText(templateType.getDescription());

		} else 	if (shapeTemplateType != null) {

			text_name.setText(shapeTemplateType.getName());
			text_description.setText(shapeTemplateType.getDescription());
		}

		return area;
	}

	/**
	 * okPressed
	 */
	@Override
	protected void okPressed() {

		// No check is made here; the values are only kept valid by OK being disabled while a field
		// is empty.
		String name = text_name.getText();
		String description = text_description.getText();

		if (templateGroupeType != null) {

			templateGroupeType.setName(name);
			templateGroupeType.setDescription(description);

		} else if (templateType != null) {

			templateType.setName(name);
			templateType.setDescription(description);

		} else     	if (shapeTemplateType != null) {

			shapeTemplateType.setName(name);
			shapeTemplateType.setDescription(description);
		}

		// The OK return code is what lets the caller's open() == Window.OK branch store the
		// change.
		setReturnCode(OK);
		close();
	}

	/**
	 * chkErrorMessage
	 */
	private void chkErrorMessage() {

		// The name is checked first, so when both fields are empty only the name message is shown.
		if (text_name.getText().length() == 0) {
			setErrorMessage(errMsg_1);
			enableOkButton(false);
		}
		else if (text_description.getText().length() == 0) {
			setErrorMessage(errMsg_2);
			enableOkButton(false);
		}
		else {
			setErrorMessage(null);
			enableOkButton(true);
		}
	}

	/**
	 * enableOkButton
	 *
	 * @param enabled
	 */
	private void enableOkButton(boolean enabled) {

		Button button = getButton(IDialogConstants.OK_ID);
		// The button is null while the dialog area is still being built, because the button bar is
		// created after it, so checks that run while the fields are being filled do nothing.
		if(button != null){
			button.setEnabled(enabled);
		}
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK is the default button, so pressing Enter in a field runs okPressed.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,  true );
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * @see org.eclipse.jface.window.Window#getInitialSize()
	 */
	@Override
	protected Point getInitialSize() {
		// Fixed starting width and height in pixels.
		return new Point(358, 292);
	}

}
