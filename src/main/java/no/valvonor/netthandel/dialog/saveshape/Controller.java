/*
 * Drives the save-shape dialog. It loads the template groups through the data manager in a
 * background job and hands them to the dialog's table on the UI thread. It checks the name and the
 * template selection, and on save it marshals the current shape to XML, inserts it as a shape
 * template under the chosen template and adds a palette entry. It also builds actions that create,
 * edit and delete groups and templates through EditDialog, repeating each database change in the
 * in-memory list before refreshing the table. The list, selectedTemplate and shapeTemplateType are
 * shared between methods, so init runs first and isTemplateSelected sets selectedTemplate before
 * saveShapeTemplate reads it.
 */
package no.valvonor.netthandel.dialog.saveshape;

import java.util.Iterator;

import javax.xml.bind.JAXBElement;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.ObjectFactory;
import no.valvonor.haltrix.model.ShapeTemplateType;
import no.valvonor.haltrix.model.ShapeType;
import no.valvonor.haltrix.model.TemplateGroupeListType;
import no.valvonor.haltrix.model.TemplateGroupeType;
import no.valvonor.haltrix.model.TemplateType;
import no.valvonor.haltrix.util.ShowErrorDialog;
import no.valvonor.haltrix.util.ShowWarningDialog;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.factory.PaletteFactory;
import no.valvonor.netthandel.model.HaltrixShape;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Controller
 *
 */

public class Controller {

	/** logger */
	private static final Logger logger = Logger.getLogger(Controller.class);
	/** objectFactory */
	private ObjectFactory objectFactory = new ObjectFactory();

	/** list */
	private TemplateGroupeListType list;
	/** view */
	private SaveShapeDialog view;

	/** haltrixShape */
	private HaltrixShape haltrixShape;
	/** selectedTemplate */
	private TemplateType selectedTemplate = null;
	/**
	 * <b>Note</b><br>
	 * Content of this object will be created based on the user input.<br>
	 * <br>
	 * The model will be inserted to the Database when the user click 'OK'
	 */
	private ShapeTemplateType shapeTemplateType;

	/**
	 * Shared factory whose data manager serves every database call in this class.
	 */
	private HaltrixFactory f = HaltrixFactory.getInstance();

	/**
	 * @param view
	 * @param haltrixShape
	 */
	protected Controller(SaveShapeDialog view, HaltrixShape haltrixShape) {
		this.view = view;
		this.haltrixShape = haltrixShape;
	}

