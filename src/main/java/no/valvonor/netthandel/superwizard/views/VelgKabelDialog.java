/*
 * Shows a modal dialog where the user picks one cable from a supplied list. The list appears in a
 * table with columns for type, material, phases, both cross-sections and voltage. Check boxes for
 * cable types and materials take their start state from the filter object. Each toggle refreshes
 * the viewer, so the viewer filter runs again against the current check states. Selecting a row
 * stores that cable and enables OK, and callers read the choice through getKabel once open()
 * returns.
 */
package no.valvonor.netthandel.superwizard.views;

import no.valvonor.haltrix.model.NettDokKabelListeType;
import no.valvonor.haltrix.model.NettDokKabelType;
import no.valvonor.netthandel.superwizard.model.KabelSelectionFilterDTO;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.wb.swt.ResourceManager;

public class VelgKabelDialog extends TitleAreaDialog {

	private static final Logger logger = Logger.getLogger(VelgKabelDialog.class);
	
	private Table table;
	
	/**
	 * Expects the viewer input to be a NettDokKabelListeType and returns its cable list as an
	 * array; any other input type fails with a ClassCastException.
	 */
	private static class ContentProvider implements IStructuredContentProvider {

		@Override
		public Object[] getElements(Object inputElement) {
			
			NettDokKabelListeType liste = (NettDokKabelListeType) inputElement;
			return liste.getNettDokKabler().toArray();
		}

		@Override
		public void dispose() {
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}
	
	/**
	 * Holds the chosen cable. It stays null until a row is selected or setKabel is called, and
	 * closing with Cancel does not reset it.
	 */
	private NettDokKabelType valgtNettDokKabel = null;
	NettDokKabelListeType input;
	private TableViewer tableViewer;
	
	private Button btnAl;
	private Button btnCu;
	private Button btnTfxp;
	private Button btnPfsp;
	private Button btnPfxp;
	private Button btnPr;
	private Button btnPn;
	/**
	 * Read only while the check boxes are built, to set their start states; toggling a box does
	 * not write back to this object.
	 */
	private KabelSelectionFilterDTO filter;
	

	public VelgKabelDialog(Shell parentShell, NettDokKabelListeType input, KabelSelectionFilterDTO filter) {
		super(parentShell);

		this.input = input;
		this.filter = filter;
	}
	
	public NettDokKabelType getKabel() {
		return valgtNettDokKabel;
	}

	/**
	 * Called by the row selection listener below, and also by outside callers that want to preset
	 * a choice before open().
	 */
	public void setKabel(NettDokKabelType kabel) {
		this.valgtNettDokKabel = kabel;
	}

