/*
 * Creates connections in two steps: when a drag starts on an output terminal, a ConnectionCommand
 * is made and stored as the request's start command; when it ends on an input terminal, that same
 * command object gets its target and is returned for execution. The command builds a data-model
 * ConnectionType and a Wire and adds or removes both together.
 */
package no.valvonor.netthandel.edit;

import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.ConnectionType;
import no.valvonor.haltrix.model.DiagramType;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.model.Wire;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * Connects an output terminal of one shape to an input terminal of another (administrator only).
 * Reconnecting is not supported.
 */
public class LogicNodeEditPolicy extends GraphicalNodeEditPolicy {

	@Override
	protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
		if (!HaltrixFactory.getInstance().isADMINISTRATOR()) {
			return null;
		}
		// A null anchor means no source terminal was found for the request, so no connection
		// starts.
		ConnectionAnchor anchor = getShapeEditPart().getSourceConnectionAnchor(request);
		if (anchor == null) {
			return null;
		}
		ConnectionCommand command = new ConnectionCommand();
		command.source = getShape();
		command.sourceTerminal = getShapeEditPart().mapConnectionAnchorToTerminal(anchor);
		request.setStartCommand(command);
		return command;
	}

	@Override
	protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
		// Completion only continues a start that this policy type made.
		if (!(request.getStartCommand() instanceof ConnectionCommand)) {
			return null;
		}
		ConnectionAnchor anchor = getShapeEditPart().getTargetConnectionAnchor(request);
		if (anchor == null) {
			return null;
		}
		ConnectionCommand command = (ConnectionCommand) request.getStartCommand();
		command.target = getShape();
		command.targetTerminal = getShapeEditPart().mapConnectionAnchorToTerminal(anchor);
		return command;
	}

	/**
	 * Returning null for both reconnect requests disables moving the ends of an existing wire.
	 */
	@Override
	protected Command getReconnectSourceCommand(ReconnectRequest request) {
		return null;
	}

	@Override
	protected Command getReconnectTargetCommand(ReconnectRequest request) {
		return null;
	}

	protected ShapeEditPart getShapeEditPart() {
		return (ShapeEditPart) getHost();
	}

	protected HaltrixShape getShape() {
		return (HaltrixShape) getHost().getModel();
	}

	/**
	 * Adds the connection to the diagram and wires the two shapes, as ComposerBase.connect does.
	 */
	static class ConnectionCommand extends Command {
		/**
		 * Filled in directly by the policy across the two steps rather than through setters.
		 */
		HaltrixShape source, target;
		String sourceTerminal, targetTerminal;
		private ConnectionType connection;
		private Wire wire;

		public ConnectionCommand() {
			super("Connection");
		}

		@Override
		public boolean canExecute() {
			// Rejects an unfinished request and a wire from a shape to itself.
			if (source == null || target == null || source == target) {
				return false;
			}
			if (sourceTerminal == null || targetTerminal == null) {
				return false;
			}
			// an input terminal takes one wire only
			for (Object obj : target.getTargetConnections()) {
				// For example, if the target already has a wire ending at terminal "A", a second
				// wire to "A" is refused.
				if (targetTerminal.equals(((Wire) obj).getTargetTerminal())) {
					return false;
				}
			}
			return true;
		}

		@Override
		public void execute() {
			IDatamanager d = HaltrixFactory.getInstance().getDatamanager();
			connection = d.getObjectFactory().createConnectionType();
			connection.setConnectionid("");
			connection.setShapeSourceId(source.getShape().getShapeid());
			connection.setShapeTargetId(target.getShape().getShapeid());
			connection.setTerminalSourceId(sourceTerminal);
			connection.setTerminalTargetId(targetTerminal);

			DiagramType diagramType = source.getParentDiagram().getDiagram();
			// The diagram's connections container is created on first use.
			if (diagramType.getConnections() == null) {
				diagramType.setConnections(d.getObjectFactory().createConnectionsType());
			}

			wire = new Wire();
			wire.setSource(source);
			wire.setSourceTerminal(sourceTerminal);
			wire.setTarget(target);
			wire.setTargetTerminal(targetTerminal);
			// The first run shares redo's steps, and redo reuses the connection and wire built
			// once here, so undo and redo always move the same two objects.
			redo();
		}

		@Override
		public void redo() {
			source.getParentDiagram().getDiagram().getConnections().getConnection().add(connection);
			source.connectOutput(wire);
			target.connectInput(wire);
		}

		@Override
		public void undo() {
			// Undo reverses the three steps of redo.
			source.getParentDiagram().getDiagram().getConnections().getConnection().remove(connection);
			source.disconnectOutput(wire);
			target.disconnectInput(wire);
		}
	}
}