	/**
	 * Init
	 */
	protected void init() {

		// The templates are fetched off the UI thread, so the table fills in only once GetDataJob
		// finishes; as a system job it is not shown in the progress views.
		GetDataJob job = new GetDataJob();
		job.setSystem(true);
		job.schedule();

		// One empty shape template is made per init call; saveShapeTemplate fills in and inserts
		// this same object.
		shapeTemplateType = f.getDatamanager().getObjectFactory().createShapeTemplateType();

		// The name field starts with the shape's id, so the name check passes unless the user
		// clears it.
		view.text.setText(haltrixShape.getShape().getShapeid());

		// Picking any row clears an earlier error, such as the "no template selected" message set
		// by isTemplateSelected.
		view.tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				view.setErrorMessage(null);
			}
		});
		view.text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Text t = (Text)e.getSource();
				String s = t.getText();
				// This only shows the error while typing; it does not block OK, so preOKpressed
				// checks the name again.
				if (s.length() == 0) {
					view.setErrorMessage(Messages.SaveShapeDialog_MessageNoNameEntered);
				}
				else {
					view.setErrorMessage(null);
				}
			}
		});
	}

	/**
	 * Must be called before Ok is pressed.
	 * @return true if it's ok to continue
	 */
	protected boolean preOKpressed() {
		// The template is checked first; if it is missing, the name is never checked and only the
		// template message is shown.
		if (isTemplateSelected() == false) return false;
		if (isNameEntered() == false) return false;
		return true;
	}

	/**
	 * isNameEntered
	 *
	 * @return true if we have a name
	 */
	protected boolean isNameEntered() {
		// Only the length is tested, so a name made of spaces counts as entered.
		if (view.text.getText().length() > 0) return true;
		return false;
	}

	/**
	 * isTemplateSelected
	 *
	 * @return true if exactly one template is selected
	 */
	protected boolean isTemplateSelected() {
		// Reset on each call so a template chosen in an earlier call does not carry over.
		selectedTemplate = null;
		ISelection selection = view.tableViewer.getSelection();
		// The cast assumes the viewer always returns a structured selection.
		IStructuredSelection sselection = (IStructuredSelection)selection;
		// Two selected rows, or one selected group row (a TemplateGroupeType, not a TemplateType),
		// both fall through to the error below.
		if (sselection.size() == 1) {
			Object obj = sselection.getFirstElement();
			if (obj instanceof TemplateType) {
				selectedTemplate = (TemplateType)obj;
				return true;
			}
		}
		// Reaching this point means no single template was found, so the condition always holds
		// and the message is set.
		if (selectedTemplate == null) {
			view.setErrorMessage(Messages.SaveShapeDialog_MessageNoTemplateSelected);
			return false;
		}
		return false;
	}

	/**
	 * Save selected ShapeTemplate to database. <br>
	 * And add an entry to the palette.
	 */
	protected void saveShapeTemplate() {

		try {

			IDatamanager m = f.getDatamanager();
			ObjectFactory o = m.getObjectFactory();
			ShapeType shapeType = haltrixShape.getShape();
			// The shape is wrapped in a JAXB element so that marshall has a root element to write.
			JAXBElement<ShapeType> theElement = o.createShape(shapeType);

			String xml = m.marshall(theElement);

			shapeTemplateType.setXml(xml);
			// Both foreign keys come from the chosen template: its own database id and the id of
			// its group.
			shapeTemplateType.setFkDatabaseIDTemplate(selectedTemplate.getDatabaseID());
			shapeTemplateType.setFkDatabaseIDTemplateGroupe(selectedTemplate.getFkDatabaseIDTemplateGroupe());
			shapeTemplateType.setName(view.text.getText());
			shapeTemplateType.setDescription(view.text_description.getText());

			// The insert runs before the palette entry, so the palette only gains an entry when
			// the insert did not throw.
			f.getDatamanager().insertShapeTemplate(shapeTemplateType);

			PaletteFactory pf = PaletteFactory.getInstance();
			pf.addPaletteEntry(selectedTemplate, shapeTemplateType);

		} catch (Exception exc)
	      {
	    	  // Any failure, including marshalling, ends here and is shown to the user; nothing is
	    	  // rethrown, so the caller cannot tell that the save failed.
	    	  new ShowErrorDialog(exc).doIt();
	      }
	}

	/**
	 *
	 * GetDataJob
	 *
	 */
	private class GetDataJob extends Job {

		public GetDataJob() {
			super("Get templates");
		}

		/**
		 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
		 */
		protected IStatus run(IProgressMonitor monitor) {

			// Runs on a worker thread and stores the result in the shared list field. On a
			// DatamanagerException it only logs and returns cancel, leaving list unloaded and the
			// table empty.
			try {
				monitor.beginTask("Get data ...", IProgressMonitor.UNKNOWN);
				IDatamanager m = f.getDatamanager();
				list = m.getTemplateGroupeListType();

				monitor.done();
				// The new list reaches the viewer only through refreshTree, which moves the call
				// onto the UI thread.
				refreshTree();
				return Status.OK_STATUS;

			} catch (Datamanager.DatamanagerException e) {
				if (logger.isInfoEnabled()) logger.info("run(IProgressMonitor) - DatamanagerException e=" + e); //$NON-NLS-1$
				return Status.CANCEL_STATUS;
			}
		}
	}

	/**
	 * refreshTree
	 *
	 */
	private void refreshTree() {
		Display display = PlatformUI.getWorkbench().getDisplay();
		// SWT widgets may only be touched on the UI thread; syncExec makes the calling thread wait
		// until the viewer has taken the list.
		display.syncExec(new Runnable() {
			public void run() {
				view.tableViewer.setInput(list);
			}
		});
	}

	/**
	 * newGroupeTemplate
	 *
	 * @param shell
	 * @return an action
	 */
	protected Action newGroupeTemplate(final Shell shell) {

		// The new group starts with an empty name and description, so EditDialog opens blank, and
		// nothing is stored if the user cancels.
		Action a = new Action() {
			public void run() {

				TemplateGroupeType obj = objectFactory.createTemplateGroupeType();
				obj.setName(""); //$NON-NLS-1$
				obj.setDescription(""); //$NON-NLS-1$

				EditDialog dlg = new EditDialog(shell, obj);

				if (dlg.open() == Window.OK) {

					try {
						// The object returned by the insert replaces the edited one, and that
						// returned object is what goes into the list.
						obj = f.getDatamanager().insertTemplateGroupeType(obj);
						list.getTemplateGroupeList().add(obj); // So we shall be in sync with the DB
						refreshTree();
					} catch (Datamanager.DatamanagerException exc)
			          {
						new ShowErrorDialog(exc).doIt();
			          }
				}
			}
		};
		return a;
	}

	/**
	 * newTemplate
	 *
	 * @param selectedObject
	 * @param shell
	 * @return an action
	 */
	protected Action newTemplate(final Object selectedObject, final Shell shell) {

		Action a = new Action() {
			public void run() {

				TemplateType obj = objectFactory.createTemplateType();
				obj.setName(""); //$NON-NLS-1$
				obj.setDescription(""); //$NON-NLS-1$

				// selectedObject may be a group or a template; a template is resolved to its
				// owning group, so the new template joins the same group as the selected one.
				TemplateGroupeType gt = getTemplateGroupeType(selectedObject);
				int fk_id = gt.getDatabaseID();
				obj.setFkDatabaseIDTemplateGroupe(fk_id);

				EditDialog dlg = new EditDialog(shell, obj);

				if (dlg.open() == Window.OK) {

					try {

						obj = f.getDatamanager().insertTemplateType(obj);
						gt.getTemplate().add(obj); // So we shall be in sync with the DB
						refreshTree();

					} catch (Datamanager.DatamanagerException exc)
			          {
						new ShowErrorDialog(exc).doIt();
			          }
				}
			}
		};
		return a;
	}

	/**
	 * deleteSelectedObject
	 *
	 * @param selectedObject
	 * @param shell
	 * @return an action
	 */
	protected Action deleteSelectedObject(final Object selectedObject, final Shell shell) {

		Action a = new Action() {
			public void run() {

				try {

					if (selectedObject instanceof TemplateGroupeType) {

						TemplateGroupeType tg = (TemplateGroupeType)selectedObject;

						// A group that still holds templates is refused with a warning, and
						// nothing is deleted.
						if (tg.getTemplate().size() > 0) {

							String msg = Messages.SaveShapeDialog_MessageCantDeleteGroup;
							new ShowWarningDialog(msg).doIt();
							return;
						}

						f.getDatamanager().deleteTemplateGroupeType(tg);
						list.getTemplateGroupeList().remove(tg); // So we shall be in sync with the DB

					} else if (selectedObject instanceof TemplateType) {

						TemplateType t = (TemplateType)selectedObject;

						// The database delete comes first; the owning group is then found in
						// memory by an equals match and the template is removed from it.
						f.getDatamanager().deleteTemplateType(t);

						TemplateGroupeType tg = getTemplateGroupeType(t);
						tg.getTemplate().remove(t); // So we shall be in sync with the DB
					}

					refreshTree();

				} catch (Datamanager.DatamanagerException exc)
		          {
					new ShowErrorDialog(exc).doIt();
		          }
			}
		};
		return a;
	}

	/**
	 * editSelectedObject
	 *
	 * @param selectedObject
	 * @param shell
	 * @return an action
	 */
	protected Action editSelectedObject(final Object selectedObject, final Shell shell) {

		Action a = new Action() {
			public void run() {

				// On OK, EditDialog writes the new name and description straight into
				// selectedObject, so the tree's objects already hold the change and the update
				// calls persist it.
				EditDialog dlg = new EditDialog(shell, selectedObject);

				if (dlg.open() == Window.OK) {

					try {

						IDatamanager m = f.getDatamanager();

						if (selectedObject instanceof TemplateGroupeType) {

							TemplateGroupeType tg = (TemplateGroupeType)selectedObject;
							tg = m.updateTemplateGroupeType(tg);

						} else if (selectedObject instanceof TemplateType) {

							TemplateType t = (TemplateType)selectedObject;
							t = m.updateTemplateType(t);
						}

						refreshTree();

					} catch (Datamanager.DatamanagerException exc)
			          {
						new ShowErrorDialog(exc).doIt();
			          }
				}
			}
		};
		return a;
	}

	/**
	 * find the TemplateGroupeType for the given TemplateType
	 *
	 * @param obj (should be a TemplateType)
	 * @return TemplateGroupeType
	 */
	private TemplateGroupeType getTemplateGroupeType(Object obj) {

		// A group is returned as it is, so callers may pass either kind of object.
		if (obj instanceof TemplateGroupeType) {
			return (TemplateGroupeType)obj;
		}

		TemplateType templateType = (TemplateType)obj;

		// Scans every group and each of its templates; the first group holding an equal template
		// wins.
		for (Iterator iterator = list.getTemplateGroupeList().iterator(); iterator.hasNext();) {
			TemplateGroupeType item = (TemplateGroupeType)iterator.next();

			Iterator iterator1 = item.getTemplate().iterator();
			while (iterator1.hasNext()) {
				TemplateType tt = (TemplateType)iterator1.next();

				if (tt.equals(templateType)) {
					return item;
				}
			}
		}
		if (logger.isInfoEnabled()) logger.info("getTemplateGroupeType(Object) - Uhps .. Can't find a template group for this object. This is not good..."); //$NON-NLS-1$

		// Returned when no group holds the template, after the message above is logged.
		return null;
	}

}
