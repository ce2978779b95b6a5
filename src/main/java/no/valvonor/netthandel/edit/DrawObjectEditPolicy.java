/*
 * Turns two string-typed GEF requests into an undoable command that moves the host's draw object
 * to the front or back of the drawing order, and passes every other request to the parent policy.
 * The command records the object's draw index before moving it. Undo applies the opposite move,
 * and redo reruns execute.
 */
package no.valvonor.netthandel.edit;

import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.model.HaltrixDrawObject;

import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;

public class DrawObjectEditPolicy extends HaltrixElementEditPolicy {

    private static final String BRING_TO_FRONT_REQUEST = "Bring to front";
    private static final String SEND_TO_BACK_REQUEST = "Send to back";

    //  Reorder types: 1 = bring to front, 2 = send to back
    @Override
    public Command getCommand(Request request) {
        // Request types are compared by exact string equality, so a request whose type differs in
        // case or spacing falls through to the parent policy.
        if (BRING_TO_FRONT_REQUEST.equals(request.getType())) {
            return getReorderCommand(1);
        }
        if (SEND_TO_BACK_REQUEST.equals(request.getType())) {
            return getReorderCommand(2);
        }

        return super.getCommand(request);
    }

    protected Command getReorderCommand(int type) {
        HaltrixDrawObject obj = (HaltrixDrawObject)getHost().getModel();
        ReorderCommand command = new ReorderCommand(type,obj);
        return command;
    }

    static class ReorderCommand extends Command {
        private HaltrixDrawObject drawObject;
        private int type;
        private int drawIndex;
        public ReorderCommand(int type, HaltrixDrawObject obj) {
            // Any type other than 1 gets the send-to-back label, which matches the else branch in
            // execute and undo.
            super(type == 1 ? Messages.ReorderDrawObjectsAction_BringToFront_ActionLabelText :
                Messages.ReorderDrawObjectsAction_SendToBack_ActionLabelText);
            this.drawObject = obj;
            this.type=type;
        }

        @Override
        public void execute() {
            // This is recaptured on every execute, including through redo, so undo always compares
            // against the index from just before the latest move.
            drawIndex = drawObject.getDrawIndex();
            if (type == 1) {
                drawObject.bringToFront();
            }
            else {
                drawObject.sendToBack();
            }
        }

        @Override
        public void undo() {
            if (drawObject.getDrawIndex() == drawIndex) {
                return; // execute did not move the object
            }
            if (type == 1) {
                drawObject.sendToBack();
            }
            else {
                drawObject.bringToFront();
            }
        }

        @Override
        public void redo() {
            // Redo goes through execute so that drawIndex is refreshed before the move is
            // repeated.
            execute();
        }

    }

}
