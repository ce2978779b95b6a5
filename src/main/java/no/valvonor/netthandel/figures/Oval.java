/*
 * Fills and outlines an oval inside the figure's bounds inset by one unit on every side; for
 * example, bounds (10, 10, 50, 30) give an oval within (11, 11, 48, 28).
 */
package no.valvonor.netthandel.figures;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public class Oval extends Shape {

    protected void fillShape (Graphics graphics) {
        Rectangle rect = getBounds().getCopy();
        rect.crop(new Insets(1,1,1,1));
        graphics.fillOval(rect);
    }

    protected void outlineShape (Graphics graphics) {
        Rectangle rect = getBounds().getCopy();
        rect.crop(new Insets(1,1,1,1));
        graphics.drawOval(rect);
    }
}
