/*
 * A form page for picking control components from a category tree and adding them to, or
 * withdrawing them from, a course list. Selecting a tree node sets whether the add button is
 * enabled and shows the node's FDV URL in a browser panel. Selecting a course row enables the
 * withdraw button. Both buttons pass the viewer selection to the course list controller and then
 * refresh the selected-material explorer. As a model observer, the page reloads the table on
 * "KURSLISTE" and the tree on "STYRINGER"; the table gets its input only through such an update,
 * never in createFormContent itself.
 */
package no.valvonor.netthandel.superwizard.views;

import java.util.Iterator;

import no.valvonor.haltrix.model.KursKomponentType;
import no.valvonor.haltrix.util.ShowErrorDialog;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.model.GUIDTO;
import no.valvonor.netthandel.superwizard.model.GUIDTOKomponent;
import no.valvonor.netthandel.superwizard.model.GUIDTOKursKomponentListe;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizardBase;
import no.valvonor.netthandel.superwizard.model.IGUIDTOObserver;
import no.valvonor.netthandel.superwizard.model.KomponentContentProvider;
import no.valvonor.netthandel.superwizard.model.KomponentKurslisteContentProvider;
import no.valvonor.netthandel.superwizard.model.KomponentKurslisteLabelProvider2;
import no.valvonor.netthandel.superwizard.model.KomponentKurslisteSorter;
import no.valvonor.netthandel.superwizard.model.KomponentLabelProvider;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class VelgStyreblokker extends FormPage implements IGUIDTOObserver {
	private Composite composite;
	private TreeViewer treeViewer;
	/**
	 * The SWT table inside tableViewerKursliste, kept so its selection listener can be attached.
	 */
	private Table table;  
	private Browser browser;
	private TableViewer tableViewerKursliste;
	/**
	 * Both buttons start disabled; only the tree and table selection listeners enable them.
	 */
	private Button btnTrekkFra;
	private Button btnLeggTil;

	/**
	 * Create the form page.
	 * @param id
	 * @param title
	 */
	public VelgStyreblokker(String id, String title) {
		super(id, title);
	}
	/**
	 * Create the form page.
	 * @param editor
	 * @param id
	 * @param title
	 */
	public VelgStyreblokker(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	/**
	 * Create contents of the form.
	 * @param managedForm
	 */
	protected void createFormContent(IManagedForm managedForm) {
		managedForm.getForm().setAlwaysShowScrollBars(true);
		
		FormEditorInput ei = (FormEditorInput)getEditorInput();
		
		ScrolledForm form = managedForm.getForm();
		form.setText(Messages.SuperWizFormFMsg1);
		managedForm.getForm().getBody().setLayout(new GridLayout(1, false));
		
		// The 1000x800 minimum only lasts until setMinSize near the end of this method replaces it
		// with the content's preferred size.
		ScrolledComposite scrolledComposite_1 = new ScrolledComposite(managedForm.getForm().getBody(), SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledComposite_1.setMinWidth(1000);
		scrolledComposite_1.setMinHeight(800);
		scrolledComposite_1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		managedForm.getToolkit().adapt(scrolledComposite_1);
		managedForm.getToolkit().paintBordersFor(scrolledComposite_1);
		scrolledComposite_1.setExpandHorizontal(true);
		scrolledComposite_1.setExpandVertical(true);

		composite = new Composite(scrolledComposite_1, SWT.NONE);
		managedForm.getToolkit().adapt(composite);
		managedForm.getToolkit().paintBordersFor(composite);
		// Three columns. Row one holds the tree group, an empty spacer and the browser group,
		// which spans three rows in column three. Rows two and three therefore fill only columns
		// one and two.
		composite.setLayout(new GridLayout(3, false));

		Group grpVernbryter = new Group(composite, SWT.NONE);
		grpVernbryter.setText(Messages.SuperWizFormFMsg2);
		grpVernbryter.setLayout(new FillLayout(SWT.HORIZONTAL));
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
		gridData.heightHint = 300;
		gridData.widthHint = 450;
		grpVernbryter.setLayoutData(gridData);
		managedForm.getToolkit().adapt(grpVernbryter);
		managedForm.getToolkit().paintBordersFor(grpVernbryter);

		treeViewer = new TreeViewer(grpVernbryter, SWT.BORDER);
		
		Tree tree = treeViewer.getTree();
		// Only the first selected item counts, and only when its data is a GUIDTOKomponent.
		// Category nodes disable the add button, and every other component enables it.
		tree.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Tree t = (Tree)e.getSource();
				TreeItem[] til = t.getSelection();
				if (til.length > 0) {
					TreeItem ti = til[0];
					Object data = ti.getData();
					if (data instanceof GUIDTOKomponent) {
						GUIDTOKomponent k = (GUIDTOKomponent)data;
						btnLeggTil.setEnabled(!k.isKategoriObjekt());
						
						String s = k.getFDVURL();
						// A null or empty URL loads an empty page, so the previous component's
						// document does not stay on screen.
						if (s == null || s.length() == 0) {
							browser.setText("<html></html>");
						} else {
							browser.setUrl(s);
						}
					}
				}
			}
		});
		tree.setLinesVisible(true);
		tree.setHeaderVisible(true);
		managedForm.getToolkit().paintBordersFor(tree);

		TreeViewerColumn treeViewerColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
		TreeColumn trclmnKomponentbenevnelse = treeViewerColumn.getColumn();
		trclmnKomponentbenevnelse.setWidth(300);
		trclmnKomponentbenevnelse.setText(Messages.SuperWizFormFMsg3);
		treeViewer.setContentProvider(new KomponentContentProvider());

		treeViewer.setLabelProvider(new KomponentLabelProvider());
		// The model call used again by update on "STYRINGER", so the tree can be rebuilt with the
		// same source.
		treeViewer.setInput(ei.getController().getModel().getVelgStyringTreeList());
		treeViewer.refresh();
		
		// This composite gets no children; it only fills column two of the first row with a fixed
		// width of 39.
		Composite composite_1 = new Composite(composite, SWT.NONE);
		GridData gridData_1 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gridData_1.widthHint = 39;
		composite_1.setLayoutData(gridData_1);
		managedForm.getToolkit().adapt(composite_1);
		managedForm.getToolkit().paintBordersFor(composite_1);
		composite_1.setLayout(new GridLayout(1, false));

		Group grpBildeAvValgt = new Group(composite, SWT.NONE);
		grpBildeAvValgt.setText(Messages.SuperWizFormFMsg4);
		grpBildeAvValgt.setLayout(new FillLayout(SWT.HORIZONTAL));
		// Vertical span 3 reserves column three for the next three rows, so the later children
		// wrap into columns one and two.
		GridData gridData_2 = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 3);
		gridData_2.widthHint = 270;
		grpBildeAvValgt.setLayoutData(gridData_2);
		managedForm.getToolkit().adapt(grpBildeAvValgt);
		managedForm.getToolkit().paintBordersFor(grpBildeAvValgt);
		
		browser = new Browser(grpBildeAvValgt, SWT.NONE);
		managedForm.getToolkit().adapt(browser);
		managedForm.getToolkit().paintBordersFor(browser);

		Composite composite_11 = new Composite(composite, SWT.NONE);
		managedForm.getToolkit().adapt(composite_11);
		managedForm.getToolkit().paintBordersFor(composite_11);
		composite_11.setLayout(new GridLayout(2, false));

		btnLeggTil = new Button(composite_11, SWT.NONE);
		btnLeggTil.setEnabled(false);
		managedForm.getToolkit().adapt(btnLeggTil, true, true);
		btnLeggTil.setText(Messages.SuperWizFormFMsg5);
		btnLeggTil.addSelectionListener(new LeggTilSelectionListener());

		btnTrekkFra = new Button(composite_11, SWT.NONE);
		btnTrekkFra.setEnabled(false);
		managedForm.getToolkit().adapt(btnTrekkFra, true, true);
		btnTrekkFra.setText(Messages.SuperWizFormFMsg6);
		btnTrekkFra.addSelectionListener(new TrekkFraSelectionListener());
        // Filler for column two of row two, beside the add/withdraw buttons.
        new Label(composite, SWT.NONE);
        
		Group grpKursliste = new Group(composite, SWT.NONE);
		grpKursliste.setText(Messages.SuperWizFormFMsg7);
		grpKursliste.setLayout(new FillLayout(SWT.HORIZONTAL));
		GridData gridData_3 = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
		grpKursliste.setLayoutData(gridData_3);
		managedForm.getToolkit().adapt(grpKursliste);
		managedForm.getToolkit().paintBordersFor(grpKursliste);
		
		this.tableViewerKursliste = new TableViewer(grpKursliste, SWT.BORDER | SWT.FULL_SELECTION);
		table = this.tableViewerKursliste.getTable();
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		managedForm.getToolkit().paintBordersFor(table);

		TableViewerColumn tableViewerColumn = new TableViewerColumn(tableViewerKursliste, SWT.NONE);
		TableColumn tblclmnKursnummer = tableViewerColumn.getColumn();
		
		tblclmnKursnummer.setWidth(170);
		tblclmnKursnummer.setText("Komponentbenevnelse");

		TableViewerColumn tableViewerColumn_1 = new TableViewerColumn(tableViewerKursliste, SWT.NONE);
		TableColumn tblclmnNewColumn_1 = tableViewerColumn_1.getColumn();
		
		tblclmnNewColumn_1.setWidth(130);
		tblclmnNewColumn_1.setText("Kursbetegnelse");

		TableViewerColumn tableViewerColumn_2= new TableViewerColumn(tableViewerKursliste, SWT.NONE);
		TableColumn tblclmnStyring = tableViewerColumn_2.getColumn();
		
		tblclmnStyring.setWidth(120);
		tblclmnStyring.setText(Messages.SuperWizFormFMsg9);
		
		// Withdraw is enabled only if the first selected row's component type has a styring or a
		// paaheng. A row with neither disables it again.
		table.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Table t = (Table)e.getSource();
				TableItem[] til = t.getSelection();
				if (til.length > 0) {
					TableItem ti = til[0];
					Object data = ti.getData();
					if (data instanceof GUIDTOKursKomponentListe) {
						GUIDTOKursKomponentListe k = (GUIDTOKursKomponentListe)data;
						KursKomponentType kk = k.getKursKomponentType();
						boolean b = kk.getStyring()!=null;
						boolean c = kk.getPaaheng()!=null;
						btnTrekkFra.setEnabled(b || c);
					}
				}
			}
		});

		tableViewerKursliste.setContentProvider(new KomponentKurslisteContentProvider());
		tableViewerKursliste.setLabelProvider(new KomponentKurslisteLabelProvider2());
		tableViewerKursliste.setSorter(new KomponentKurslisteSorter()); 
        
        // Filler for column two of the last row, beside the course list group.
        new Label(composite, SWT.NONE);
        
        scrolledComposite_1.setContent(composite);
        // The grid's preferred size becomes the scroll minimum, so scrollbars appear once the
        // window is smaller than the laid-out content.
        scrolledComposite_1.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		// Runs after every viewer exists, so a "KURSLISTE" update it may cause reaches update()
		// with tableViewerKursliste already set and is not ignored.
		ei.getController().getModel().setKursKomponentTreeList();
	}

	/**
	 * Each property reloads one viewer from the model and refreshes it; other property names are
	 * ignored. The null check on tableViewerKursliste drops notifications that arrive before
	 * createFormContent has built the page.
	 */
	public void update(GUIDTO obj, String property, Object oldValue, Object newValue) {
		if ("KURSLISTE".compareTo(property) == 0) {
			if (tableViewerKursliste == null) {
				return;
			}
			FormEditorInput ei = (FormEditorInput)getEditorInput();
			tableViewerKursliste.setInput(ei.getController().getModel().getKursKomponentTreeList());
			tableViewerKursliste.refresh();
		}
		if ("STYRINGER".compareTo(property) == 0) {
			if (tableViewerKursliste == null) {
				return;
			}
			FormEditorInput ei = (FormEditorInput)getEditorInput();
			treeViewer.setInput(ei.getController().getModel().getVelgStyringTreeList());
			treeViewer.refresh();
		}
	}

	/**
	 * Observer callback left empty: model selection changes do not move this page's selection.
	 */
	public void setSelection(GUIDTO obj) {
	}
	
	/**
	 * Adds every selected tree element, not just the first, to the course list under its root
	 * category name. The explorer is refreshed after each element.
	 */
	private class LeggTilSelectionListener implements SelectionListener {

		public void widgetDefaultSelected(SelectionEvent e) {
			// Default selection, such as pressing Enter on the button, does the same as a click.
			widgetSelected(e);
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void widgetSelected(SelectionEvent e) {
			if (treeViewer == null) {
				return;
			}
			IStructuredSelection ss = (IStructuredSelection)treeViewer.getSelection();
			Iterator<GUIDTOKomponent> itr = ss.iterator();
			while(itr.hasNext()) {
				FormEditorInput ei = (FormEditorInput)getEditorInput();
				GUIDTOKomponent g = itr.next();
				ei.getController().getKurslisteController().styring_leggTil(g.getKomponentType(), getRootKategoriNavn(g));
				ei.getController().refreshValgtMateriellExplorer();
			}
		}
		
	}

	/**
	 * Walks up the parent chain until a node's tree name equals one of the four top-level category
	 * names, and returns that name. For a component under a subcategory of the _kat1_2 category,
	 * the component and the subcategory do not match, so the result is the _kat1_2 node's name. It
	 * returns null when the top node is reached without a match.
	 */
	private String getRootKategoriNavn(GUIDTOKomponent g) {
		String n = g.getTreeName();
		if (n.compareTo(GUIDTOSuperWizardBase._kat1_1) == 0) {
			return n;
		}
		if (n.compareTo(GUIDTOSuperWizardBase._kat1_2) == 0) {
			return n;
		}
		if (n.compareTo(GUIDTOSuperWizardBase._kat1_3) == 0) {
			return n;
		}
		if (n.compareTo(GUIDTOSuperWizardBase._kat1_4) == 0) {
			return n;
		}
		// A parentless node that is not a top-level category ends the recursion with null.
		if (g.getParent()==null) {
			return null;
		}
		return getRootKategoriNavn(g.getParent());
	}

	/**
	 * Withdraws every selected course row whose component type is non-null, then refreshes that
	 * row and the explorer. An exception stops the loop, leaving the rest of the rows untouched,
	 * and shows an error dialog.
	 */
	private class TrekkFraSelectionListener implements SelectionListener {

		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void widgetSelected(SelectionEvent e) {
			if (tableViewerKursliste == null) {
				return;
			}
			IStructuredSelection ss = (IStructuredSelection)tableViewerKursliste.getSelection();
			Iterator<GUIDTOKursKomponentListe> itr = ss.iterator();
			try {
				while(itr.hasNext()) {
					FormEditorInput ei = (FormEditorInput)getEditorInput();
					GUIDTOKursKomponentListe g = itr.next();
					KursKomponentType kk = g.getKursKomponentType();
					if (kk != null) {
						ei.getController().getKurslisteController().styring_trekkFra(kk);
					}
					// Runs even when the row has no component type, so the row's data is reloaded
					// in every case.
					g.refresh();
					ei.getController().refreshValgtMateriellExplorer();
				}
			} catch(Exception exc) {
				new ShowErrorDialog(exc).doIt();
			}
		}
		
	}

}
