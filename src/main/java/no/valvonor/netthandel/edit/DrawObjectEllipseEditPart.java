/*
 * Draws an ellipse draw object as a draw2d Ellipse. refreshVisuals builds a value path for each
 * attribute and reads the values through the HaltrixFactory singleton. Geometry and visibility
 * come from the ellipse, while line and fill formatting come from the parent shape. If a read
 * fails, the error is logged and the figure is left as it was. Changes to any property in
 * catchThese trigger a refresh; the lock and drag properties are handled by the superclass.
 */
package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.evaluator.EvaluatorException;
import no.valvonor.haltrix.model.ColorType;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.HaltrixDrawObjectEllipse;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.model.property.HaltrixDrawObjectEllipsePropertySource;
import no.valvonor.netthandel.model.property.HaltrixFillFormatPropertySource;
import no.valvonor.netthandel.model.property.HaltrixLineFormatPropertySource;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.Ellipse;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

public class DrawObjectEllipseEditPart extends DrawObjectEditPart {

    private static final Logger logger = Logger.getLogger(DrawObjectEllipseEditPart.class);

    /**
     * These property names mix ellipse, line-format and fill-format names; the check is by name
     * only, so any event with a matching name triggers refreshVisuals.
     */
    private static List<String> catchThese = new ArrayList<>();

    static {
        catchThese.add(HaltrixDrawObjectEllipsePropertySource.ID);
        catchThese.add(HaltrixDrawObjectEllipsePropertySource.X);
        catchThese.add(HaltrixDrawObjectEllipsePropertySource.Y);
        catchThese.add(HaltrixDrawObjectEllipsePropertySource.Height);
        catchThese.add(HaltrixDrawObjectEllipsePropertySource.Width);
        catchThese.add(HaltrixDrawObjectEllipsePropertySource.IsVisible);
        catchThese.add(HaltrixLineFormatPropertySource.Cap);
        catchThese.add(HaltrixLineFormatPropertySource.Color);
        catchThese.add(HaltrixLineFormatPropertySource.Join);
        catchThese.add(HaltrixLineFormatPropertySource.Style);
        catchThese.add(HaltrixLineFormatPropertySource.Width);
        catchThese.add(HaltrixFillFormatPropertySource.Alpha);
        catchThese.add(HaltrixFillFormatPropertySource.Color);
        catchThese.add(HaltrixFillFormatPropertySource.DoFill);
    }

    @Override
    protected IFigure createFigure() {
        IFigure figure = new Ellipse();
        return figure;
    }

    @Override
    protected void refreshVisuals() {

        Ellipse figure = (Ellipse)getFigure();
        HaltrixDrawObjectEllipse model = (HaltrixDrawObjectEllipse)getModel();

        String oid_ellipse = model.getOID();
        // Paths join the OID and property names with "*"; for an ellipse OID of E1 the width path
        // is "E1*Width".
        String oid_ellipse_isvisible = oid_ellipse + "*" + "IsVisible";
        String oid_ellipse_width = oid_ellipse + "*" + "Width";
        String oid_ellipse_height = oid_ellipse + "*" + "Height";
        String oid_ellipse_center_x = oid_ellipse + "*" + "X";
        String oid_ellipse_center_y = oid_ellipse + "*" + "Y";
        String oid_ellipse_code = oid_ellipse + "*" + "Code";

        // Line and fill format are read from the parent shape, so every draw object in a shape
        // gets the same line and fill settings.
        HaltrixShape shape = model.getParentDrawObjects().getParentShape();
        String oid_shape = shape.getOID();
        String oid_shape_lineformat = oid_shape + "*" + "LineFormat";
        String oid_shape_lineformat_cap = oid_shape_lineformat + "*" + "Cap";
        String oid_shape_lineformat_color = oid_shape_lineformat + "*" + "Color";
        String oid_shape_lineformat_join = oid_shape_lineformat + "*" + "Join";
        String oid_shape_lineformat_style = oid_shape_lineformat + "*" + "Style";
        String oid_shape_lineformat_width = oid_shape_lineformat + "*" + "Width";

        String oid_shape_fillformat = oid_shape + "*" + "FillFormat";
        String oid_shape_fillformat_dofill = oid_shape_fillformat + "*" + "DoFill";
        String oid_shape_fillformat_alpha = oid_shape_fillformat + "*" + "Alpha";
        String oid_shape_fillformat_color = oid_shape_fillformat + "*" + "Color";

        Boolean isVisible = null;
        Integer height = null;
        Integer width = null;

        Integer x = null;
        Integer y = null;

        Integer line_cap = null;
        Integer line_join = null;
        Integer line_style = null;
        Double line_width = null;
        ColorType line_color = null;

        Integer fill_alpha = null;
        Boolean fill_dofill = null;
        ColorType fill_color = null;

        // All reads happen before any change to the figure, so a failure part-way leaves the
        // figure untouched.
        try {
            HaltrixFactory f = HaltrixFactory.getInstance();
            isVisible = (Boolean)f.getValue(oid_ellipse_isvisible, Boolean.class);
            height = (Integer)f.getValue(oid_ellipse_height, Integer.class);
            width = (Integer)f.getValue(oid_ellipse_width, Integer.class);

            x = (Integer)f.getValue(oid_ellipse_center_x, Integer.class);
            y = (Integer)f.getValue(oid_ellipse_center_y, Integer.class);

            line_cap = (Integer)f.getValue(oid_shape_lineformat_cap, Integer.class);
            line_join = (Integer)f.getValue(oid_shape_lineformat_join, Integer.class);
            line_style = (Integer)f.getValue(oid_shape_lineformat_style, Integer.class);
            line_width = (Double)f.getValue(oid_shape_lineformat_width, Double.class);
            line_color = (ColorType)f.getValue(oid_shape_lineformat_color, ColorType.class);

            fill_alpha = (Integer)f.getValue(oid_shape_fillformat_alpha, Integer.class);
            fill_dofill = (Boolean)f.getValue(oid_shape_fillformat_dofill, Boolean.class);
            fill_color = (ColorType)f.getValue(oid_shape_fillformat_color, ColorType.class);
        }
        catch(Datamanager.DatamanagerException exc) {
            logger.error("refreshVisuals()", exc);
            return;
        }
        catch(EvaluatorException exc) {
            logger.error("refreshVisuals()", exc);
            return;
        }

        // The Boolean is unboxed here, so the factory must return a non-null value or a
        // NullPointerException is thrown; the same applies to the values used below.
        figure.setVisible(isVisible);

        // X and Y become the top-left corner of the bounds; for example, X=10, Y=20, Width=40,
        // Height=30 gives a box spanning x 10 to 50 and y 20 to 50.
        Rectangle constr = new Rectangle(x, y, width, height);
        // The parent figure's layout manager places the ellipse from this constraint, so the
        // bounds are not set directly.
        figure.getParent().setConstraint(figure, constr);

        setColors(figure, getRGB(line_color.getRgb()), getRGB(fill_color.getRgb()));
        // The fractional width is rounded to whole pixels: 1.5 becomes 2 and 2.4 becomes 2.
        figure.setLineWidth(Math.round(line_width.floatValue()));
        figure.setLineStyle(line_style);

        // When DoFill is false, only the outline is painted.
        figure.setFill(fill_dofill);

        figure.repaint();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Calling super first keeps the lock and drag handling of DrawObjectEditPart.
        super.propertyChange(event);
        String property = event.getPropertyName();
        if (catchThese.contains(property)) {
            refreshVisuals();
        }
    }

}
