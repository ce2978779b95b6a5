/*
 * Builds a node figure whose connection anchors come from a shape model's input and output
 * terminals. The constructor creates one anchor per terminal and registers it both in the list for
 * its direction and in a map keyed by terminal name. validate later positions every anchor from
 * the figure's current size, before the normal layout runs. Terminal coordinates are either fixed
 * numbers or side keywords, which resolve to an edge or the midpoint of an edge.
 */
package no.valvonor.netthandel.figures;

import no.valvonor.haltrix.dao.HaltrixObjectFactory;
import no.valvonor.haltrix.model.ConnectionTerminalType;
import no.valvonor.haltrix.model.ExtendedIntegerType;
import no.valvonor.haltrix.model.ShapeType;
import no.valvonor.netthandel.model.HaltrixShape;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.LayoutManager;

public class ShapeFigure extends NodeFigure {
	
	private static final Logger logger = Logger.getLogger(ShapeFigure.class);
	private HaltrixShape haltrixShape;
	
	public ShapeFigure( LayoutManager manager, HaltrixShape haltrixShape )
	{
		this.haltrixShape = haltrixShape;
		
		setLayoutManager(manager);
		
		ShapeType s = haltrixShape.getShape();
		FixedConnectionAnchor anchor;
		
		// A duplicate terminal name replaces the earlier map entry, while the lists keep both
		// anchors.
		for( ConnectionTerminalType item : s.getInputConnectionTerminals()){
			anchor = new FixedConnectionAnchor(this);
			inputConnectionAnchors.addElement(anchor);
			connectionAnchors.put(item.getName(), anchor);
		}
		
		for (ConnectionTerminalType item : s.getOutputConnectionTerminals()){
			anchor = new FixedConnectionAnchor(this);
			outputConnectionAnchors.addElement(anchor);
			connectionAnchors.put(item.getName(), anchor);
		}
	}

	/**
	 * Both getters read the same map, so a name shared by an input and an output terminal yields
	 * the anchor put last, which is the output one.
	 */
	protected FixedConnectionAnchor getOutputConnectionAnchor(String name){
		return (FixedConnectionAnchor)connectionAnchors.get(name);
	}

	protected FixedConnectionAnchor getInputConnectionAnchor(String name){
		return (FixedConnectionAnchor)connectionAnchors.get(name);
	}
	
    protected void layoutConnectionAnchors() {
        ShapeType s = haltrixShape.getShape();
        FixedConnectionAnchor anchor = null;
        
        for (ConnectionTerminalType con : s.getInputConnectionTerminals()) {
            anchor = getInputConnectionAnchor(con.getName());
            setAncor(anchor, con);
        }

        for (ConnectionTerminalType con : s.getOutputConnectionTerminals()) {
            anchor = getOutputConnectionAnchor(con.getName());
            setAncor(anchor, con);
        }
    }
    
    /**
     * Anchors are placed only when the figure is invalid, and before super.validate, using the
     * size the figure has at this point.
     */
    @Override
    public void validate() {
        if (isValid()) {
            return;
        }
        layoutConnectionAnchors();
        super.validate();
    }

	private void setAncor(FixedConnectionAnchor anchor, ConnectionTerminalType con) 
	{
		anchor.setX(getXValue(con.getX()));
		anchor.setY(getYValue(con.getY()));
	}

	/**
	 * A null coordinate gives 0. A non-empty expression picks a position from the width: RIGHT
	 * gives w, LEFT gives 0, and TOP and BOTTOM give w/2. Any other text logs an error and gives
	 * 0. With no expression, the stored value is returned as it is, even when it is null. For
	 * example, with width 80, TOP gives 40.
	 */
	private Integer getXValue( ExtendedIntegerType extendedInteger )
	{
		if(extendedInteger == null)
			return 0;
		
		int w = getSize().width;
		
		String expression = extendedInteger.getExpression();
		Integer value = extendedInteger.getValue();
		
		if(expression != null && expression.length() > 0) {
			if(expression.compareTo(HaltrixObjectFactory.RIGHT) == 0)
				return w;
			else if(expression.compareTo(HaltrixObjectFactory.LEFT) == 0)
				return 0;
			else if(expression.compareTo(HaltrixObjectFactory.TOP) == 0)
				return w/2; 
			else if(expression.compareTo(HaltrixObjectFactory.BOTTOM) == 0)
				return w/2;
			else{ 
				logger.error("Unknown kode.");
				logger.error("Error, returning 0");
				return 0;
			}
		}
		else{
			if(value == null) 
				logger.error("value == null");
			return value;
		}
	}

	/**
	 * Mirrors getXValue on the height: LEFT and RIGHT give h/2, TOP gives 0 and BOTTOM gives h.
	 * With height 40, a RIGHT terminal sits at y 20.
	 */
	private Integer getYValue( ExtendedIntegerType extendedInteger )
	{
		if(extendedInteger == null)
			return 0;
		
		int h = getSize().height;
		
		String expression = extendedInteger.getExpression();
		Integer value = extendedInteger.getValue();
		
		if(expression != null && expression.length() > 0) {
			if(expression.compareTo(HaltrixObjectFactory.RIGHT) == 0)
				return h/2;
			else if(expression.compareTo(HaltrixObjectFactory.LEFT) == 0)
				return h/2;
			else if(expression.compareTo(HaltrixObjectFactory.TOP) == 0)
				return 0; 
			else if(expression.compareTo(HaltrixObjectFactory.BOTTOM) == 0)
				return h;
			else{ 
				logger.error("Unknown kode.");
				logger.error("Error, returning 0");
				return 0;
			}
		}
		else{
			if(value == null) 
				logger.error("value == null");
			return value;
		}
	}
}
