/*
 * Draws one text draw object as a draw2d Label and keeps it in step with the model. refreshVisuals
 * builds lookup keys by joining the text's OID, and the OID of the shape that owns it, to
 * attribute names with '*'. It reads each value through the HaltrixFactory singleton and then
 * applies visibility, bounds, line and fill colors, font, text and alignment. propertyChange
 * passes every event to the superclass and redraws only for names held in catchThese.
 */
package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.evaluator.EvaluatorException;
import no.valvonor.haltrix.model.ColorType;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.HaltrixDrawObjectText;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.model.property.HaltrixDrawObjectTextPropertySource;
import no.valvonor.netthandel.model.property.HaltrixFillFormatPropertySource;
import no.valvonor.netthandel.model.property.HaltrixLineFormatPropertySource;
import no.valvonor.netthandel.model.property.HaltrixTextFormatPropertySource;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Font;

public class DrawObjectTextEditPart extends DrawObjectEditPart {

	private final static Logger logger = Logger
			.getLogger(DrawObjectTextEditPart.class);
	
	/**
	 * SWT font made by the last refreshVisuals and left set on the label until the next refresh
	 * disposes and replaces it; null before the first refresh.
	 */
	private Font font;

	
	/**
	 * create the draw2d IFigure
	 */
	protected IFigure createFigure() {
	
		// Must stay a Label, because refreshVisuals casts getFigure() back to Label.
		IFigure figure = new Label();
		
		return figure;
	}
	
	
	@Override
	protected void refreshVisuals() {
		Label figure = (Label)getFigure();
		HaltrixDrawObjectText model = (HaltrixDrawObjectText) this.getModel();

		// Each key is the OID, then '*', then an attribute, so an OID of 12 yields keys such as
		// 12*X and 12*Align.
		String oid_text = model.getOID();
		String oid_text_isvisible = oid_text + "*" + "IsVisible";
		String oid_text_width = oid_text + "*" + "Width";
		String oid_text_height = oid_text + "*" + "Height";
		String oid_text_x = oid_text + "*" + "X";
		String oid_text_y = oid_text + "*" + "Y";
		String oid_text_string = oid_text  + "*" + "String";
		String oid_text_align = oid_text  + "*" + "Align";

		
		// get the shape
		HaltrixShape haltrixShape = (HaltrixShape) model
				.getParentDrawObjects().getParentShape();
		// The shape's OID is the root of the format keys below, which nest one level deeper: a
		// shape OID of 5 gives 5*TextFormat*Size and 5*LineFormat*Color.
		String oid_shape = haltrixShape.getOID();
		
		// get the shape's LineFormat
		String oid_shape_lineformat = oid_shape + "*" + "LineFormat";
		String oid_shape_lineformat_color = oid_shape_lineformat + "*" + "Color";
		
		// get the shape's FillFormat
		String oid_shape_fillformat = oid_shape + "*" + "FillFormat";
		String oid_shape_fillformat_color = oid_shape_fillformat + "*" + "Color";
		
		// get the shape's TextFormat
		String oid_shape_textformat = oid_shape + "*" + "TextFormat";
		String oid_shape_textformat_name = oid_shape_textformat + "*" + "Name";
		String oid_shape_textformat_size = oid_shape_textformat + "*" + "Size";
		String oid_shape_textformat_style = oid_shape_textformat + "*" + "Style";
	
		Boolean isVisible = null;
		Integer	height =  null;
		Integer	width =  null;
		Integer	x = null;
		Integer	y = null;		
		String string = null;
		
		ColorType line_color = null;
		ColorType fill_color = null;
		
		Integer text_size =  null;
		String text_name = null;
		Integer text_style = null;
		Integer text_align = null;
		
		// All values are read before the figure is touched, so a failed read leaves the label as
		// the previous refresh drew it.
		try {
			HaltrixFactory f = HaltrixFactory.getInstance();

			isVisible = (Boolean)f.getValue(oid_text_isvisible, Boolean.class);
			height = (Integer)f.getValue(oid_text_height, Integer.class);
			width = (Integer)f.getValue(oid_text_width, Integer.class);
			x = (Integer)f.getValue(oid_text_x, Integer.class);
			y = (Integer)f.getValue(oid_text_y, Integer.class);
			string = (String)f.getValue(oid_text_string, String.class);
			line_color = (ColorType)f.getValue(oid_shape_lineformat_color, ColorType.class);
			fill_color = (ColorType)f.getValue(oid_shape_fillformat_color, ColorType.class);
			text_name = (String)f.getValue(oid_shape_textformat_name, String.class);
			text_size = (Integer)f.getValue(oid_shape_textformat_size, Integer.class);
			text_style = (Integer)f.getValue(oid_shape_textformat_style, Integer.class);
			text_align = (Integer)f.getValue(oid_text_align, Integer.class);
			
			// A missing alignment value falls back to LEFT.
			if(text_align == null) text_align = PositionConstants.LEFT;
			
		} catch (Datamanager.DatamanagerException e) {
			// Datamanager and evaluator failures are logged and end the refresh early; nothing is
			// rethrown to the caller.
			logger.error("refreshVisuals()",e);
			return;
		} catch (EvaluatorException e) {
			logger.error("refreshVisuals()",e);
			return;
		}

		figure.setVisible(isVisible);
		
		// The bounds become a constraint in the parent figure's layout, so the parent's layout
		// manager places and sizes the label.
		Rectangle constr = new Rectangle(x, y, width, height);
		figure.getParent().setConstraint(figure, constr);
		setColors(figure, getRGB(line_color.getRgb()), getRGB(fill_color.getRgb()));
		
		// SWT fonts hold native resources, so the old one is disposed before the new one is made;
		// the label gets the new font at once, so it never paints with the disposed one.
		if(font != null) font.dispose();
		font = new Font(null,text_name,text_size,text_style);
		figure.setFont(font);
	
		figure.setText(string);
		
		// Only CENTER and RIGHT are passed through; any other stored value, like the LEFT default,
		// gives left alignment.
		if(text_align.intValue() == PositionConstants.CENTER)
			figure.setLabelAlignment(PositionConstants.CENTER);
		else if(text_align.intValue() == PositionConstants.RIGHT)
			figure.setLabelAlignment(PositionConstants.RIGHT);
		else
			figure.setLabelAlignment(PositionConstants.LEFT);
		
		figure.repaint();
	}	
	
	
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		super.propertyChange(event);
		String property = event.getPropertyName();

