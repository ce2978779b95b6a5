/*
 * Lets the user name and describe a shape and pick where it goes in a tree of template groups and
 * their templates, then saves it when OK is accepted. The dialog builds the widgets and wires a
 * sorter, label provider and content provider into a two-column TreeViewer. It hands the real work
 * to a Controller made in the constructor: initial setup, the context-menu actions, the check
 * before saving, and the save itself. The content provider keeps the viewer's input list so later
 * lookups of roots and parents can walk it.
 */
package no.valvonor.netthandel.dialog.saveshape;

import java.util.Iterator;

import no.valvonor.haltrix.model.TemplateGroupeListType;
import no.valvonor.haltrix.model.TemplateGroupeType;
import no.valvonor.haltrix.model.TemplateType;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.model.HaltrixShape;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * The name and description fields are protected, so code outside this class, such as the
 * controller, can reach them directly.
 */
public class SaveShapeDialog extends TitleAreaDialog {

	private Controller controller;
	private Tree table;
	protected TreeViewer tableViewer;
	protected Label labelInfo;
	protected Text text;
	private Label label_1;
	protected Text text_description;

	/**
	 * Sorter class
	 * 
	 */
	private static class Sorter extends ViewerSorter {

		/**
		 * Orders two groups or two templates by the string "name databaseID", so "Box 12" sorts
		 * before "Box 9" because the strings are compared character by character. For a group
		 * paired with a template, both strings stay empty and the result is 0.
		 */
		public int compare(Viewer viewer, Object e1, Object e2) {

			String a = "";
			String b = "";

			if (e1 instanceof TemplateGroupeType && e2 instanceof TemplateGroupeType) {
				TemplateGroupeType item1 = (TemplateGroupeType) e1;
				TemplateGroupeType item2 = (TemplateGroupeType) e2;

				a = item1.getName() + " " + item1.getDatabaseID();
				b = item2.getName() + " " + item2.getDatabaseID();
			}

			if (e1 instanceof TemplateType && e2 instanceof TemplateType) {
				TemplateType item1 = (TemplateType) e1;
				TemplateType item2 = (TemplateType) e2;

				a = item1.getName() + " " + item1.getDatabaseID();
				b = item2.getName() + " " + item2.getDatabaseID();
			}

			return a.compareTo(b);
		}
	}

