/*
 * Shows a title-area dialog that lists projects in a two-column table of project id and last
 * access time, with the newest first, plus a search field and an info line. The Controller built
 * in the constructor loads the data, handles search and double-click, and checks the selection. OK
 * opens the one selected project through the controller and closes with Window.OK, or keeps the
 * dialog open when nothing valid is selected. The type and dto given to the constructor are only
 * passed on to the controller.
 */
package no.valvonor.netthandel.dialog.openproject;

import no.valvonor.haltrix.model.ProjectType;
import no.valvonor.haltrix.model.ProjectsType;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.factory.UtilFactory;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class OpenProjectDialog extends TitleAreaDialog {

	private Controller controller;
	private Table table;
	protected Text textProsjektid;
	protected Button buttonSearch;
	protected TableViewer tableViewer;
	protected Label labelInfo;

	/**
	 * Compares the access times as milliseconds since the epoch, so the project accessed most
	 * recently is placed first.
	 */
	private static class Sorter extends ViewerSorter {
		public int compare(Viewer viewer, Object e1, Object e2) {
			ProjectType item1 = (ProjectType) e1;
			ProjectType item2 = (ProjectType) e2;
			long i1;
			i1 = item1.getAccessed().toGregorianCalendar().getTime().getTime();
			long i2;
			i2 = item2.getAccessed().toGregorianCalendar().getTime().getTime();
			return (i1 > i2 ? -11 /* bigger numbers go first */: 1);
		}
	}

	private class TableLabelProvider extends LabelProvider implements
			ITableLabelProvider {
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		/**
		 * Column 0 shows the project id and column 1 the formatted access time; any other index
		 * shows "?".
		 */
		public String getColumnText(Object element, int columnIndex) {
			ProjectType pt = (ProjectType) element;
			switch (columnIndex) {
			case 0:
				return pt.getProjectid();
			case 1:
				return UtilFactory.getDateTime(pt.getAccessed());
			}
			return "?";

		}

	}

	/**
	 * Keeps the ProjectsType handed to the viewer by setInput and returns its project list as the
	 * rows.
	 */
	private static class ContentProvider implements IStructuredContentProvider {
		ProjectsType pst;

		public Object[] getElements(Object inputElement) {
			return pst.getProject().toArray();
		}

		public void dispose() {
			pst = null;
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			pst = (ProjectsType) newInput;
		}

	}

	private int type = 1;
	private Object dto;

	/**
	 * Create the dialog.
	 * 
	 * @param parentShell
	 */
	public OpenProjectDialog(int type, Shell parentShell, Object dto) {
		super(parentShell);
		setHelpAvailable(false);
		// The controller is created before the widgets exist and only gets its listeners once
		// createDialogArea calls init.
		controller = new Controller(this);
		this.type = type;
		this.dto = dto;

	}

	/**
	 * Create contents of the dialog.
	 * 
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle(Messages.OpenProjectDialog_title);
		Composite area = (Composite) super.createDialogArea(parent);
		{
			Composite container = new Composite(area, SWT.FILL);
			container.setLayout(new GridLayout(1, false));
			container.setLayoutData(new GridData(GridData.FILL_BOTH));

			// Sorter, label and content providers are set before any input arrives, so the first
			// data load is shown already sorted.
			tableViewer = new TableViewer(container, SWT.BORDER | SWT.FULL_SELECTION);
			tableViewer.setSorter(new Sorter());
			tableViewer.setLabelProvider(new TableLabelProvider());
			tableViewer.setContentProvider(new ContentProvider());
			table = tableViewer.getTable();
			table.setHeaderVisible(true);
			table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1,
					1));

			{
				Composite composite = new Composite(container, SWT.NONE);
				// Three grid columns: labelInfo spans the whole first row, and the id label, text
				// field and search button share the second row.
				composite.setLayout(new GridLayout(3, false));
				GridData gd_composite = new GridData(SWT.FILL, SWT.CENTER, true,
						false, 1, 1);
				gd_composite.heightHint = 48;
				composite.setLayoutData(gd_composite);

				labelInfo = new Label(composite, SWT.NONE);
				labelInfo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
						false, false, 3, 1));

				{
					Label labelProjecid = new Label(composite, SWT.NONE);
					labelProjecid.setLayoutData(new GridData(SWT.RIGHT,
							SWT.CENTER, false, false, 1, 1));
					labelProjecid.setText(Messages.OpenProjectDialog_LabelProjectName);
				}
				{
					textProsjektid = new Text(composite, SWT.BORDER);
					GridData gd_textProsjektid = new GridData(SWT.FILL,
							SWT.CENTER, false, false, 1, 1);
					gd_textProsjektid.widthHint = 148;
					textProsjektid.setLayoutData(gd_textProsjektid);
				}
				{
					buttonSearch = new Button(composite, SWT.NONE);
					buttonSearch.setLayoutData(new GridData(SWT.LEFT,
							SWT.CENTER, true, false, 1, 1));
					buttonSearch.setText(Messages.OpenProjectDialog_LabelSearch);
				}
			}
			initColumns(tableViewer);
			// Called last because init adds listeners to tableViewer and buttonSearch and starts
			// the first data load into the table.
			controller.init(type, dto );
		}

		return area;
	}

	/**
	 * Adds the id and last-accessed columns in the same order as the column indexes used by
	 * TableLabelProvider.
	 */
	private void initColumns(TableViewer viewer) {
		Table table = viewer.getTable();
		TableColumn column = new TableColumn(table, SWT.RIGHT);
		column.setText(Messages.OpenProjectDialog_LabelProjectName);
		column.setWidth(200);
		column.setResizable(true);
		column = new TableColumn(table, SWT.RIGHT);
		column.setText(Messages.OpenProjectDialog_LabelLastAccessed);
		column.setWidth(200);
		column.setResizable(true);

	}

	/**
	 * This method is called when the ok button is pressed.
	 */
	@Override
	protected void okPressed() {
		// The superclass okPressed is never called; the dialog closes only through closeDialog
		// after a project has been handed to the controller.
		if (controller.preOKpressed()) {
			ISelection selection = tableViewer.getSelection();
			IStructuredSelection sselection = (IStructuredSelection) selection;
			// When the check fails, the controller's error message stays up and the dialog remains
			// open for another choice.
			if (sselection.size() != 1)
				return;
			Object obj = sselection.getFirstElement();
			if (obj instanceof ProjectType) {
				controller.openProject(type, (ProjectType)obj, dto);
				closeDialog();
			}
		}
	}

	/**
	 * Sets the OK return code itself before closing, so callers of open see OK both after
	 * double-click and after the OK button.
	 */
	protected void closeDialog() {
		this.setReturnCode(Window.OK);
		close();
	}

	/**
	 * Create contents of the button bar.
	 * 
	 * @param parent
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				true);
		// Cancel
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Return the initial size of the dialog.
	 */
	@Override
	protected Point getInitialSize() {
		// The initial size is fixed in pixels rather than computed from the content.
		return new Point(551, 441);
	}
}
