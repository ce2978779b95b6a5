/*
 * Holds a shape figure's terminals: a name-to-anchor map for lookup both ways, plus separate input
 * and output lists that decide which anchors a connection may start from or end at, chosen by
 * nearest distance.
 */
package no.valvonor.netthandel.figures;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.geometry.Point;

/**
 * A figure with named connection anchors (the terminals of a shape).
 */
public class NodeFigure extends Figure {

	protected Hashtable<String, ConnectionAnchor> connectionAnchors = new Hashtable<String, ConnectionAnchor>(7);
	protected Vector<ConnectionAnchor> inputConnectionAnchors = new Vector<ConnectionAnchor>(2, 2);
	protected Vector<ConnectionAnchor> outputConnectionAnchors = new Vector<ConnectionAnchor>(2, 2);

	public ConnectionAnchor getConnectionAnchor(String terminal) {
		if (terminal == null)
			return null;
		return connectionAnchors.get(terminal);
	}

	/**
	 * Linear search of the map; returns null when the anchor is not registered.
	 */
	public String getConnectionAnchorName(ConnectionAnchor c) {
		Enumeration<String> keys = connectionAnchors.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			if (connectionAnchors.get(key).equals(c))
				return key;
		}
		return null;
	}

	public ConnectionAnchor getSourceConnectionAnchorAt(Point p) {
		return getClosestAnchor(outputConnectionAnchors, p);
	}

	public ConnectionAnchor getTargetConnectionAnchorAt(Point p) {
		return getClosestAnchor(inputConnectionAnchors, p);
	}

	/**
	 * Squared distances avoid a square root and keep the same order; strict less-than keeps the
	 * first of equally near anchors, and an empty list gives null.
	 */
	private ConnectionAnchor getClosestAnchor(Vector<ConnectionAnchor> anchors, Point p) {
		ConnectionAnchor closest = null;
		long min = Long.MAX_VALUE;
		for (ConnectionAnchor c : anchors) {
			long d = p.getDistance2(c.getLocation(null));
			if (d < min) {
				min = d;
				closest = c;
			}
		}
		return closest;
	}
}
