/*
 * Places a terminal at a fixed offset inside its owner figure and notifies listeners only when
 * that offset changes.
 */
package no.valvonor.netthandel.figures;

import org.eclipse.draw2d.AbstractConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * An anchor at a fixed offset (x, y) from the top left corner of its owner.
 */
public class FixedConnectionAnchor extends AbstractConnectionAnchor {

	private int x = 0;
	private int y = 0;

	public FixedConnectionAnchor(IFigure owner) {
		super(owner);
	}

	public Point getLocation(Point reference) {
		Rectangle r = getOwner().getBounds();
		// With owner bounds starting at (40, 10) and offsets (5, 8), the point is (45, 18) before
		// it is translated to absolute coordinates; the reference argument is ignored.
		Point p = new Point(r.x + x, r.y + y);
		getOwner().translateToAbsolute(p);
		return p;
	}

	public Point getReferencePoint() {
		return getLocation(null);
	}

	public void setX(Integer x) {
		// Null counts as 0.
		int value = x == null ? 0 : x.intValue();
		if (this.x != value) {
			this.x = value;
			fireAnchorMoved();
		}
	}

	public void setY(Integer y) {
		int value = y == null ? 0 : y.intValue();
		if (this.y != value) {
			this.y = value;
			fireAnchorMoved();
		}
	}
}
