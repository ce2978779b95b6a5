/*
 * A wizard form page shows a three-column tree of main-breaker components, with a browser panel
 * beside it for a picture of the chosen one. Selecting a row asks the knowledge controller whether
 * that component type may be chosen, and only an ok answer stores it in the model and refreshes
 * the selected-material explorer. As a model observer, the page reloads the tree and blanks the
 * browser when update gets property "HOVEDBRYTER" with both values null. When the new value is a
 * KomponentType, it shows that type's image HTML instead.
 */
package no.valvonor.netthandel.superwizard.views;

import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.knowledge.KnowledgeDTO;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.model.GUIDTO;
import no.valvonor.netthandel.superwizard.model.GUIDTOKomponent;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizard;
import no.valvonor.netthandel.superwizard.model.IGUIDTOObserver;
import no.valvonor.netthandel.superwizard.model.KomponentContentProvider;
import no.valvonor.netthandel.superwizard.model.KomponentLabelProvider;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class VelgHovedbryter extends FormPage implements IGUIDTOObserver {

	/**
	 * Stays null until createFormContent reaches the browser step, so the reload branch of update
	 * checks it before use.
	 */
	private Browser browser;
	/**
	 * While this is null, update returns at once, so notifications arriving before the page is
	 * built are dropped.
	 */
	private TreeViewer treeViewer;

	/**
	 * Create the form page.
	 */
	public VelgHovedbryter(String id, String title) {
		super(id, title);
	}

	/**
	 * Create the form page.
	 */
	public VelgHovedbryter(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	/**
	 * Create contents of the managed form.
	 */
	protected void createFormContent(IManagedForm managedForm) {

		// The editor input must be a FormEditorInput or the cast throws; it is final so the
		// selection listener can reach the controller later.
		final FormEditorInput ei = (FormEditorInput) getEditorInput();

		ScrolledForm form = managedForm.getForm();
		form.setText(Messages.SuperWizFormCMsg1);
		// Two columns: the breaker tree group on the left and the image group on the right.
		managedForm.getForm().getBody().setLayout(new GridLayout(2, false));

		Group grpHovedbryter = new Group(managedForm.getForm().getBody(), SWT.NONE);
		grpHovedbryter.setText(Messages.SuperWizFormCMsg2);
		GridData gridData = new GridData(SWT.LEFT, SWT.FILL, false, true, 1, 1);
		gridData.heightHint = 300;
		gridData.widthHint = 550;
		grpHovedbryter.setLayoutData(gridData);
		managedForm.getToolkit().adapt(grpHovedbryter);
		managedForm.getToolkit().paintBordersFor(grpHovedbryter);
		grpHovedbryter.setLayout(new FillLayout(SWT.HORIZONTAL));

		treeViewer = new TreeViewer(grpHovedbryter, SWT.BORDER);
		treeViewer.setAutoExpandLevel(3);

		Tree tree = treeViewer.getTree();
		tree.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Tree t = (Tree) e.getSource();
				TreeItem[] til = t.getSelection();
				// Only the first selected item is used, and an empty selection does nothing.
				if (til.length > 0) {
					TreeItem ti = til[0];
					Object data = ti.getData();
					// Rows whose data is not a GUIDTOKomponent are ignored on selection.
					if (data instanceof GUIDTOKomponent) {
						GUIDTOKomponent k = (GUIDTOKomponent) data;
						KnowledgeDTO knowHow = ei.getController().getKnowledgeController().velgHovedbryter(k.getKomponentType());
						boolean ok = knowHow.getOk();
						// When the knowledge check is not ok, the model's choice and the explorer
						// stay as they were.
						if (ok == true) {
							ei.getController().getModel().setValgtHovedbryter(k.getKomponentType());
							ei.getController().refreshValgtMateriellExplorer();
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
		trclmnBenevnelse.setText(Messages.SuperWizFormCMsg3);

		TreeViewerColumn treeViewerColumn1 = new TreeViewerColumn(treeViewer, SWT.NONE);
		TreeColumn trclmnVarenummer = treeViewerColumn1.getColumn();
		trclmnVarenummer.setWidth(100);
		trclmnVarenummer.setText(Messages.SuperWizFormCMsg4);

		TreeViewerColumn treeViewerColumn2 = new TreeViewerColumn(treeViewer, SWT.NONE);
		TreeColumn trclmnFabrikat = treeViewerColumn2.getColumn();
		trclmnFabrikat.setWidth(130);
		trclmnFabrikat.setText(Messages.SuperWizFormCMsg5);

		treeViewer.setContentProvider(new KomponentContentProvider());
		treeViewer.setLabelProvider(new KomponentLabelProvider());
		// Runs before the browser exists, so it loads the tree input and skips the blanking step.
		update(ei.getController().getModel(), "HOVEDBRYTER", null, null);

		Group grpBildeAvValgt = new Group(managedForm.getForm().getBody(), SWT.NONE);
		grpBildeAvValgt.setText(Messages.SuperWizFormCMsg6);
		grpBildeAvValgt.setLayout(new FillLayout(SWT.HORIZONTAL));
		GridData gridData1 = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gridData1.widthHint = 316;
		grpBildeAvValgt.setLayoutData(gridData1);
		managedForm.getToolkit().adapt(grpBildeAvValgt);
		managedForm.getToolkit().paintBordersFor(grpBildeAvValgt);

		browser = new Browser(grpBildeAvValgt, SWT.NONE);
		managedForm.getToolkit().adapt(browser);
		managedForm.getToolkit().paintBordersFor(browser);

		update(ei.getController().getModel(), "INNTAK_KABELTVERRSNITT", null, null);
		// Runs after the browser exists. If no breaker is chosen yet, k is null, so update reloads
		// the tree and blanks the browser. Otherwise the chosen type's image is shown.
		setSelection(ei.getController().getModel());
	}

	@Override
	public void update(GUIDTO obj, String property, Object oldValue, Object newValue) {
		// The property is matched by exact string comparison, and any other property falls through
		// with no effect.
		if ("HOVEDBRYTER".compareTo(property) == 0) {
			if (treeViewer == null) {
				return;
			}
			// Both values null means "reload everything" rather than "a breaker was chosen".
			if (oldValue == null && newValue == null) {
				FormEditorInput editorInput = (FormEditorInput) getEditorInput();
				treeViewer.setInput(editorInput.getController().getModel().getHovedbryterTreeList_UTGAAR_FRA_15062012());
				treeViewer.refresh();

				if (browser != null) {
					browser.setText("<html></html>");
				}
				return;
			}
			// A new value that is not a KomponentType leaves the browser unchanged.
			if (newValue != null && newValue instanceof KomponentType) {
				browser.setText(Util.getImgHtml((KomponentType) newValue, 1));
			}
		}
	}

	@Override
	public void setSelection(GUIDTO obj) {
		// The observed object must be a GUIDTOSuperWizard, since the selected main breaker is read
		// from it.
		GUIDTOSuperWizard model = (GUIDTOSuperWizard) obj;
		KomponentType k = model.getValgtHovedbryter();
		update(obj, "HOVEDBRYTER", null, k);
	}
}
