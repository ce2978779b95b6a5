/*
 * Edit policy that answers the custom Shape_Config_Request with a command that does nothing and
 * hands every other request to ComponentEditPolicy. Returning a non-null command lets such a
 * request be treated as executable without changing the model.
 */
package no.valvonor.netthandel.edit;

import org.apache.log4j.Logger;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;

public class ShapeEditPolicy
  extends ComponentEditPolicy {
    private static final Logger logger = Logger.getLogger(ShapeEditPolicy.class);

    /**
     * Request type checked by getCommand; it is compared by string equality with the request's
     * type.
     */
    public static final String SHAPE_CONFIG_REQUEST = "Shape_Config_Request";


    /** Creates a new instance of ShapeEditPolicy. */
    public ShapeEditPolicy() {
    }

    /**
     * @see org.eclipse.gef.editpolicies.GraphicalEditPolicy#getCommand(org.eclipse.gef.Request)
     */
    @Override
    public Command getCommand(Request request) {
        if (SHAPE_CONFIG_REQUEST.equals(request.getType())) {
            return new DummyCommand();
        }
        return super.getCommand(request);
    }

    /**
     * Command with the label "dummy" whose execute and undo change nothing; redo runs execute and
     * so also does nothing.
     */
    static class DummyCommand
      extends Command {

        public DummyCommand() {
            super("dummy");
        }

        @Override
        public void execute() {
            // NOP
        }

        @Override
        public void undo() {
            // NOP
        }

        @Override
        public void redo() {
            this.execute();
        }
    }
}
