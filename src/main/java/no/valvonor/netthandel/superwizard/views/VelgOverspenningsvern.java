/*
 * Builds the wizard page where the user picks a surge protector (overspenningsvern) from a tree,
 * sees a picture of the chosen component, and sets options for earthing, an extra earth clamp and
 * short-circuit protection. createFormContent lays out the widgets and wires each one to the
 * shared model reached through the editor input's controller. The page also acts as a model
 * observer: update reacts to property names such as "FORDELING", "INNTAK_NETTYPE",
 * "OVERSPENNINGSVERN" and "OVERSPENNINGSVERN_FLAGG_A" by refreshing the tree, the picture or the
 * enabled and checked state of the controls. setSelection pushes the model's current choice back
 * into the page through update.
 */
package no.valvonor.netthandel.superwizard.views;

import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.util.ShowErrorDialog;
import no.valvonor.haltrix.util.ShowWarningDialog;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.knowledge.KnowledgeDTO;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.model.GUIDTO;
import no.valvonor.netthandel.superwizard.model.GUIDTOKomponent;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizard;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizardKortsluttningsvern;
import no.valvonor.netthandel.superwizard.model.IGUIDTOObserver;
import no.valvonor.netthandel.superwizard.model.KomponentContentProvider;
import no.valvonor.netthandel.superwizard.model.KomponentLabelProvider;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * Widgets are kept in fields so that update, which the model can call at any time, can reach them;
 * update checks each for null or disposal first because it may run before createFormContent has
 * built them or after the page is closed.
 */
