/*
 * A form-editor page for choosing protection devices and breakers and turning them into circuits
 * in a circuit list. On the left is a tree of components filled from the model. Selecting a tree
 * row shows that component's image HTML in an embedded browser. The add button passes the first
 * selected component to the circuit list controller. The remove button passes every selected table
 * row to it. Both then refresh the selected-material explorer. Table cells are edited in place:
 * each edit is validated, written to the row's DTO, and for several columns also stored as the
 * model's default. As an observer, the page reloads the tree or the table when the model reports
 * the property "VERNOGBRYTERE" or "KURSLISTE".
 */
package no.valvonor.netthandel.superwizard.views;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Iterator;

import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.NettDokKabelListeType;
import no.valvonor.haltrix.model.NettDokKabelType;
import no.valvonor.haltrix.util.ShowErrorDialog;
import no.valvonor.haltrix.util.ShowWarningDialog;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.superwizard.ElCadController;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.FormEditorInputController;
import no.valvonor.netthandel.superwizard.KurslisteController;
import no.valvonor.netthandel.superwizard.model.GUIDTO;
import no.valvonor.netthandel.superwizard.model.GUIDTOKomponent;
import no.valvonor.netthandel.superwizard.model.GUIDTOKursKomponentListe;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizard;
import no.valvonor.netthandel.superwizard.model.IGUIDTOObserver;
import no.valvonor.netthandel.superwizard.model.KomponentContentProvider;
import no.valvonor.netthandel.superwizard.model.KomponentKurslisteContentProvider;
import no.valvonor.netthandel.superwizard.model.KomponentKurslisteLabelProvider;
import no.valvonor.netthandel.superwizard.model.KomponentLabelProvider;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * Fields holding widgets stay null until createFormContent runs, which is why the button listeners
 * and update check them before use.
 */
public class VelgVern extends FormPage implements IGUIDTOObserver {

	/**
	 * Content of the scrolled area, laid out in three columns: tree group, image group and a
	 * canvas cell in the first row, then the button row and the circuit table, each spanning all
	 * three columns.
	 */
	private Composite composite;
	private Table table_1;
	/**
	 * Shows the HTML that Util.getImgHtml builds for the selected tree component; update resets it
	 * by passing null instead of a component.
	 */
	private Browser browser;
	private TreeViewer treeViewer;
	/**
	 * Gets its rows only through update when the model reports "KURSLISTE"; createFormContent
	 * never sets its input.
	 */
	private TableViewer tableViewerKursliste;

	/**
	 * Create the form page.
	 * @param id
	 * @param title
	 */
	public VelgVern(String id, String title) {
		super(id, title);
	}

	/**
	 * Create the form page.
	 * @param editor
	 * @param id
	 * @param title
	 */
	public VelgVern(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	/**
	 * Create contents of the form.
	 * @param managedForm
	 */
	@Override
	protected void createFormContent(IManagedForm managedForm) {
		
		managedForm.getForm().setAlwaysShowScrollBars(true);
		
		// Final so the anonymous editing supports below can reach the controller; the editor input
		// must be a FormEditorInput or this cast throws ClassCastException.
		final FormEditorInput ei = (FormEditorInput) getEditorInput();
		
		ScrolledForm form = managedForm.getForm();
		form.setText(Messages.SuperWizFormEMsg1);
		managedForm.getForm().getBody().setLayout(new GridLayout(1, false));
		
		// Scrollbars appear once the editor area is smaller than the content's minimum size; the
		// 1000x800 set here is later replaced by setMinSize at the end of this method.
		final ScrolledComposite scrolledComposite_1 = new ScrolledComposite(managedForm.getForm().getBody(), SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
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
		composite.setLayout(new GridLayout(3, false));
		
		Group grpVernbryter = new Group(composite, SWT.NONE);
		grpVernbryter.setText(Messages.SuperWizFormEMsg2);
		grpVernbryter.setLayout(new FillLayout(SWT.HORIZONTAL));
		// Fixed size hints of 470 wide by 300 high, with no extra space grabbed, keep the tree
		// group from growing with the window.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
		gridData.heightHint = 300;
		gridData.widthHint = 470;
		grpVernbryter.setLayoutData(gridData);
		managedForm.getToolkit().adapt(grpVernbryter);
		managedForm.getToolkit().paintBordersFor(grpVernbryter);
		
		treeViewer = new TreeViewer(grpVernbryter, SWT.BORDER);
		final Tree tree = treeViewer.getTree();
		// Uses only the first selected item; items whose data is not a GUIDTOKomponent leave the
		// preview unchanged. The browser field is assigned further down, which works because this
		// listener only fires after createFormContent has finished.
		tree.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Tree t = (Tree) e.getSource();
				TreeItem [] til = t.getSelection();
				
				if (til.length > 0) {
					TreeItem ti = til[0];
					Object data = ti.getData();
					if (data instanceof GUIDTOKomponent) {
						KomponentType k = ((GUIDTOKomponent) data).getKomponentType();
						browser.setText(Util.getImgHtml(k, 1));
					}
				}
				
			}
		});
		tree.setLinesVisible(true);
		tree.setHeaderVisible(true);
		managedForm.getToolkit().paintBordersFor(tree);
		
