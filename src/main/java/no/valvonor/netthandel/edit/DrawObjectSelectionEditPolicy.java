package no.valvonor.netthandel.edit;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.editpolicies.SelectionEditPolicy;

/**
 * Draws no selection feedback of its own and hands selection requests to the host's parent. Other
 * requests are not claimed.
 */
public class DrawObjectSelectionEditPolicy
        extends
            SelectionEditPolicy {

    protected void hideSelection() {
    }

    protected void showSelection() {
    }
    
    /**
     * Returns the host's parent editpart for selection requests.
     * @param request the request object
     * @return the target editpart, or null for other requests
     */
    public EditPart getTargetEditPart(Request request) {
        if (RequestConstants.REQ_SELECTION.equals(request.getType()))
            return getHost().getParent(); // the host's parent will
                                          // be selected instead
        return null;
    }
}
