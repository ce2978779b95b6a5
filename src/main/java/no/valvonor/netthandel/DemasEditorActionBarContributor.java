/*
 * Supplies the diagram editor's toolbar and global actions. It registers retarget actions for
 * undo, redo, delete, send to back and zoom, and declares copy, paste, print and select all as
 * global action keys. It then fills the toolbar: the editing buttons appear only when
 * HaltrixFactory reports an administrator, while the zoom buttons and the zoom combo appear for
 * every user.
 */
package no.valvonor.netthandel;

import no.valvonor.netthandel.actions.ReorderDrawObjectsAction;
import no.valvonor.netthandel.actions.SendToBackRetargetAction;
import no.valvonor.netthandel.factory.HaltrixFactory;

import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gef.ui.actions.DeleteRetargetAction;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.RedoRetargetAction;
import org.eclipse.gef.ui.actions.UndoRetargetAction;
import org.eclipse.gef.ui.actions.ZoomComboContributionItem;
import org.eclipse.gef.ui.actions.ZoomInRetargetAction;
import org.eclipse.gef.ui.actions.ZoomOutRetargetAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Verktøylinja til diagrameditoren. Zoom for alle, redigering bare for administrator.
 */
public class DemasEditorActionBarContributor extends ActionBarContributor {

	@Override
	protected void buildActions() {
		// Each id that contributeToToolBar later looks up with getAction has to be registered here
		// first, since getAction reads only from the actions added in this method.
		addRetargetAction(new UndoRetargetAction());
		addRetargetAction(new RedoRetargetAction());
		addRetargetAction(new DeleteRetargetAction());
		addRetargetAction(new SendToBackRetargetAction());
		addRetargetAction(new ZoomInRetargetAction());
		addRetargetAction(new ZoomOutRetargetAction());
	}

	@Override
	protected void declareGlobalActionKeys() {
		// These ids get no toolbar button; declaring them lets the active editor's own actions
		// handle the workbench Copy, Paste, Print and Select All commands.
		addGlobalActionKey(ActionFactory.COPY.getId());
		addGlobalActionKey(ActionFactory.PASTE.getId());
		addGlobalActionKey(ActionFactory.PRINT.getId());
		addGlobalActionKey(ActionFactory.SELECT_ALL.getId());
	}

	@Override
	public void contributeToToolBar(IToolBarManager toolBarManager) {
		// The administrator check runs when the toolbar is built. For other users, the undo, redo,
		// delete and send-to-back buttons and their separator are left out entirely.
		if (HaltrixFactory.getInstance().isADMINISTRATOR()) {
			toolBarManager.add(getAction(ActionFactory.UNDO.getId()));
			toolBarManager.add(getAction(ActionFactory.REDO.getId()));
			toolBarManager.add(getAction(ActionFactory.DELETE.getId()));
			toolBarManager.add(getAction(ReorderDrawObjectsAction.SEND_TO_BACK));
			toolBarManager.add(new Separator());
		}
		toolBarManager.add(getAction(GEFActionConstants.ZOOM_IN));
		toolBarManager.add(getAction(GEFActionConstants.ZOOM_OUT));
		// The zoom combo is created fresh for the page instead of being taken from the registry,
		// so it needs no entry in buildActions.
		toolBarManager.add(new ZoomComboContributionItem(getPage()));
	}
}
