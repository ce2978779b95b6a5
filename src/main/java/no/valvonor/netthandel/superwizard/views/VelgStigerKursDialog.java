/*
 * Shows a modal dialog that lists the given KursType items in a two-column table (circuit number
 * and circuit text) so the user can pick the riser circuit in the main distribution board. The
 * caller passes the list to the constructor, opens the dialog, and then reads the choice with
 * getKurs. Each table selection stores its first element through setKurs and enables the OK
 * button.
 */
package no.valvonor.netthandel.superwizard.views;

import java.util.List;

import no.valvonor.haltrix.model.KursType;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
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
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class VelgStigerKursDialog extends Dialog {
    private static final Logger logger = Logger.getLogger(VelgStigerKursDialog.class);
	private Table table;
	/**
	 * Treats every pair of rows as equal, so no reordering happens by content.
	 */
	private static class Sorter extends ViewerSorter {
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			return 0;
		}
	}
	private static class ContentProvider implements IStructuredContentProvider {

		public Object[] getElements(Object inputElement) {
			// The viewer input must be a List; its elements become the table rows.
			return ((List)inputElement).toArray();
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
		
	}
	/**
	 * Stays null until the user selects a row, so getKurs returns null when nothing was picked; it
	 * is not cleared on cancel, so callers should check the dialog's return code.
	 */
	private KursType valgtKurs = null;
	List<KursType> input;
	/**
	 * Create the dialog.
	 * @param parentShell
	 */
	public VelgStigerKursDialog(Shell parentShell, List<KursType> input) {
		super(parentShell);
		this.input = input;
	}
	
	public KursType getKurs() {
		return this.valgtKurs;
	}
	
	public void setKurs(KursType k) {
		this.valgtKurs = k;
	}

	/**
	 * Create contents of the dialog.
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		GridLayout gridLayout = (GridLayout) container.getLayout();
		// Seven columns; the group and the table each span all seven so they take a full row each.
		gridLayout.numColumns = 7;
		
		Group grpVelgKabletypeSom = new Group(container, SWT.NONE);
		grpVelgKabletypeSom.setLayout(new GridLayout(1, false));
		GridData gd_grpVelgKabletypeSom = new GridData(SWT.FILL, SWT.CENTER, false, false, 7, 1);
		gd_grpVelgKabletypeSom.heightHint = 86;
		grpVelgKabletypeSom.setLayoutData(gd_grpVelgKabletypeSom);
		
		Label lblNewLabel = new Label(grpVelgKabletypeSom, SWT.NONE);
		lblNewLabel.setText("Velg stiger-kurs i hovedfordelingen.");
		
		this.tableViewer = new TableViewer(container, SWT.BORDER | SWT.FULL_SELECTION);

		this.tableViewer.setSorter(new Sorter());
		this.tableViewer.setContentProvider(new ContentProvider());
		table = tableViewer.getTable();
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		GridData gridData = new GridData(SWT.CENTER, SWT.FILL, true, true, 7, 1);
		gridData.widthHint = 305;
		table.setLayoutData(gridData);
		
		TableViewerColumn tableViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnKabeltype = tableViewerColumn.getColumn();
		tblclmnKabeltype.setWidth(50);
		tblclmnKabeltype.setText("Kursnr");
		// Each cell casts its row element to KursType, which holds only while the input list
		// contains KursType objects.
		tableViewerColumn.setLabelProvider(new CellLabelProvider() {
			
			public void update(ViewerCell cell) {
				cell.setText(((KursType) cell.getElement()).getSKursNr());
			}
		});
		
		TableViewerColumn tableViewerColumn1 = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnMateriale = tableViewerColumn1.getColumn();
		tblclmnMateriale.setWidth(200);
		tblclmnMateriale.setText("Kursbenevnelse");
		tableViewerColumn1.setLabelProvider(new CellLabelProvider() {
			
			public void update(ViewerCell cell) {
				cell.setText(((KursType) cell.getElement()).getSKursTekst());
			}
		});
		
		// The content provider is set above, before the input, so the viewer can turn the list
		// into rows.
		tableViewer.setInput(input);
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				Object o = event.getSource();
				if (o instanceof TableViewer) {
					TableViewer t = (TableViewer) o;
					ISelection s = t.getSelection();
					if (s instanceof IStructuredSelection) {
						IStructuredSelection ss = (IStructuredSelection)s;
						// Only the first selected element is used.
						o = ss.getFirstElement();
						if (o instanceof KursType) {
							KursType k = (KursType) o;
							setKurs(k);
							// The OK button is enabled once a KursType row has been chosen.
							getButton(OK).setEnabled(true);
						}
					}
				}
			}
		});
		return container;
	}
	private TableViewer tableViewer;
	/**
	 * Create contents of the button bar.
	 * @param parent
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Neither button is the default button, so Enter does not close the dialog by itself.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, false);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Return the initial size of the dialog.
	 */
	@Override
	protected Point getInitialSize() {
		// Fixed starting size in pixels, width 766 and height 664.
		return new Point(766, 664);
	}
}
