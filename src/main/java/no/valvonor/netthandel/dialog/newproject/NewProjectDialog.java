/*
 * Dialog for entering a project id and a diagram id, used for a new project or for save-as
 * depending on the flag given to the constructor. createDialogArea lays out one tab with the id
 * field, a uniqueness check button, the diagram id field and a read-only list of recent projects,
 * then starts the controller's background load. The controller reads and writes the protected
 * fields directly, so they must exist before init is called. okPressed closes the dialog only when
 * the id check passes.
 */
package no.valvonor.netthandel.dialog.newproject;

import com.swtdesigner.SWTResourceManager;

import no.valvonor.netthandel.Messages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * Dialogen (window) der en kan skkrive inn projectidentitet og andre nøkkelliknende data.
 */
public class NewProjectDialog extends TitleAreaDialog {

	// diverse komponenter
	protected Text textProjectname;
	protected Text textLastprojects;
	protected Button btnChkUniqueness;

	private Controller controller;
	
	
	/**
	 * Set in the constructor and read both by okPressed and by the controller's background update.
	 */
	protected Boolean isSaveAs = false;
	protected Text textDiagramid;
	
	public NewProjectDialog(Boolean isSaveAs, Shell parentShell) {
		super(parentShell);
		setHelpAvailable(false); // Skrur av F1 på denne i denne omgang.
		// Controller er viktig her ettersom vi henter data om tidligere prosjekter.
		this.isSaveAs = isSaveAs;
		// The controller only takes the data manager here; it touches this dialog's widgets once
		// init runs.
		controller = new Controller(this);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle(Messages.NewProjectDialog_title); // tittel på dialogboksen.
		
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayout(new FillLayout(SWT.HORIZONTAL));
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		TabFolder tabFolder = new TabFolder(container, SWT.NONE);
		
		TabItem tbtmProjectName = new TabItem(tabFolder, SWT.NONE);
		tbtmProjectName.setText(Messages.NewProjectDialog_LabelProjectName);
		
		Composite composite = new Composite(tabFolder, SWT.NONE);
		tbtmProjectName.setControl(composite);
		// Four columns: the id label spans two, then come the field and the check button; empty
		// labels below fill unused cells so later rows line up.
		composite.setLayout(new GridLayout(4, false));
		
		Label lblName = new Label(composite, SWT.NONE);
		lblName.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 2, 1));
		lblName.setText("Projectid");
		
		textProjectname = new Text(composite, SWT.BORDER);
		textProjectname.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textProjectname.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				// Any edit clears an error the controller set, so a stale not-unique message
				// disappears as soon as the id changes.
				controller.resetFlippflopp();
			}});
		
		btnChkUniqueness = new Button(composite, SWT.NONE);
		btnChkUniqueness.setText(Messages.NewProjectDialog_LabelChkuniqueness);
		btnChkUniqueness.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			public void widgetSelected(SelectionEvent e) {
				controller.isUniquenesOk();
			}});
		
		// Filler for column 1 of the diagram row, since the diagram label spans one column where
		// the id label spans two.
		new Label(composite, SWT.NONE);
		
		Label lblDiagramid = new Label(composite, SWT.NONE);
		lblDiagramid.setText("Diagramid");
		lblDiagramid.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		
		textDiagramid = new Text(composite, SWT.BORDER);
		textDiagramid.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		
		// Fills column 4 of the diagram row, under the check button.
		new Label(composite, SWT.NONE);
		
		Label lblLastProjects = new Label(composite, SWT.NONE);
		lblLastProjects.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, false, true, 2, 1));
		lblLastProjects.setText("Last projects");
		
		textLastprojects = new Text(composite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI | SWT.READ_ONLY);
		textLastprojects.setFont(SWTResourceManager.getFont("Courier New", 8, SWT.NORMAL));
		// Spans 8 rows in column 3, so the other columns of those rows need fillers.
		textLastprojects.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 8));
		
		// The 22 fillers cover column 4 of the list's first row plus columns 1, 2 and 4 of its
		// other 7 rows: 1 + 7 × 3 = 22.
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		
		// Called last, after every widget the background update writes to exists.
		controller.init();
		return area;
	}

	// Overstyrer metoden. Sjekk for riktigheten koden før viewet lukkes
	protected void okPressed() {
		// Sjekker om vi har lov å lukke dialogboksen... Er den lov å lukke?
		if (controller.preOKpressed()){
			// Reached only with a non-empty id; the dialog closes with OK even if create or save
			// failed, since the controller catches its errors and shows its own error dialog.
			if (isSaveAs){
				controller.saveAsProject();
			} else {
				controller.createNewProject();
			}
			setReturnCode(OK);
			close();
		}
	}
	
	// To buttons by default
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}
	
	protected Point getInitialSize() {
		return new Point( 551, 441 );
	}
}
