/*
 * Draws a polygon draw object as a draw2d Polygon. refreshVisuals reads the shape's frame origin,
 * the point count and each numbered point through the HaltrixFactory singleton. It then shifts
 * each point by the frame origin and applies the parent shape's line and fill formatting. If a
 * read fails, the error is logged and the figure keeps its previous state. Frame, point and format
 * property changes trigger a refresh; the lock and drag properties are handled by the superclass.
 */
package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.evaluator.EvaluatorException;
import no.valvonor.haltrix.model.ColorType;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.HaltrixDrawObjectPolygon;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.model.property.HaltrixDrawObjectPolygonPointPropertySource;
import no.valvonor.netthandel.model.property.HaltrixDrawObjectPolygonPropertySource;
import no.valvonor.netthandel.model.property.HaltrixFillFormatPropertySource;
import no.valvonor.netthandel.model.property.HaltrixFramePropertySource;
import no.valvonor.netthandel.model.property.HaltrixLineFormatPropertySource;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Polygon;
import org.eclipse.draw2d.geometry.PointList;

public class DrawObjectPolygonEditPart extends DrawObjectEditPart {

    private static final Logger logger = Logger.getLogger(DrawObjectPolygonEditPart.class);

    /**
     * Frame X, Y, Height and Width are listed because the points are drawn relative to the frame,
     * so moving the frame must redraw the polygon.
     */
    private static List<String> catchThese = new ArrayList<>();

    static {
        catchThese.add(HaltrixFramePropertySource.X);
        catchThese.add(HaltrixFramePropertySource.Y);
        catchThese.add(HaltrixFramePropertySource.Height);
        catchThese.add(HaltrixFramePropertySource.Width);

        catchThese.add(HaltrixDrawObjectPolygonPropertySource.ID);
        catchThese.add(HaltrixDrawObjectPolygonPropertySource.IsVisible);
        catchThese.add(HaltrixDrawObjectPolygonPointPropertySource.X);
        catchThese.add(HaltrixDrawObjectPolygonPointPropertySource.Y);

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
        IFigure figure = new Polygon();
        return figure;
    }

    @Override
    protected void refreshVisuals() {

        Polygon figure = (Polygon)getFigure();
        HaltrixDrawObjectPolygon model = (HaltrixDrawObjectPolygon)getModel();

        String oid_polygon = model.getOID();
        String oid_polygon_isvisible = oid_polygon + "*" + "IsVisible";
        // Count gives the number of points; each point has its own path built by getX and getY.
        String oid_polygon_count = oid_polygon + "*" + "Count";

        HaltrixShape shape = model.getParentDrawObjects().getParentShape();
        String oid_shape = shape.getOID();
        String oid_shape_lineformat = oid_shape + "*" + "LineFormat";
        String oid_shape_lineformat_cap = oid_shape_lineformat + "*" + "Cap";
        String oid_shape_lineformat_color = oid_shape_lineformat + "*" + "Color";
        String oid_shape_lineformat_join = oid_shape_lineformat + "*" + "Join";
        String oid_shape_lineformat_style = oid_shape_lineformat + "*" + "Style";
        String oid_shape_lineformat_width = oid_shape_lineformat + "*" + "Width";

        // The frame origin is read from the parent shape and added to every point.
        String oid_shape_frame = oid_shape + "*" + "Frame";
        String oid_shape_frame_x = oid_shape_frame + "*" + "X";
        String oid_shape_frame_y = oid_shape_frame + "*" + "Y";

        String oid_shape_fillformat = oid_shape + "*" + "FillFormat";
        String oid_shape_fillformat_dofill = oid_shape_fillformat + "*" + "DoFill";
        String oid_shape_fillformat_alpha = oid_shape_fillformat + "*" + "Alpha";
        String oid_shape_fillformat_color = oid_shape_fillformat + "*" + "Color";

        Boolean isVisible = null;
        Integer count = null;
        // The point list starts empty and is filled in index order; the order sets the edge order
        // of the polygon.
        PointList points = new PointList();

        Integer frame_x = null;
        Integer frame_y = null;

        Integer line_cap = null;
        Integer line_join = null;
        Integer line_style = null;
        Double line_width = null;
        ColorType line_color = null;

        Integer fill_alpha = null;
        Boolean fill_dofill = null;
        ColorType fill_color = null;

        try {
            HaltrixFactory f = HaltrixFactory.getInstance();

            // The frame origin is read before the loop because every point needs it.
            frame_x = (Integer)f.getValue(oid_shape_frame_x, Integer.class);
            frame_y = (Integer)f.getValue(oid_shape_frame_y, Integer.class);

            isVisible = (Boolean)f.getValue(oid_polygon_isvisible, Boolean.class);
            // A count of zero skips the loop and leaves an empty point list; a null count would
            // throw when it is unboxed in the loop test.
            count = (Integer)f.getValue(oid_polygon_count, Integer.class);
            // Polygon points are 1-based and relative to the shape frame
            for(int i=1; i<=count; i++) {
                int x = getX(oid_polygon,i);
                int y = getY(oid_polygon,i);
                // For example, a frame origin of (100, 50) and a point of (10, 20) gives a drawn
                // point at (110, 70).
                points.addPoint(frame_x+x, frame_y+y);
            }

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

        // Unlike the ellipse, no layout constraint is set; the absolute points alone fix where the
        // polygon appears.
        figure.setVisible(isVisible);
        figure.setPoints(points);

        // Colours go through setColors so that the previous colour pair is disposed.
        setColors(figure, getRGB(line_color.getRgb()), getRGB(fill_color.getRgb()));
        // The fractional line width is rounded to whole pixels, so 0.4 gives 0 and 0.5 gives 1.
        figure.setLineWidth(Math.round(line_width.floatValue()));
        figure.setLineStyle(line_style);

        figure.setFill(fill_dofill);

        figure.repaint();
    }

    private int getX(String oid_polygon, int index) throws Datamanager.DatamanagerException, EvaluatorException {
        // For a polygon OID of P1 and an index of 3, this builds "P1*Point[3]*X".
        String oid = oid_polygon + "*Point[" + String.valueOf(index) +"]*X";
        return ((Integer)HaltrixFactory.getInstance().getValue(oid,Integer.class)).intValue();
    }

    private int getY(String oid_polygon, int index) throws Datamanager.DatamanagerException, EvaluatorException {
        String oid = oid_polygon + "*Point[" + String.valueOf(index) +"]*Y";
        // The value is unboxed, so a null from the factory throws a NullPointerException inside
        // the try block of refreshVisuals; that exception is not one of the two it catches.
        return ((Integer)HaltrixFactory.getInstance().getValue(oid,Integer.class)).intValue();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // The superclass is called first, so the lock and drag events still refresh the resize
        // policy.
        super.propertyChange(event);
        String property = event.getPropertyName();
        if (catchThese.contains(property)) {
            refreshVisuals();
        }
    }

}