		if(catchThese.contains(property)) {
			refreshVisuals();
		}
		
		return;
	}

	/**
	 * Static and shared by every instance, filled once at class load with property names of the
	 * text itself and of the owning shape's line, fill and text formats.
	 */
	private static List<String> catchThese = new ArrayList<String>();
	
	static {
		catchThese.add(HaltrixDrawObjectTextPropertySource.ID);
		catchThese.add(HaltrixDrawObjectTextPropertySource.String);
		catchThese.add(HaltrixDrawObjectTextPropertySource.X);
		catchThese.add(HaltrixDrawObjectTextPropertySource.Y);
		catchThese.add(HaltrixDrawObjectTextPropertySource.Height);
		catchThese.add(HaltrixDrawObjectTextPropertySource.Width);
		catchThese.add(HaltrixDrawObjectTextPropertySource.IsVisible);
		
		// shape line format
		catchThese.add(HaltrixLineFormatPropertySource.Cap);
		catchThese.add(HaltrixLineFormatPropertySource.Color);
		catchThese.add(HaltrixLineFormatPropertySource.Join);
		catchThese.add(HaltrixLineFormatPropertySource.Style);
		catchThese.add(HaltrixLineFormatPropertySource.Width);

		// shape fill format
		catchThese.add(HaltrixFillFormatPropertySource.Alpha);
		catchThese.add(HaltrixFillFormatPropertySource.Color);
		catchThese.add(HaltrixFillFormatPropertySource.DoFill);

		// shape text format
		catchThese.add(HaltrixTextFormatPropertySource.Name);
		catchThese.add(HaltrixTextFormatPropertySource.Size);
		catchThese.add(HaltrixTextFormatPropertySource.Style);
	}


}