public class VelgOverspenningsvern extends FormPage implements IGUIDTOObserver  {
    private static final Logger logger = Logger.getLogger(VelgHovedbryter.class);
    private Browser browser;
    private TreeViewer treeViewer;
    private Button btnCheckButton;
	private Button btnCheckButton_1;
	private Button btnTaMedKortslutningsvern;
	private Combo comboKortslutningsvernVerdier;
	/**
	 * Create the form page.
	 * @param id
	 * @param title
	 */
	public VelgOverspenningsvern(String id, String title) {

		super(id, title);
	}
	/**
	 * Create the form page.
	 * @param editor
	 * @param id
	 * @param title
	 */
	public VelgOverspenningsvern(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	
	/**
	 * Create contents of the form.
	 * @param managedForm
	 */
	protected void createFormContent(IManagedForm managedForm) {

		// The editor input is captured as final so every listener below shares the same controller
		// and model.
		final FormEditorInput ei = (FormEditorInput) getEditorInput();
		ScrolledForm form = managedForm.getForm();
		form.setText(Messages.SuperWizFormDMsg1);
		// A two-column grid: the tree group and the picture group share the first row, and the
		// options group below spans both columns.
		managedForm.getForm().getBody().setLayout(new GridLayout(2, false));
		
		Group grpHovedbryter = new Group(managedForm.getForm().getBody(), SWT.NONE);
		grpHovedbryter.setText(Messages.SuperWizFormDMsg2);
		GridData gridData = new GridData(SWT.LEFT, SWT.FILL, false, false, 1, 1);
		gridData.heightHint = 346;
		gridData.widthHint = 550;
		grpHovedbryter.setLayoutData(gridData);
		managedForm.getToolkit().adapt(grpHovedbryter);
		managedForm.getToolkit().paintBordersFor(grpHovedbryter);
		grpHovedbryter.setLayout(new FillLayout(SWT.HORIZONTAL));
		
        treeViewer = new TreeViewer(grpHovedbryter, SWT.BORDER);
		// Level 2 expands the top-level items so their children are shown as soon as the input is
		// set.
		treeViewer.setAutoExpandLevel(2);

        Tree tree = treeViewer.getTree();
        // Selection goes through the knowledge controller before the model changes, so a component
        // that fails its rule check is never stored as the chosen surge protector.
        tree.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Tree t = (Tree) e.getSource();
				TreeItem[] til = t.getSelection();
				if (til.length > 0) {
					TreeItem ti = til[0];
					Object data = ti.getData();
					if (data instanceof GUIDTOKomponent) {
						GUIDTOKomponent k = (GUIDTOKomponent) data;
						// Only rows that carry a GUIDTOKomponent are checked; other rows, such as
						// grouping nodes, are ignored.
						KnowledgeDTO knowHow = ei.getController().getKnowledgeController().velgOverspenningvern(k.getKomponentType());
						// On success the model is updated and the material explorer is refreshed
						// so it lists the new choice.
						if (knowHow.getOk()) {
							ei.getController().getModel().setValgtOverspenningsvern(k.getKomponentType());
							ei.getController().refreshValgtMateriellExplorer();
						} else {
							new ShowWarningDialog(knowHow.getMsg()).doIt();
							// On rejection the warning text comes from the knowledge result, and
							// setSelection reapplies the model's stored choice so the picture and
							// flag match the model again.
							setSelection(ei.getController().getModel());
						}
					
					}
				}
			}
		});
        tree.setLinesVisible(true);
        tree.setHeaderVisible(true);
        managedForm.getToolkit().paintBordersFor(tree); 
        

		TreeViewerColumn treeViewerColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
        TreeColumn trclmnBenevnelse = treeViewerColumn.getColumn();
        trclmnBenevnelse.setWidth(300);
        trclmnBenevnelse.setText(Messages.SuperWizFormDMsg3);
        
        TreeViewerColumn treeViewerColumn1 = new TreeViewerColumn(treeViewer, SWT.NONE);
        TreeColumn trclmnVarenummer = treeViewerColumn1.getColumn();
        trclmnVarenummer.setWidth(100);
        trclmnVarenummer.setText(Messages.SuperWizFormDMsg4);
        
        TreeViewerColumn treeViewerColumn2 = new TreeViewerColumn(treeViewer, SWT.NONE);
        TreeColumn trclmnFabrikat = treeViewerColumn2.getColumn();
        trclmnFabrikat.setWidth(130);
        trclmnFabrikat.setText(Messages.SuperWizFormDMsg5);
        

        treeViewer.setContentProvider(new KomponentContentProvider());
        treeViewer.setLabelProvider(new KomponentLabelProvider());
		// Both values are null, which makes update load the tree input from the model; the browser
		// is not built yet, and this path never touches it.
		this.update(ei.getController().getModel(), "OVERSPENNINGSVERN", null, null);
       
		Group grpBildeAvValgt = new Group(managedForm.getForm().getBody(), SWT.NONE);
		grpBildeAvValgt.setText(Messages.SuperWizFormDMsg6);
		grpBildeAvValgt.setLayout(new FillLayout(SWT.HORIZONTAL));
		GridData gd_grpBildeAvValgt = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gd_grpBildeAvValgt.widthHint = 316;
		grpBildeAvValgt.setLayoutData(gd_grpBildeAvValgt);
		managedForm.getToolkit().adapt(grpBildeAvValgt);
		managedForm.getToolkit().paintBordersFor(grpBildeAvValgt);
		
		
		// The browser shows the HTML picture that update writes whenever a surge protector value
		// arrives.
		this.browser = new Browser(grpBildeAvValgt, SWT.NONE);
		managedForm.getToolkit().adapt(this.browser);
		managedForm.getToolkit().paintBordersFor(this.browser);
		
		Group group = new Group(managedForm.getForm().getBody(), SWT.NONE);
		group.setLayout(new GridLayout(1, false));
		group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 2, 1));
		managedForm.getToolkit().adapt(group);
		managedForm.getToolkit().paintBordersFor(group);
		Composite composite = new Composite(group, SWT.NONE);
		managedForm.getToolkit().adapt(composite);
		managedForm.getToolkit().paintBordersFor(composite);
		composite.setLayout(new GridLayout(1, false));
		
		btnCheckButton = new Button(composite, SWT.CHECK);
		btnCheckButton.setToolTipText("Om forsyningsnettets jord og anleggets jord ikke er den sammen ( f.eks luftstrekk fra IT -nett), må det settes inn en jordfeilbryter foran overspenningsvernet.");
		// The box starts checked, but the model flag is only written when the user toggles it;
		// update can also set it from the model through "OVERSPENNINGSVERN_FLAGG_A".
		btnCheckButton.setSelection(true);
		managedForm.getToolkit().adapt(btnCheckButton, true, true);
		btnCheckButton.setText("Anlegget er tilknyttet forsyningsnettets jord. (Dette vil ikke være tilfelle ved f.eks luftstrekk.)");
		
		btnCheckButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent event) {
				// Default selection, such as pressing Enter, is handled the same as a normal
				// click; the same forwarding is used by every listener on this page.
				this.widgetSelected(event);
			}
			public void widgetSelected(SelectionEvent event) {
				// The checkbox state is copied straight into the model flag.
				boolean b = ((Button)event.getSource()).getSelection();
				ei.getController().getModel().setOverspenningvernFlaggA(b); 
			}
		});

		Composite composite_1 = new Composite(group, SWT.NONE);
		managedForm.getToolkit().adapt(composite_1);
		managedForm.getToolkit().paintBordersFor(composite_1);
		composite_1.setLayout(new GridLayout(1, false));
		
		btnCheckButton_1 = new Button(composite_1, SWT.CHECK);
		// Starts checked; as above, the model's earth-clamp flag is only set when the user toggles
		// the box.
		btnCheckButton_1.setSelection(true);
		managedForm.getToolkit().adapt(btnCheckButton_1, true, true);
		btnCheckButton_1.setText("Ta med ekstra jordklemme.");
		btnCheckButton_1.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent event) {
				this.widgetSelected(event);
			}
			public void widgetSelected(SelectionEvent event) {
				boolean b = ((Button)event.getSource()).getSelection();
				ei.getController().getModel().setJordklemmeFlaggA(b);
			}
		});

		
		Composite composite1 = new Composite(group, SWT.NONE);
		managedForm.getToolkit().adapt(composite1);
		managedForm.getToolkit().paintBordersFor(composite1);
		composite1.setLayout(new GridLayout(2, false));
		
		// The short-circuit checkbox and the value combo are enabled from the same model flag,
		// read again later in update when "FORDELING" changes.
		boolean enable = ei.getController().getModel().isValgtKortslutningssvern_enable();
		btnTaMedKortslutningsvern = new Button(composite1, SWT.CHECK);
		btnTaMedKortslutningsvern.setEnabled(enable);
		managedForm.getToolkit().adapt(btnTaMedKortslutningsvern, true, true);
		btnTaMedKortslutningsvern.setText("Ta med kortslutningsvern (kun relevant for DHC Kabelinntakskap).");
		btnTaMedKortslutningsvern.addSelectionListener(new SelectionListener() {
			
			public void widgetDefaultSelected(SelectionEvent e) {
				this.widgetSelected(e);
			}
			
			public void widgetSelected(SelectionEvent e) {
				boolean b = ((Button)e.getSource()).getSelection();
				try {
					ei.getController().getModel().setTaMedKortsluttningsvern(b);
				} catch (Exception e1) {
					// A failure while writing to the model is logged and shown in an error dialog
					// instead of being passed up to SWT.
					logger.error(e1);
					new ShowErrorDialog(e1).doIt();
			}
		
			}
		});
		
		boolean enable1 = ei.getController().getModel().isValgtKortslutningssvern_enable();
		this.comboKortslutningsvernVerdier = new Combo(composite1, SWT.NONE);
		comboKortslutningsvernVerdier.setEnabled(enable1);
		comboKortslutningsvernVerdier.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		managedForm.getToolkit().adapt(comboKortslutningsvernVerdier);
		managedForm.getToolkit().paintBordersFor(comboKortslutningsvernVerdier);
		comboKortslutningsvernVerdier.setItems(new String[] {"63A", "80A", "100A", "125A", "160A"});
		// A programmatic select does not fire SWT selection listeners, so the model is not told of
		// "63A" until the user picks a value.
		comboKortslutningsvernVerdier.select(0);
		comboKortslutningsvernVerdier.addSelectionListener(new SelectionListener() {
			
			public void widgetDefaultSelected(SelectionEvent e) {
				this.widgetSelected(e);
			}
			
			public void widgetSelected(SelectionEvent e) {
				GUIDTOSuperWizardKortsluttningsvern.Type t;
				// The label is read back from the combo and mapped to the enum, so the item texts
				// here must match the strings in setItems; for example index 2 gives "100A" and
				// then Type.A100.
				int i = ((Combo)e.getSource()).getSelectionIndex();
				String s = ((Combo)e.getSource()).getItem(i);
				if (s.compareTo("63A") == 0) {
					t = GUIDTOSuperWizardKortsluttningsvern.Type.A63;
				} else if (s.compareTo("80A") == 0) {
					t = GUIDTOSuperWizardKortsluttningsvern.Type.A80;
				} else if (s.compareTo("100A") == 0) {
					t = GUIDTOSuperWizardKortsluttningsvern.Type.A100;
				} else if (s.compareTo("125A") == 0) {
					t = GUIDTOSuperWizardKortsluttningsvern.Type.A125;
				} else if (s.compareTo("160A") == 0) {
					t = GUIDTOSuperWizardKortsluttningsvern.Type.A160;
				} else {
					t = GUIDTOSuperWizardKortsluttningsvern.Type.A63;
				}
				try {
					ei.getController().getModel().setKortsluttningsvernVern(t);
				} catch (Exception e1) {
					logger.error(e1);
					new ShowErrorDialog(e1).doIt();
				}
				
			}
		});
	
		// Two empty labels fill the two cells of a final grid row in the body.
		Label label = new Label(managedForm.getForm().getBody(), SWT.NONE);
		managedForm.getToolkit().adapt(label, true, true);
		
		
		new Label(managedForm.getForm().getBody(), SWT.NONE);

	}
	/**
	 * @see IGUIDTOObserver
	 */
	public void update(GUIDTO obj, String property, Object oldValue, Object newValue) {
		// The model is always cast to GUIDTOSuperWizard, so only that model type may be passed in.
		GUIDTOSuperWizard m = (GUIDTOSuperWizard) obj;
		if ("FORDELING".compareTo(property) == 0) {
			// "FORDELING" changes only decide whether the short-circuit checkbox and combo are
			// enabled.
			boolean enable = m.isValgtKortslutningssvern_enable();
			if (btnTaMedKortslutningsvern != null && !this.btnTaMedKortslutningsvern.isDisposed()) {
				this.btnTaMedKortslutningsvern.setEnabled(enable);
			}
			if (comboKortslutningsvernVerdier != null && !this.comboKortslutningsvernVerdier.isDisposed()) {
				this.comboKortslutningsvernVerdier.setEnabled(enable);
			}
		}
		
		if ("INNTAK_NETTYPE".compareTo(property) == 0) {
			if (btnCheckButton ==  null || btnCheckButton.isDisposed()) {
				return;
			}
			// The new net type is compared with "230V IT"; the earthing checkbox is enabled only
			// for that exact string.
			String nettype = (String) newValue;
			String itNettype = "230V IT";
			btnCheckButton.setEnabled(itNettype.equals(nettype));
		}
		if ("OVERSPENNINGSVERN".compareTo(property) == 0) {
	        // The tree may not be built yet, in which case nothing is done for this property.
	        if (treeViewer == null) {
	        	return;
	        }
	        
	        // Both values null is the signal to reload the tree input from the model, as done at
	        // page creation.
	        if (oldValue == null && newValue == null) {
				final FormEditorInput ei = (FormEditorInput) getEditorInput();
				treeViewer.setInput(ei.getController().getModel().getOverspenningsvernTreeList());
				this.treeViewer.refresh();
	        	
	        }
			// A KomponentType value is rendered as HTML into the picture browser; other value
			// types are ignored.
			if (newValue != null) {
				if (newValue instanceof no.valvonor.haltrix.model.KomponentType) {
					browser.setText(Util.getImgHtml((no.valvonor.haltrix.model.KomponentType) newValue, 1));
				}
			}

		}
		if ("OVERSPENNINGSVERN_FLAGG_A".compareTo(property) == 0) {
			// A null flag leaves the checkbox unchanged.
			if (btnCheckButton ==  null || btnCheckButton.isDisposed() || newValue == null) {
				return;
			}
			this.btnCheckButton.setSelection(((Boolean)newValue).booleanValue());
		}
		
		// For every property, the earthing checkbox is re-enabled from the model's stored net
		// type, so its state follows the model even when the event carried no net type.
		final FormEditorInput ei = (FormEditorInput) getEditorInput();
		String s = ei.getController().getModel().getInntakNettype();
		// Et definer Ok vis dette er et 230V IT anlegg
		if (btnCheckButton !=  null && !btnCheckButton.isDisposed()) {
			btnCheckButton.setEnabled("230V IT".equals(s));
		}
		
	}
	@Override
	public void setSelection(GUIDTO obj) {
		// Sends the chosen component and the flag as new values; if no component is chosen, the
		// null value makes update reload the tree instead of showing a picture.
		GUIDTOSuperWizard model = (GUIDTOSuperWizard) obj;
		KomponentType k =  model.getValgtOverspenningsvern();
		this.update(obj, "OVERSPENNINGSVERN", null,  k);
		Boolean b = model.getOverspenningvernFlaggA();
		this.update(obj, "OVERSPENNINGSVERN_FLAGG_A", null, b);
	}
}
