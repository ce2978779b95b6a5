/*
 * Wizard page with the username and password fields for logon. The username given to the
 * constructor prefills its field when createControl builds the widgets, and it also decides which
 * field gets focus. The getters read straight from the widgets and return an empty string before
 * createControl has run.
 */
package no.valvonor.netthandel.dialog.logon;

import com.swtdesigner.SWTResourceManager;

import no.valvonor.netthandel.Messages;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.ResourceManager;

public class LogonWizardPageOne extends WizardPage {
	private Text text_brukernavn;
	private Text text_passord;
	/**
	 * Only used to prefill the field and choose the focus; edits in the field are not copied back
	 * here.
	 */
	private String brukernavn;
	
	
	public LogonWizardPageOne(String brukernavn) {
		super("wizardPage");
		setImageDescriptor(ResourceManager.getPluginImageDescriptor("no.valvonor.netthandel", "icons/Demas64.png"));
		setTitle(Messages.LogonDialog_MessageDialogMsg1);
		setDescription("Ring 00 00 00 00 for hjelp til å komme i gang!");
		this.brukernavn = brukernavn;
	}

	public void createControl(Composite parent) {
		parent.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_BACKGROUND));
		Composite container = new Composite(parent, SWT.NULL);
		container.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_BACKGROUND));

		setControl(container);
		container.setLayout(new GridLayout(1, false));
		
		Composite composite = new Composite(container, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, 1, 1));
		
		
		Composite composite_1 = new Composite(composite, SWT.NONE);
		composite_1.setLayout(new GridLayout(2, false));
		
		Label lblBrukernavn = new Label(composite_1, SWT.NONE);
		lblBrukernavn.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblBrukernavn.setText(Messages.LogonDialog_LabelUsername);
		
		text_brukernavn = new Text(composite_1, SWT.BORDER);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		// Width hint in pixels for the username field; the password field below fills the same
		// column, so both end up the same width.
		gridData.widthHint = 172;
		text_brukernavn.setLayoutData(gridData);
		text_brukernavn.setText(brukernavn);
		
		Label lblPassord = new Label(composite_1, SWT.NONE);
		lblPassord.setText(Messages.LogonDialog_LabelPassword);
		
		text_passord = new Text(composite_1, SWT.BORDER | SWT.PASSWORD);
		text_passord.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		// brukernavn er ikke tom
		if (brukernavn != null && brukernavn.length() > 0){
			// With a cached name, only the password is left to type.
			text_passord.setFocus();
		} else {
			text_brukernavn.setFocus();
		}
	}

	public String getBrukernavn(){
		// Null until createControl has built the page, so callers get an empty string instead of
		// an exception.
		if (text_brukernavn == null){
			return "";
		}
		if (text_brukernavn.getText() == null){
			return "";
		}
		return text_brukernavn.getText();
	}
	
	public String getPassord(){
		if (text_passord == null){
			return "";
		}
		if (text_passord.getText() == null){
			return "";
		}
		return text_passord.getText();
	}
}
