/*
 * Deletes shapes from a diagram and draw objects from their container, for administrators only.
 * The delete command records the child's index and, for a shape, detaches its wires and the
 * diagram's connection entries that name it, so undo can put the child back at the same index and
 * restore both. Errors from the factory are logged, not rethrown.
 */
package no.valvonor.netthandel.edit;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.ConnectionType;
import no.valvonor.haltrix.model.DiagramType;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.HaltrixDiagram;
import no.valvonor.netthandel.model.HaltrixDrawObject;
import no.valvonor.netthandel.model.HaltrixDrawObjectShapeRef;
import no.valvonor.netthandel.model.HaltrixDrawObjects;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.model.HaltrixSubpart;
import no.valvonor.netthandel.model.Wire;

import org.apache.log4j.Logger;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Component policy for all Haltrix elements: delete (only for the administrator).
 * It extends ShapeEditPolicy so that shapes answer the shape configuration request.
 */
public class HaltrixElementEditPolicy extends ShapeEditPolicy {
	private static final Logger logger = Logger.getLogger(HaltrixElementEditPolicy.class);

	@Override
	protected Command createDeleteCommand(GroupRequest request) {
		if (!HaltrixFactory.getInstance().isADMINISTRATOR()) {
			return null;
		}
		// The parent model comes from the host's parent edit part, so the host must be attached to
		// one.
		Object parent = getHost().getParent().getModel();
		Object child = getHost().getModel();
		return new DeleteCommand(parent, child);
	}

	/**
	 * Removes a shape from its diagram or a draw object from its shape.
	 * The connections of a removed shape are removed too.
	 */
	static class DeleteCommand extends Command {
		private Object parent;
		private Object child;
		/**
		 * Position of the child in its parent at deletion; stays -1 until execute runs.
		 */
		private int index = -1;
		private List<Wire> wires = new ArrayList<Wire>();
		private List<ConnectionType> connections = new ArrayList<ConnectionType>();

		public DeleteCommand(Object parent, Object child) {
			super("Delete");
			this.parent = parent;
			this.child = child;
		}

		@Override
		public boolean canExecute() {
			if (parent instanceof HaltrixDiagram && child instanceof HaltrixShape) {
				return true;
			}
			// HaltrixFactory cannot remove shape references from the data model
			if ((parent instanceof HaltrixShape || parent instanceof HaltrixDrawObjects)
					&& child instanceof HaltrixDrawObject && !(child instanceof HaltrixDrawObjectShapeRef)) {
				return true;
			}
			return false;
		}

		@Override
		public void execute() {
			// Taken before removal, since afterwards the child is no longer in the list; the
			// parent must be a HaltrixSubpart here.
			index = ((HaltrixSubpart) parent).getChildren().indexOf(child);
			if (child instanceof HaltrixShape) {
				// Wires are detached first, while the shape is still in its diagram.
				detachConnections((HaltrixShape) child);
			}
			try {
				HaltrixFactory.getInstance().removeObject(parent, child);
			} catch (Exception exc) {
				logger.error("execute()", exc);
			}
		}

		@Override
		public void undo() {
			// draw objects are added to their shape
			Object p = parent;
			// A draw object deleted from a HaltrixDrawObjects container is restored on that
			// container's parent shape, at the saved index.
			if (p instanceof HaltrixDrawObjects) {
				p = ((HaltrixDrawObjects) p).getParentShape();
			}
			try {
				HaltrixFactory.getInstance().addObject(p, child, Integer.valueOf(index));
			} catch (Exception exc) {
				logger.error("undo()", exc);
			}
			if (child instanceof HaltrixShape) {
				reattachConnections((HaltrixShape) child);
			}
		}

		private void detachConnections(HaltrixShape shape) {
			for (Object obj : shape.getConnections()) {
				Wire w = (Wire) obj;
				// Each wire is removed from both of its ends and kept for undo.
				w.getSource().disconnectOutput(w);
				w.getTarget().disconnectInput(w);
				wires.add(w);
			}
			DiagramType diagram = shape.getParentDiagram().getDiagram();
			if (diagram.getConnections() == null) {
				return;
			}
			String shapeid = shape.getShape().getShapeid();
			// Entries naming the shape id at either end are collected first and removed afterwards
			// in one call, so the list is not changed while it is being iterated.
			for (ConnectionType con : diagram.getConnections().getConnection()) {
				if (shapeid.equals(con.getShapeSourceId()) || shapeid.equals(con.getShapeTargetId())) {
					connections.add(con);
				}
			}
			diagram.getConnections().getConnection().removeAll(connections);
		}

		private void reattachConnections(HaltrixShape shape) {
			for (Wire w : wires) {
				w.getSource().connectOutput(w);
				w.getTarget().connectInput(w);
			}
			// Clearing both lists means a redo, which in GEF runs execute again, collects them
			// afresh without duplicates.
			wires.clear();
			if (!connections.isEmpty()) {
				shape.getParentDiagram().getDiagram().getConnections().getConnection().addAll(connections);
				connections.clear();
			}
		}
	}
}