	/**
	 * Create contents of the dialog.
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		setMessage("NB. Antall faseledere må stemme med antall poler på ønsket hovedbryter. E.g. skal du ha en 2P hovedbryter må du velge en kabel med 2 faseledere. Likeledes, har du et TN-C-S anlegg må du velge en kabel med 4 faseledere etc.");
		setTitle("Velg kabel");
		setTitleImage(ResourceManager.getPluginImage("no.valvonor.netthandel", "icons/Demas64.png"));
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		// The layout starts with two columns and is then switched to seven. Both the group and the
		// table span seven columns, so each takes the full row.
		container.setLayout(new GridLayout(2, false));
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout gridLayout = (GridLayout) container.getLayout();
		gridLayout.numColumns = 7;
		
		Group grpVelgKabletypeSom = new Group(container, SWT.NONE);
		grpVelgKabletypeSom.setText("Velg kabletype som skal vises i tabellen");
		grpVelgKabletypeSom.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 7, 1));
		
		// The group gets no layout, so these check boxes are placed with absolute pixel bounds.
		// Every cable type box only refreshes the viewer, and searchFilter reads all box states
		// again on that refresh.
		btnPn = new Button(grpVelgKabletypeSom, SWT.CHECK);
		btnPn.setBounds(10, 34, 34, 16);
		btnPn.setSelection(filter.isPN());
		btnPn.setText("PN");
		btnPn.addSelectionListener(new SelectionListener() {
			// Default selection goes to widgetSelected, so both kinds of event refresh the table.
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				tableViewer.refresh();
			}
		});
		
		btnPr = new Button(grpVelgKabletypeSom, SWT.CHECK);
		btnPr.setBounds(50, 34, 34, 16);
		btnPr.setSelection(filter.isPR());
		btnPr.setText("PR");
		btnPr.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				tableViewer.refresh();
			}
		});
		
		btnPfxp = new Button(grpVelgKabletypeSom, SWT.CHECK);
		btnPfxp.setBounds(90, 34, 45, 16);
		btnPfxp.setSelection(filter.isPFXP());
		btnPfxp.setText("PFXP");
		btnPfxp.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				tableViewer.refresh();
			}
		});
		
		btnPfsp = new Button(grpVelgKabletypeSom, SWT.CHECK);
		btnPfsp.setBounds(141, 34, 45, 16);
		btnPfsp.setSelection(filter.isPFSP());
		btnPfsp.setText("PFSP");
		btnPfsp.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				tableViewer.refresh();
			}
		});
		
		btnTfxp = new Button(grpVelgKabletypeSom, SWT.CHECK);
		btnTfxp.setBounds(192, 34, 45, 16);
		btnTfxp.setSelection(filter.isTFXP());
		btnTfxp.setText("TFXP");
		btnTfxp.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				tableViewer.refresh();
			}
		});
		
		btnAl = new Button(grpVelgKabletypeSom, SWT.CHECK);
		btnAl.setBounds(281, 34, 34, 16);
		// This value is overwritten at once by the filter value, so only the filter decides the
		// start state.
		btnAl.setSelection(true);
		btnAl.setSelection(filter.isAL());
		btnAl.setText("Al");
		btnAl.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {

				// At least one material must stay selected
				if (!btnAl.getSelection() && !btnCu.getSelection()) {
					// Unchecking Al while Cu is already off checks Cu again. For example, clicking
					// Al off with Cu off leaves Al off and Cu on. The guard runs only on clicks,
					// so a filter with both AL and CU false still opens with both boxes off and an
					// empty table.
					btnCu.setSelection(true);
				}
				
				tableViewer.refresh();
				
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
				widgetSelected(e);
				
			}
		});
		
		btnCu = new Button(grpVelgKabletypeSom, SWT.CHECK);
		btnCu.setBounds(321, 34, 85, 16);
		btnCu.setSelection(true);
		btnCu.setSelection(filter.isCU());
		btnCu.setText("Cu");
		btnCu.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {

				// Mirror of the Al guard: if both boxes are now off, Al is checked again. The five
				// cable type boxes have no such guard, so unchecking all of them empties the
				// table.
				if (!btnAl.getSelection() && !btnCu.getSelection()) {
					btnAl.setSelection(true);
				}
				
				tableViewer.refresh();
				
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
				widgetSelected(e);
				
			}
		});
		
		tableViewer = new TableViewer(container, SWT.BORDER | SWT.FULL_SELECTION);
		tableViewer.setContentProvider(new ContentProvider());
		table = tableViewer.getTable();
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 7, 1);
		gridData.widthHint = 425;
		table.setLayoutData(gridData);
		
		TableViewerColumn tableViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnKabeltype = tableViewerColumn.getColumn();
		tblclmnKabeltype.setWidth(100);
		tblclmnKabeltype.setText("Kabeltype");
		
		tableViewerColumn.setLabelProvider(new CellLabelProvider(){

			@Override
			public void update(ViewerCell cell) {
				
				// Every label provider casts the row element to NettDokKabelType; numeric getters
				// in the columns below are turned into text with String.valueOf.
				cell.setText(((NettDokKabelType)cell.getElement()).getSKabelType());
				
			}
			
		});
		
		TableViewerColumn tableViewerColumn1 = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnMateriale = tableViewerColumn1.getColumn();
		tblclmnMateriale.setAlignment(SWT.CENTER);
		tblclmnMateriale.setWidth(100);
		tblclmnMateriale.setText("Materiale");
		
		tableViewerColumn1.setLabelProvider(new CellLabelProvider(){

			@Override
			public void update(ViewerCell cell) {
				
				// This column shows the same leder id that searchFilter compares with "Al" and
				// "Cu".
				cell.setText(((NettDokKabelType)cell.getElement()).getSLederId()); 

			}
			
		});
		
		TableViewerColumn tableViewerColumn2 = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnFaser = tableViewerColumn2.getColumn();
		tblclmnFaser.setAlignment(SWT.CENTER);
		tblclmnFaser.setWidth(100);
		tblclmnFaser.setText("Faser");

		tableViewerColumn2.setLabelProvider(new CellLabelProvider(){

			@Override
			public void update(ViewerCell cell) {
				String s = String.valueOf(((NettDokKabelType)cell.getElement()).getLFaser());
				cell.setText(s); 
			}
			
		});

		TableViewerColumn tableViewerColumn3 = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnTverrsnittfaseleder = tableViewerColumn3.getColumn();
		tblclmnTverrsnittfaseleder.setAlignment(SWT.RIGHT);
		tblclmnTverrsnittfaseleder.setWidth(130);
		tblclmnTverrsnittfaseleder.setText("Tverrsnitt (faseleder)");
		tableViewerColumn3.setLabelProvider(new CellLabelProvider(){

			@Override
			public void update(ViewerCell cell) {
				
				String s  = String.valueOf(((NettDokKabelType)cell.getElement()).getDTverrsnitt());
				cell.setText(s); 
				
			}
			
		});
		
		TableViewerColumn tableViewerColumn4 = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnTverrsnittjord = tableViewerColumn4.getColumn();
		tblclmnTverrsnittjord.setAlignment(SWT.RIGHT);
		tblclmnTverrsnittjord.setWidth(130);
		tblclmnTverrsnittjord.setText("Tverrsnitt (jord) ");
		tableViewerColumn4.setLabelProvider(new CellLabelProvider(){

			@Override
			public void update(ViewerCell cell) {
				
				String s = String.valueOf(((NettDokKabelType)cell.getElement()).getDTverrsnittJ());
				cell.setText(s); 

			}
			
		});
		
		TableViewerColumn tableViewerColumn5 = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnSpenning = tableViewerColumn5.getColumn();
		tblclmnSpenning.setAlignment(SWT.RIGHT);
		tblclmnSpenning.setWidth(100);
		tblclmnSpenning.setText("Spenning");
		tableViewerColumn5.setLabelProvider(new CellLabelProvider(){

			@Override
			public void update(ViewerCell cell) {

				String s = String.valueOf(((NettDokKabelType)cell.getElement()).getLSpenning());
				cell.setText(s); 
				
			}
			
		});
		
		// The input is set before the filter is added. addFilter refreshes the viewer, which hides
		// the rows that do not match.
		tableViewer.setInput(input);
		
		ViewerFilter searchFilter = new ViewerFilter() {

			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				boolean f1;
				boolean f2;
				boolean f3;
				boolean f4;
				boolean f5;
				boolean f6;
				boolean f7;
				
				NettDokKabelType dto = (NettDokKabelType)element;
				
				// Matching uses exact, case-sensitive compareTo checks, and a null id or type
				// would throw here. Example: a Cu PN cable with Cu and PN checked sets f2 and f4,
				// so it is shown. With only Al checked, f1 and f2 are both false, so it is hidden.
				f1 = btnAl.getSelection() && (dto.getSLederId().compareTo("Al")==0);
				f2 = btnCu.getSelection() && (dto.getSLederId().compareTo("Cu")==0);
				
				f3 = btnPr.getSelection() && (dto.getSKabelType().compareTo("PR")==0);
				f4 = btnPn.getSelection() && (dto.getSKabelType().compareTo("PN")==0);
				f5 = btnPfxp.getSelection() && (dto.getSKabelType().compareTo("PFXP")==0);
				f6 = btnPfsp.getSelection() && (dto.getSKabelType().compareTo("PFSP")==0);
				f7 = btnTfxp.getSelection() && (dto.getSKabelType().compareTo("TFXP")==0);

				// Show only cables matching both a selected material and a selected cable type
				if ((f1 || f2) && (f3 || f4 || f5 || f6 || f7)) {
					return true;
				}
				
				return false;
			}
			
		};
		
		tableViewer.addFilter(searchFilter);

		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				
				// The listener goes from the event source to its structured selection and takes
				// only the first element. If the selection is empty or holds no cable, the earlier
				// choice and the OK button state are left as they were.
				Object o = event.getSource();
				if (o instanceof TableViewer) {
					TableViewer t = (TableViewer)o;
					ISelection s = t.getSelection();
					if (s instanceof IStructuredSelection) {
						IStructuredSelection ss = (IStructuredSelection)s;
						o = ss.getFirstElement();
						if (o instanceof NettDokKabelType) {
							NettDokKabelType k = (NettDokKabelType)o;
							setKabel(k);
							// getButton returns the OK button made in createButtonsForButtonBar;
							// the dialog creates that button bar after this area.
							getButton(IDialogConstants.OK_ID).setEnabled(true);
						}
					}
				}
				
			}
			
		});
		
		
		return container;
	}

	/**
	 * Create contents of the button bar.
	 * @param parent
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Neither button is marked as the default button, so pressing Enter does not trigger OK or
		// Cancel through a default.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, false);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Return the initial size of the dialog.
	 */
	@Override
	protected Point getInitialSize() {
		// Fixed start width and height in pixels.
		return new Point(766, 664);
	}
	

}