		TreeViewerColumn treeViewerColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
		TreeColumn trclmnKomponentbenevnelse = treeViewerColumn.getColumn();
		trclmnKomponentbenevnelse.setWidth(238);
		trclmnKomponentbenevnelse.setText(Messages.SuperWizFormEMsg3);
		
		TreeViewerColumn treeViewerColumn_1 = new TreeViewerColumn(treeViewer, SWT.NONE);
		TreeColumn trclmnVarenummer = treeViewerColumn_1.getColumn();
		trclmnVarenummer.setWidth(100);
		trclmnVarenummer.setText(Messages.SuperWizFormEMsg4);
		
		TreeViewerColumn treeViewerColumn_2 = new TreeViewerColumn(treeViewer, SWT.NONE);
		TreeColumn trclmnFabrikat = treeViewerColumn_2.getColumn();
		trclmnFabrikat.setWidth(100);
		trclmnFabrikat.setText(Messages.SuperWizFormEMsg5);
		// Labels for the three columns (name, item number, make) come from KomponentLabelProvider,
		// per column index.
		treeViewer.setContentProvider(new KomponentContentProvider());
		treeViewer.setLabelProvider(new KomponentLabelProvider());
		
		// Initial tree input read straight from the model; update replaces it whenever
		// "VERNOGBRYTERE" is reported.
		treeViewer.setInput(ei.getController().getModel().getVelgVernOgBrytereTreeList());
		treeViewer.refresh();
		
		Group grpBildeAvValgt = new Group(composite, SWT.NONE);
		grpBildeAvValgt.setText(Messages.SuperWizFormEMsg6);
		grpBildeAvValgt.setLayout(new FillLayout(SWT.HORIZONTAL));
		GridData gridData_1 = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
		gridData_1.widthHint = 270;
		grpBildeAvValgt.setLayoutData(gridData_1);
		managedForm.getToolkit().adapt(grpBildeAvValgt);
		managedForm.getToolkit().paintBordersFor(grpBildeAvValgt);
		
		browser = new Browser(grpBildeAvValgt, SWT.NONE);
		managedForm.getToolkit().adapt(browser);
		managedForm.getToolkit().paintBordersFor(browser);
		
		Composite composite_1 = new Composite(composite, SWT.NONE);
		composite_1.setLayout(new FillLayout(SWT.HORIZONTAL));
		// This third cell grabs the leftover horizontal width but never goes below 350 pixels.
		GridData gridData_2 = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gridData_2.minimumWidth = 350;
		gridData_2.widthHint = 350;
		composite_1.setLayoutData(gridData_2);
		managedForm.getToolkit().adapt(composite_1);
		managedForm.getToolkit().paintBordersFor(composite_1);
		
		Canvas canvas = new Canvas(composite_1, SWT.NONE);
		managedForm.getToolkit().adapt(canvas);
		managedForm.getToolkit().paintBordersFor(canvas);
		
