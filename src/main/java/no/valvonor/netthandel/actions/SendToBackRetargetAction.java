/*
 * Retarget action for "Send to back": it carries the id and label, and the active part supplies
 * the handler that performs it.
 */
package no.valvonor.netthandel.actions;

import no.valvonor.netthandel.Messages;

import org.eclipse.ui.actions.RetargetAction;

public class SendToBackRetargetAction extends RetargetAction {			
	
	public SendToBackRetargetAction() { 		
		super("Send to back", Messages.ReorderDrawObjectsAction_SendToBack_ActionLabelText);
		setToolTipText(Messages.ReorderDrawObjectsAction_SendToBack_ActionTooltipText);
	}
}