	/**
	 * Label provider
	 * 
	 */
	private class TableLabelProvider extends LabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		/**
		 * Column 0 shows the same "name databaseID" string the sorter uses, and column 1 shows the
		 * description. An element that is neither a group nor a template gets empty strings, and
		 * any other column index shows "?".
		 */
		public String getColumnText(Object element, int columnIndex) {

			String name = "";
			String description = "";

			if (element instanceof TemplateGroupeType) {
				TemplateGroupeType gt = (TemplateGroupeType) element;
				name = gt.getName() + " " + gt.getDatabaseID();
				description = gt.getDescription();
			}

			else if (element instanceof TemplateType) {
				TemplateType gt = (TemplateType) element;
				name = gt.getName() + " " + gt.getDatabaseID();
				description = gt.getDescription();
			}

			switch (columnIndex) {
			case 0:
				return name;
			case 1:
				return description;
			default:
				return "?";
			}
		}
	}

	/**
	 * Content provider
	 * 
	 */
	private static class ContentProvider implements IStructuredContentProvider, ITreeContentProvider {

		/**
		 * Set only through inputChanged, so getElements and getParent fail until the viewer has
		 * been given a TemplateGroupeListType as input.
		 */
		TemplateGroupeListType glt;

		public Object[] getElements(Object inputElement) {
			return glt.getTemplateGroupeList().toArray();
		}

		public void dispose() {
			glt = null;
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			glt = (TemplateGroupeListType) newInput;
		}

		/**
		 * Only groups have children, namely their templates. Any other element yields null rather
		 * than an empty array.
		 */
		public Object[] getChildren(Object parentElement) {

			if (parentElement instanceof TemplateGroupeType) {
				TemplateGroupeType tg = (TemplateGroupeType) parentElement;
				return tg.getTemplate().toArray();
			}
			return null;
		}

		/**
		 * Finds the parent by a linear scan of every group's templates using equals, and returns
		 * the first group that holds a match. Anything that is not a template, or is not found,
		 * gives null.
		 */
		public Object getParent(Object element) {

			if (element instanceof TemplateType) {
				TemplateType t = (TemplateType) element;

				Iterator iterator = glt.getTemplateGroupeList().iterator();
				while (iterator.hasNext()) {
					TemplateGroupeType item = (TemplateGroupeType) iterator.next();
					Iterator templates = item.getTemplate().iterator();
					while (templates.hasNext()) {
						TemplateType tt = (TemplateType) templates.next();
						if (tt.equals(t))
							return item;
					}
				}
			}
			return null;
		}

		public boolean hasChildren(Object element) {

			if (element instanceof TemplateGroupeType) {
				TemplateGroupeType tg = (TemplateGroupeType) element;
				if (tg.getTemplate().size() > 0)
					return true;
				else
					return false;
			}
			return false;
		}

	}

	/**
	 * The controller is created here, before any widgets exist, and keeps a reference to this
	 * dialog and the shape being saved.
	 */
	public SaveShapeDialog(Shell parentShell, HaltrixShape haltrixShape) {
		super(parentShell);
		setHelpAvailable(false);

		controller = new Controller(this, haltrixShape);

	}

	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle(Messages.SaveShapeDialog_title);

		Composite area = (Composite) super.createDialogArea(parent);

		Composite container = new Composite(area, SWT.FILL);
		container.setLayout(new GridLayout(1, false));
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite composite = new Composite(container, SWT.NONE);
		// Four columns: each label spans 3 and its text field takes the 4th, so every label and
		// field pair fills exactly one row.
		composite.setLayout(new GridLayout(4, false));
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gridData.heightHint = 80;
		composite.setLayoutData(gridData);

		labelInfo = new Label(composite, SWT.NONE);
		labelInfo.setText(Messages.SaveShapeDialog_LabelName);
		labelInfo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 3, 1));

		text = new Text(composite, SWT.BORDER);
		
		GridData gridDataText = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gridDataText.widthHint = 220;
		text.setLayoutData(gridDataText);

		label_1 = new Label(composite, SWT.NONE);
		label_1.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 3, 1));
		label_1.setText(Messages.SaveShapeDialog_LabelDescription);

		text_description = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		
		GridData gridDataDescription = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gridDataDescription.heightHint = 38;
		text_description.setLayoutData(gridDataDescription);

		// The sorter and both providers are set before controller.init() runs, and the columns are
		// added after it.
		tableViewer = new TreeViewer(container, SWT.BORDER | SWT.FULL_SELECTION);
		tableViewer.setSorter(new Sorter());
		tableViewer.setLabelProvider(new TableLabelProvider());
		tableViewer.setContentProvider(new ContentProvider());

		table = tableViewer.getTree();

		table.setHeaderVisible(true);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		controller.init();

		initColumns();

		hookContextMenu();

		return area;
	}

	/**
	 * With remove-all-when-shown set, the menu is emptied and refilled by fillContextMenu each
	 * time it opens, so its actions always match the current selection.
	 */
	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				SaveShapeDialog.this.fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(tableViewer.getControl());
		tableViewer.getControl().setMenu(menu);
	}

	/**
	 * Context menu on table
	 * 
	 * @param manager
	 */
	private void fillContextMenu(IMenuManager manager) {

		// The first selected element may be null when nothing is selected. It is passed to the
		// controller as is, and the controller must still return an action for each call, because
		// setText is called on every result.
		ISelection sel = tableViewer.getSelection();
		IStructuredSelection ssel = (IStructuredSelection) sel;
		Object obj = ssel.getFirstElement();

		Action newGroupeAction = null;
		Action newTemplateAction = null;
		Action editAction = null;
		Action deleteAction = null;

		newGroupeAction = controller.newGroupeTemplate(getParentShell());
		newGroupeAction.setText(Messages.SaveShapeDialog_MenuTemplateGroup);

		newTemplateAction = controller.newTemplate(obj, getParentShell());
		newTemplateAction.setText(Messages.SaveShapeDialog_MenuTemplate);

		editAction = controller.editSelectedObject(obj, getParentShell());
		editAction.setText(Messages.SaveShapeDialog_MenuEdit);

		deleteAction = controller.deleteSelectedObject(obj, getParentShell());
		deleteAction.setText(Messages.SaveShapeDialog_MenuDelete);

		MenuManager newMenu = new MenuManager(Messages.SaveShapeDialog_MenuNew);
		newMenu.add(newGroupeAction);
		newMenu.add(newTemplateAction);

		manager.add(newMenu);
		manager.add(editAction);
		manager.add(new Separator());
		manager.add(deleteAction);
	}

	private void initColumns() {

		TreeColumn column = new TreeColumn(table, SWT.LEFT);
		column.setText(Messages.SaveShapeDialog_TableColumn_1);
		column.setWidth(200);
		column.setResizable(true);

		column = new TreeColumn(table, SWT.LEFT);
		column.setText(Messages.SaveShapeDialog_TableColumn_2);
		column.setWidth(400);
		column.setResizable(true);

	}

	@Override
	protected void okPressed() {

		if (controller.preOKpressed()) {
			controller.saveShapeTemplate(); // Save
			closeDialog();
		}

	}

	/**
	 * Sets the OK return code before closing, so the caller of open() sees the same result as a
	 * normal OK.
	 */
	protected void closeDialog() {
		setReturnCode(OK);
		close();
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected Point getInitialSize() {
		return new Point(551, 441);
	}

}
