/*
 * A property-sheet cell editor whose button opens the code pad view, rather than a dialog, and
 * hands it the wrapper given at construction.
 */
package no.valvonor.netthandel.model.property.util;

import no.valvonor.haltrix.dao.evaluate.ExtendedTypeWrapper;
import no.valvonor.netthandel.model.property.codepad.HaltrixInputView;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class HaltrixInputCellEditor extends DialogCellEditor {
	private static final Logger logger = Logger.getLogger(HaltrixInputCellEditor.class);

	ExtendedTypeWrapper extendedTypeWrapper;

	public HaltrixInputCellEditor(Composite parent, ExtendedTypeWrapper extendedTypeWrapper) {
		super(parent);
		this.extendedTypeWrapper=extendedTypeWrapper;
	}

	/**
	 * Creates the view with VIEW_CREATE so the part and its widgets exist, then loads the data,
	 * then brings the view forward with VIEW_ACTIVATE. It always returns null, which
	 * DialogCellEditor takes as no new value, because editing happens in the view. Failures are
	 * only logged.
	 */
	protected Object openDialogBox(Control cellEditorWindow) {
		// Show the code pad view and load the value into it
		try {
			String viewId="no.valvonor.netthandel.model.property.util.HaltrixInputView";

			IWorkbenchWindow w=PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			w.getActivePage().showView(viewId,null,IWorkbenchPage.VIEW_CREATE);
			IViewReference ref=w.getActivePage().findViewReference(viewId,null );
			IViewPart part =ref.getView(false);
			// The cast assumes the part registered under this id is HaltrixInputView.
			HaltrixInputView v=(HaltrixInputView)part;
			v.getData(extendedTypeWrapper);
			w.getActivePage().showView(viewId,null,IWorkbenchPage.VIEW_ACTIVATE);
		} catch (Exception exc) {
			logger.error("openDialogBox(Control)",exc);
		}
		return null;
	}

}