		Composite composite_11 = new Composite(composite, SWT.NONE);
		// Spans all three columns so the two buttons sit in their own row under the tree and
		// image.
		composite_11.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));
		managedForm.getToolkit().adapt(composite_11);
		managedForm.getToolkit().paintBordersFor(composite_11);
		composite_11.setLayout(new GridLayout(2, false));
		
		Button btnLeggTil = new Button(composite_11, SWT.NONE);
		managedForm.getToolkit().adapt(btnLeggTil, true, true);
		btnLeggTil.setText(Messages.SuperWizFormEMsg7);
		btnLeggTil.addSelectionListener(new LeggTilSelectionListener());
		
		Button btnTrekkFra = new Button(composite_11, SWT.NONE);
		managedForm.getToolkit().adapt(btnTrekkFra, true, true);
		btnTrekkFra.setText(Messages.SuperWizFormEMsg8);
		btnTrekkFra.addSelectionListener(new TrekkFraSelectionListener());
		
		Group grpKursliste = new Group(composite, SWT.NONE);
		grpKursliste.setText(Messages.SuperWizFormEMsg9);
		grpKursliste.setLayout(new FillLayout(SWT.HORIZONTAL));
		// Spans all three columns and grabs the vertical space, so the circuit table takes
		// whatever height is left.
		grpKursliste.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 3, 1));
		managedForm.getToolkit().adapt(grpKursliste);
		managedForm.getToolkit().paintBordersFor(grpKursliste);
		
		// MULTI selection lets the remove button take out several circuits in one click.
		tableViewerKursliste = new TableViewer(grpKursliste, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
		table_1 = tableViewerKursliste.getTable();
		table_1.setLinesVisible(true);
		table_1.setHeaderVisible(true);
		managedForm.getToolkit().paintBordersFor(table_1);
		
		TableViewerColumn tableViewerColumn_5 = new TableViewerColumn(tableViewerKursliste, SWT.NONE);
		TableColumn tblclmnKomponentbenevnelse = tableViewerColumn_5.getColumn();
		tblclmnKomponentbenevnelse.setWidth(200);
		tblclmnKomponentbenevnelse.setText(Messages.SuperWizFormEMsg10);
		
		TableViewerColumn tableViewerColumn_6 = new TableViewerColumn(tableViewerKursliste, SWT.NONE);
		TableColumn tblclmnKursbetegnelse = tableViewerColumn_6.getColumn();
		tblclmnKursbetegnelse.setWidth(200);
		tblclmnKursbetegnelse.setText(Messages.SuperWizFormEMsg11);
		
		// Circuit designation is free text with no validation; after storing it the
		// selected-material explorer is refreshed so it shows the new name.
		tableViewerColumn_6.setEditingSupport(new EditingSupport(tableViewerKursliste) {
			
			@Override
			protected boolean canEdit(Object element) {
				return true;
			}
			
			@Override
			protected CellEditor getCellEditor(Object element) {
				return new TextCellEditor(tableViewerKursliste.getTable());
			}
			
			@Override
			protected Object getValue(Object element) {
				GUIDTOKursKomponentListe dto = (GUIDTOKursKomponentListe) element;
				return dto.getKursbetegnelse1();
			}
			
			@Override
			protected void setValue(Object element, Object value) {
				
				GUIDTOKursKomponentListe dto = (GUIDTOKursKomponentListe) element;
				dto.setKursbetegnelse1((String) value);
				
				ei.getController().refreshValgtMateriellExplorer();
				
			}
		});
		
		TableViewerColumn tableViewerColumn_7 = new TableViewerColumn(tableViewerKursliste, SWT.NONE);
		TableColumn tblclmnKabeltype = tableViewerColumn_7.getColumn();
		tblclmnKabeltype.setWidth(200);
		tblclmnKabeltype.setText(Messages.SuperWizFormEMsg12);
		
		tableViewerColumn_7.setEditingSupport(new EditingSupport(tableViewerKursliste) {
			
			@Override
			protected boolean canEdit(Object element) {
				return true;
			}
			
			@Override
			protected CellEditor getCellEditor(Object element) {
				// A new cable-picker editor is built for each edit from the model's current cable
				// list, so later changes to that list are picked up.
				NettDokKabelListeType input = ei.getController().getModel().getKabler();
				return new VelgKabelDialogCellEditor(tableViewerKursliste.getTable(), input);
			}
			
			@Override
			protected Object getValue(Object element) {
				GUIDTOKursKomponentListe dto = (GUIDTOKursKomponentListe) element;
				String s = "?";
				// Shows "?" when the row has no cable or the cable has no type; otherwise the text
				// from ElCadController.lagKabelinfo.
				if (dto.getKabel() != null && dto.getKabel().getSKabelType() != null) {
					NettDokKabelType k = dto.getKabel();
					s = ElCadController.lagKabelinfo(1, k);
				}
				return s;
			}
			
			@Override
			protected void setValue(Object element, Object value) {
				
				NettDokKabelType kabel = null;
				// Only a NettDokKabelType value is taken; any other value leaves the row's cable
				// untouched and skips the terminal-block check.
				if (value instanceof NettDokKabelType) {
					kabel = (NettDokKabelType) value;
					GUIDTOKursKomponentListe dto = (GUIDTOKursKomponentListe) element;
					dto.setKabel(kabel);
					
					// Rekkeklemmer?
					oppdaterEvetuelleRekkeklemmer(dto, kabel);
			        
				}
			}
		});
		
		TableViewerColumn tableViewerColumn_8 = new TableViewerColumn(tableViewerKursliste, SWT.NONE);
		tableViewerColumn_8.setLabelProvider(new ColumnLabelProvider() {
			
			@Override
			public Image getImage(Object element) {
				return null;
			}
			
			@Override
			public String getText(Object element) {
				// Renders the row object's toString, or an empty string for a null element.
				return element == null ? "" : element.toString();
			}
		});
		TableColumn tblclmnForlegning = tableViewerColumn_8.getColumn();
		tblclmnForlegning.setWidth(200);
		tblclmnForlegning.setText(Messages.SuperWizFormEMsg13);
		
		tableViewerColumn_8.setEditingSupport(new EditingSupport(tableViewerKursliste) {
			
			@Override
			protected boolean canEdit(Object element) {
				return true;
			}
			
			@Override
			protected CellEditor getCellEditor(Object element) {
				String [] forlegning = ei.getController().getModel().getForlegningsmaateListe();
				// Read-only combo, so only entries from the model's list can be chosen; the value
				// exchanged with the editor is an index into that list.
				return new ComboBoxCellEditor(tableViewerKursliste.getTable(), forlegning, SWT.READ_ONLY);
			}
			
			@Override
			protected Object getValue(Object element) {
				
				GUIDTOKursKomponentListe dto = (GUIDTOKursKomponentListe) element;
				
				// Finn indeksverdi på denne:
				String [] forlegning = ei.getController().getModel().getForlegningsmaateListe();
				
				String f = dto.getForlegning();
				// Maps the stored text to its position in the list, e.g. list {A, B} with stored B
				// gives 1; text not in the list falls back to index 0, the first entry.
				for (int i = 0; i < forlegning.length; i++) {
					if (f.compareTo(forlegning[i]) == 0) {
						return i;
					}
				}
				
				return 0;
				
			}
			
			@Override
			protected void setValue(Object element, Object value) {
				
				GUIDTOKursKomponentListe dto = (GUIDTOKursKomponentListe) element;
				
				String [] forlegning = ei.getController().getModel().getForlegningsmaateListe();
				Integer index = (Integer) value;
				
				// The chosen entry goes both to the row and to the model's default for this field.
				dto.setForlegning(forlegning[index]);
				
				ei.getController().getModel().setDefaultElcad_kurs_forlegning(forlegning[index]);
				
			}
		});
		
		// Lengde_m
		TableViewerColumn tableViewerColumn_9 = new TableViewerColumn(tableViewerKursliste, SWT.NONE);
		TableColumn tblclmnLengdem = tableViewerColumn_9.getColumn();
		tblclmnLengdem.setAlignment(SWT.CENTER);
		tblclmnLengdem.setWidth(100);
		tblclmnLengdem.setText(Messages.SuperWizFormEMsg14);
		
		tableViewerColumn_9.setEditingSupport(new EditingSupport(tableViewerKursliste) {
			
			@Override
			protected boolean canEdit(Object element) {
				return true;
			}
			
			@Override
			protected CellEditor getCellEditor(Object element) {
				return new TextCellEditor(tableViewerKursliste.getTable());
			}
			
			@Override
			protected Object getValue(Object element) {
				GUIDTOKursKomponentListe dto = (GUIDTOKursKomponentListe) element;
				return dto.getLengde();
			}
			
			@Override
			protected void setValue(Object element, Object value) {
				
				String val = (String) value;
				
				// Er dette et tall?
				String msg = null;
				
				try {
					// Only a whole number passes, e.g. "25" is accepted while "25.5" or " 25"
					// shows the warning and leaves the row unchanged; the typed string itself is
					// stored, not the parsed number.
					Integer.parseInt(val);
				} catch (NumberFormatException e) {
					msg = "Kabellengde m\u00e5 oppgis som antall meter i form av et heltall.";
					new ShowWarningDialog(msg).doIt();
					return;
				}
				
				// Set value
				GUIDTOKursKomponentListe dto = (GUIDTOKursKomponentListe) element;
				
				dto.setLengde(val);
				
				ei.getController().getModel().setDefaultElcad_kurs_lengde(val);
				
			}
		});
		
		
		// kW
		TableViewerColumn tableViewerColumn_10 = new TableViewerColumn(tableViewerKursliste, SWT.NONE);
		TableColumn tblclmnLengdem1 = tableViewerColumn_10.getColumn();
		tblclmnLengdem1.setAlignment(SWT.CENTER);
		tblclmnLengdem1.setWidth(100);
		tblclmnLengdem1.setText(Messages.SuperWizFormEMsg17);
		
		tableViewerColumn_10.setEditingSupport(new EditingSupport(tableViewerKursliste) {
			
			@Override
			protected boolean canEdit(Object element) {
				return true;
			}
			
			@Override
			protected CellEditor getCellEditor(Object element) {
				return new TextCellEditor(tableViewerKursliste.getTable());
			}
			
			@Override
			protected Object getValue(Object element) {
				GUIDTOKursKomponentListe dto = (GUIDTOKursKomponentListe) element;
				return dto.getKW();
			}
			
			@Override
			protected void setValue(Object element, Object value) {
				
				// Blank input after trimming is ignored and the row keeps its old kW.
				String val = (String) value;
				if (val != null) {
					val = val.trim();
				}
				
				if (val.length() == 0) {
					return;
				}
				
				try {
					// Commas become dots so Double.parseDouble accepts either separator. The
					// number is then truncated toward negative infinity to one decimal with the
					// default locale's format, e.g. "2,57" gives 2.57 and then "2,5" under a
					// Norwegian locale or "2.5" under an English one.
					val = val.replace(",", ".");
					DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
					df.setRoundingMode(RoundingMode.FLOOR);
					df.applyPattern("##.#");
					val = df.format(Double.parseDouble(val));
				} catch (NumberFormatException e) {
					String msg = "kW m\u00e5 oppgis p\u00e5 denne formen: 2,5";
					new ShowWarningDialog(msg).doIt();
					return;
				}
				
				// Set value
				GUIDTOKursKomponentListe dto = (GUIDTOKursKomponentListe) element;
				
				dto.setKW(val);
				
				// The formatted value is also stored as the model's default kW.
				ei.getController().getModel().setDefaultElcad_kurs_kW(val);
				
			}
		});
		
		// Cos
		TableViewerColumn tableViewerColumn_11 = new TableViewerColumn(tableViewerKursliste, SWT.NONE);
		TableColumn tblclmnCos = tableViewerColumn_11.getColumn();
		tblclmnCos.setAlignment(SWT.CENTER);
		tblclmnCos.setWidth(75);
		tblclmnCos.setText(Messages.SuperWizFormEMsg18);
		
		tableViewerColumn_11.setEditingSupport(new EditingSupport(tableViewerKursliste) {
			
			@Override
			protected boolean canEdit(Object element) {
				return true;
			}
			
			@Override
			protected CellEditor getCellEditor(Object element) {
				return new TextCellEditor(tableViewerKursliste.getTable());
			}
			
			@Override
			protected Object getValue(Object element) {
				GUIDTOKursKomponentListe dto = (GUIDTOKursKomponentListe) element;
				// Stored with a dot, shown to the user with a comma.
				String s = dto.getCos();
				s = s.replace(".", ",");
				return s;
			}
			
			@Override
			protected void setValue(Object element, Object value) {
				
				String val = (String) value;
				if (val != null) {
					val = val.trim();
				}
				
				if (val.length() == 0) {
					return;
				}
				
				// Comma becomes a dot before parsing, and the dotted form is what is stored, e.g.
				// "0,85" becomes "0.85".
				val = val.replace(",", ".");
				
				try {
					double d = Double.parseDouble(val);
					// Range is 0.1 to 1.0 inclusive; out-of-range values throw so they share the
					// same warning path as text that cannot be parsed, e.g. "1,2" is rejected.
					if (d > 1 || d < 0.1) {
						throw new Exception("Pang!");
					}
				} catch (Exception e) {
					String msg = "cos m\u00e5 v\u00e6re mellom 0,1 og 1,0";
					new ShowWarningDialog(msg).doIt();
					return;
				}
				
				// Set value
				GUIDTOKursKomponentListe dto = (GUIDTOKursKomponentListe) element;
				
				dto.setCos(val);
				
				ei.getController().getModel().setDefaultElcad_kurs_cos(val);
				
			}
		});
		
		// Referansemerke
		TableViewerColumn tableViewerColumn_12 = new TableViewerColumn(tableViewerKursliste, SWT.NONE);
		TableColumn tblclmnRef = tableViewerColumn_12.getColumn();
		tblclmnRef.setAlignment(SWT.CENTER);
		tblclmnRef.setWidth(75);
		// Header and tooltip are fixed Norwegian text rather than Messages entries.
		tblclmnRef.setText("Ref");
		tblclmnRef.setToolTipText("Referansemerke ifm enlinjeskjema.");
		
		tableViewerColumn_12.setEditingSupport(new EditingSupport(tableViewerKursliste) {
			
			@Override
			protected boolean canEdit(Object element) {
				return true;
			}
			
			@Override
			protected CellEditor getCellEditor(Object element) {
				return new TextCellEditor(tableViewerKursliste.getTable());
			}
			
			@Override
			protected Object getValue(Object element) {
				GUIDTOKursKomponentListe dto = (GUIDTOKursKomponentListe) element;
				return dto.getRefMerke();
			}
			
			@Override
			protected void setValue(Object element, Object value) {
				
				String val = (String) value;
				if (val != null) {
					val = val.trim();
				}
				
				if (val.length() == 0) {
					return;
				}
				
				// Sjekk om riktig format
				if (!ei.getController().getKurslisteController().isValidRefMerke(val)) {
					return;
				}
				
				// Set value
				GUIDTOKursKomponentListe dto = (GUIDTOKursKomponentListe) element;
				dto.setRefMerke(val);
				
			}
		});
		
		// Sett dataprovider
		tableViewerKursliste.setContentProvider(new KomponentKurslisteContentProvider());
		tableViewerKursliste.setLabelProvider(new KomponentKurslisteLabelProvider());
		
		scrolledComposite_1.setContent(composite);
		// Sets the minimum to the content's preferred size, replacing the 1000x800 minimum set
		// earlier.
		scrolledComposite_1.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		
		// Asks the model to build the circuit list; the table is filled only when update later
		// receives "KURSLISTE".
		ei.getController().getModel().setKursKomponentTreeList();
		
	}

	/**
	 * Adds one circuit for the first selected tree component per click; pressing Enter on the
	 * button behaves the same as clicking it.
	 */
	private class LeggTilSelectionListener implements SelectionListener {

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			
			if (treeViewer == null) {
				return;
			}
			
			IStructuredSelection ss = (IStructuredSelection) treeViewer.getSelection();
			Object obj = ss.getFirstElement();
			// Nothing is selected in the tree, so there is nothing to add.
			if (obj == null) {
				return;
			}
			// Assumes every tree element is a GUIDTOKomponent; category rows are skipped because
			// they cannot become a circuit.
			GUIDTOKomponent dto = (GUIDTOKomponent) obj;
			
			if (dto.isKategoriObjekt()) {
				return;
			}
			
			FormEditorInput ei = (FormEditorInput) getEditorInput();
			try {
				
				KomponentType vk = dto.getKomponentType();
				
				ei.getController().getKurslisteController().leggTilAvgang(vk);
				
				// The explorer is refreshed only when the add succeeded; any failure is shown in
				// an error dialog instead.
				ei.getController().refreshValgtMateriellExplorer();
				
			} catch (Exception exc) {
				new ShowErrorDialog(exc).doIt();
			}
			
		}
		
	}

	/**
	 * Removes every selected circuit row, then refreshes the explorer once after the loop.
	 */
	private class TrekkFraSelectionListener implements SelectionListener {

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			
			if (treeViewer == null) {
				return;
			}
			
			IStructuredSelection ss = (IStructuredSelection) tableViewerKursliste.getSelection();
			// Unchecked cast: every table element is assumed to be a GUIDTOKursKomponentListe.
			Iterator<GUIDTOKursKomponentListe> itr = ss.iterator();
			
			try {
				FormEditorInput ei = (FormEditorInput) getEditorInput();
				while(itr.hasNext()) {
					// If one removal throws, rows earlier in the selection are already gone, the
					// rest stay, and the refresh is skipped.
					ei.getController().getKurslisteController().kursliste_trekkFraKomponent(itr.next());
				}
				ei.getController().refreshValgtMateriellExplorer();
			} catch (Exception exc) {
				new ShowErrorDialog(exc).doIt();
			}
			
		}
		
	}

	@Override
	public void update(GUIDTO obj, String property, Object oldValue, Object newValue) {
		
		// Both property checks are independent; a notification that arrives before the matching
		// viewer exists is dropped.
		GUIDTOSuperWizard model = (GUIDTOSuperWizard) obj;
		
		if ("VERNOGBRYTERE".compareTo(property) == 0) {
			if (treeViewer == null) {
				return;
			}
			treeViewer.setInput(model.getVelgVernOgBrytereTreeList());
			treeViewer.refresh();
			// Passing null to getImgHtml resets the preview, since the old selection no longer
			// matches the new tree.
			browser.setText(Util.getImgHtml(null, 1));
		}
		
		if ("KURSLISTE".compareTo(property) == 0) {
			if (tableViewerKursliste == null) {
				return;
			}
			tableViewerKursliste.setInput(model.getKursKomponentTreeList());
			tableViewerKursliste.refresh();
		}
		
	}

	@Override
	public void setSelection(GUIDTO obj) {
		
		GUIDTOSuperWizard wizard = (GUIDTOSuperWizard) obj;
		
	}
	
	/**
	 * Sørger for å oppdatere (hente ut) evetuelle rekkeklemmer.
	 * @param kabel Den nye kabeltypen.
	 */
	private void oppdaterEvetuelleRekkeklemmer(GUIDTOKursKomponentListe dto, NettDokKabelType kabel) 
	{
		// Requires the row to have a circuit component type. The controller is reached through
		// HaltrixFactory's current editor input rather than this page's getEditorInput.
		KomponentType k = dto.getKursKomponentType().getKomponent();
		
	    FormEditorInputController c = HaltrixFactory.getInstance().getFormEditorInput().getController();
	    KurslisteController kc = HaltrixFactory.getInstance().getFormEditorInput().getController().getKurslisteController();
	    
	    // Støtter fordelingen rekkeklemmer?
	    if (!kc.fordelingStoetterRekkeklemmer()) {
	    	return;
	    }
	    
	    // Beregn om det må legges på og evetuelt legg til i kursdata...
	    try {
	    	// The explorer is refreshed only when the terminal blocks were added without error;
	    	// any exception is shown in an error dialog.
	    	kc.leggPaaRekkeklemmer(k, kabel);
	    	c.refreshValgtMateriellExplorer();
		} catch (Exception e) {
			new ShowErrorDialog(e).doIt();
		}
	}

}
