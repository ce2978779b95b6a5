/*
 * Draws a rectangle draw object as a draw2d RoundedRectangle whose bounds, corner size,
 * visibility, line and fill come from values looked up by OID keys. refreshVisuals builds the keys
 * from the rectangle's own OID and from its parent shape's OID, reads every value through the
 * HaltrixFactory singleton, and only then applies them to the figure. propertyChange passes each
 * event to the superclass first and redraws only for property names in the static catchThese list.
 */
package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.evaluator.EvaluatorException;
import no.valvonor.haltrix.model.ColorType;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.HaltrixDrawObjectRectangle;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.model.property.HaltrixDrawObjectRectanglePropertySource;
import no.valvonor.netthandel.model.property.HaltrixFillFormatPropertySource;
import no.valvonor.netthandel.model.property.HaltrixLineFormatPropertySource;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RoundedRectangle;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

public class DrawObjectRectangleEditPart extends DrawObjectEditPart {

    private static final Logger logger = Logger.getLogger(DrawObjectRectangleEditPart.class);
	/**
	 * Property names from the rectangle, line format and fill format property sources whose
	 * changes alter the drawing; filled once in the static block and only read afterwards.
	 */
	private static List<String> catchThese;

	
	static {
		catchThese = new ArrayList<String>();
		catchThese.add(HaltrixDrawObjectRectanglePropertySource.ID);
		catchThese.add(HaltrixDrawObjectRectanglePropertySource.X);
		catchThese.add(HaltrixDrawObjectRectanglePropertySource.Y);
		catchThese.add(HaltrixDrawObjectRectanglePropertySource.Height);
		catchThese.add(HaltrixDrawObjectRectanglePropertySource.Width);
		catchThese.add(HaltrixDrawObjectRectanglePropertySource.CornerHeight);
		catchThese.add(HaltrixDrawObjectRectanglePropertySource.CornerWidth);
		catchThese.add(HaltrixDrawObjectRectanglePropertySource.IsVisible);
		
		catchThese.add(HaltrixLineFormatPropertySource.Cap);
		catchThese.add(HaltrixLineFormatPropertySource.Color);
		catchThese.add(HaltrixLineFormatPropertySource.Join);
		catchThese.add(HaltrixLineFormatPropertySource.Style);
		catchThese.add(HaltrixLineFormatPropertySource.Width);
		
		catchThese.add(HaltrixFillFormatPropertySource.Alpha);
		catchThese.add(HaltrixFillFormatPropertySource.Color);
		catchThese.add(HaltrixFillFormatPropertySource.DoFill);
	}
		
    /**
     * The figure must stay a RoundedRectangle, because refreshVisuals casts getFigure() to that
     * type.
     */
    protected IFigure createFigure() {
        IFigure figure = 
            new org.eclipse.draw2d.RoundedRectangle();
        return figure;
    }
     
    protected void refreshVisuals() {
       RoundedRectangle figure = (RoundedRectangle)getFigure();
       HaltrixDrawObjectRectangle model = (HaltrixDrawObjectRectangle)getModel();


       String oid_rec = model.getOID();
       // Each key joins an OID and a property name with "*", e.g. OID "R1" gives "R1*Width".
       String oid_rec_isvisible = oid_rec + "*" + "IsVisible";
       String oid_rec_width = oid_rec + "*" + "Width";
       String oid_rec_height = oid_rec + "*" + "Height";
       String oid_rec_cornerwidth = oid_rec + "*" + "CornerWidth";
       String oid_rec_cornerheight = oid_rec + "*" + "CornerHeight";
       String oid_rec_x = oid_rec + "*" + "X";
       String oid_rec_y = oid_rec + "*" + "Y";
       
       // Line and fill formats are read from the shape that owns this rectangle's draw object
       // list, so their keys nest under the shape's OID, e.g. "S1*LineFormat*Color".
       HaltrixShape haltrixShape = model.getParentDrawObjects().getParentShape();
       String oid_shape = haltrixShape.getOID();
       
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
       Integer cornerheight = null;
       Integer cornerwidth = null;

       Integer line_cap = null;
       Integer line_join = null;
       Integer line_style = null;
       Double line_width = null;
       ColorType line_color = null;
       
       Integer fill_alpha = null;
       Boolean fill_dofill = null;
       ColorType fill_color = null;
       // Every value is fetched before any is applied, so a failed lookup leaves the figure
       // exactly as it was.
       try {
    	   HaltrixFactory f = HaltrixFactory.getInstance();
    	   isVisible = (Boolean)f.getValue(oid_rec_isvisible, Boolean.class);

           height = (Integer)f.getValue(oid_rec_height, Integer.class);
           width = (Integer)f.getValue(oid_rec_width, Integer.class);

           x = (Integer)f.getValue(oid_rec_x, Integer.class);
           y = (Integer)f.getValue(oid_rec_y, Integer.class);
           
           cornerheight = (Integer)f.getValue(oid_rec_cornerheight, Integer.class);
           cornerwidth = (Integer)f.getValue(oid_rec_cornerwidth, Integer.class);

    	   line_cap = (Integer)f.getValue(oid_shape_lineformat_cap, Integer.class);
           line_join = (Integer)f.getValue(oid_shape_lineformat_join, Integer.class);
           line_style = (Integer)f.getValue(oid_shape_lineformat_style, Integer.class);
           line_width = (Double)f.getValue(oid_shape_lineformat_width, Double.class);
           line_color = (ColorType)f.getValue(oid_shape_lineformat_color, ColorType.class);

    	   fill_alpha = (Integer)f.getValue(oid_shape_fillformat_alpha, Integer.class);
    	   fill_dofill = (Boolean)f.getValue(oid_shape_fillformat_dofill, Boolean.class);
    	   fill_color = (ColorType)f.getValue(oid_shape_fillformat_color, ColorType.class);
        }
        catch (Datamanager.DatamanagerException exc) {
            logger.error("refreshVisuals()", exc);
            return;
        } catch (EvaluatorException exc) {
            logger.error("refreshVisuals()", exc);
            return;
		}
       
       figure.setVisible(isVisible);

        // The bounds go to the parent figure as a layout constraint rather than onto the figure
        // itself, so the parent's layout manager positions and sizes it, e.g. x 10, y 20, width
        // 100, height 50 places it at 10,20 with size 100x50.
        Rectangle constr = new Rectangle(x.intValue(), y.intValue(), width.intValue(), height.intValue());
        figure.getParent().setConstraint(figure, constr);
        
        // Corner width and height set the arc of the rounded corners; 0 and 0 give square corners.
        Dimension d = new Dimension(cornerwidth, cornerheight);

        figure.setCornerDimensions(d);
        
        // The line colour is passed before the fill colour, each converted from its ColorType's
        // RGB value.
        setColors(figure, getRGB(line_color.getRgb()), getRGB(fill_color.getRgb()));
        // The stored width is a Double rounded to whole pixels, e.g. 1.5 becomes 2 and 1.4 becomes
        // 1.
        figure.setLineWidth(Math.round(line_width.floatValue()));

        // The stored style integer is passed unchanged as the draw2d line style.
        figure.setLineStyle(line_style);

        // When the fill flag is false only the outline is painted.
        figure.setFill(fill_dofill);
        
        // Repainting makes the new colours and styles visible.
        figure.repaint();
         
    }

    /**
     * The superclass sees every event first; only names in catchThese trigger a full redraw here.
     */
    public void propertyChange(PropertyChangeEvent event) {
    	super.propertyChange(event);
    	String property = event.getPropertyName();
		if(catchThese.contains(property))
			refreshVisuals();
    }

}
