/*
 * Wraps a DiagramType as the diagram node of the editor model and keeps view settings beside it:
 * rulers, grid, snap-to-geometry, zoom and connection router. Only the router and id setters fire
 * property changes; the other setters just store values. refreshShape fans a refresh out to
 * matching HaltrixShape children, and getAdapter builds one property source lazily and reuses it.
 */
package no.valvonor.netthandel.model;

import java.io.IOException;
import java.io.ObjectInputStream;

import no.valvonor.haltrix.model.DiagramType;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.model.property.HaltrixDiagramPropertySource;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertySource;

public class HaltrixDiagram extends HaltrixSubpart
implements IAdaptable {
	
	static final long serialVersionUID = 1;
	
	/**
	 * Property name fired by setConnectionRouter, letting listeners tell router changes from other
	 * events.
	 */
	public static String ID_ROUTER = "router";
	/**
	 * The label provider compares router codes by intValue, so any Integer with the same value
	 * matches.
	 */
	public static Integer ROUTER_MANUAL = new Integer(0);
	public static Integer ROUTER_MANHATTAN = new Integer(1);
	public static Integer ROUTER_SHORTEST_PATH = new Integer(2);
	

	private DiagramType diagram;
	
	protected LogicRuler leftRuler, topRuler;
	
	/**
	 * Null until first read or set; getConnectionRouter replaces null with ROUTER_MANUAL.
	 */
	protected Integer connectionRouter = null;
	
	private boolean rulersVisibility = true;
	private boolean snapToGeometry = true;
	private boolean gridEnabled = false;
	private double zoom = 1.0;
	
	public HaltrixDiagram(DiagramType diagram) {
		super();
		this.diagram = diagram;
		// Initial bounds of 100 by 100 at (20, 20), written into the inherited size and location.
		this.size.width = 100;
		this.size.height = 100;
		this.location.x = 20;
		this.location.y = 20;
		createRulers();
	}
	
	public String getOID() {
		return new StringBuilder("Diagram[")
		.append(diagram.getDiagramid())
		.append("]")
		.toString();
	}

	public DiagramType getDiagram() {
		return this.diagram;
	}
	
	protected void createRulers() {
		leftRuler = new LogicRuler(false);
		topRuler = new LogicRuler(true);
	}
	
	/**
	 * The lazy default is stored without firing a property change, so listeners never see the
	 * null-to-manual step.
	 */
	public Integer getConnectionRouter() {
		if (connectionRouter == null) {
			connectionRouter = ROUTER_MANUAL;
		}
		return connectionRouter;
	}
	
	public double getZoom() {
		return zoom;
	}

	/**
	 * EAST, SOUTH and any other orientation fall through to null; only NORTH and WEST have rulers.
	 */
	public LogicRuler getRuler(int orientation) {
		LogicRuler result = null;
		switch (orientation) {
		case PositionConstants.NORTH:
			result = topRuler;
			break;
		case PositionConstants.WEST:
			result = leftRuler;
			break;
		case PositionConstants.EAST:
		case PositionConstants.SOUTH:
			break;
		}
		return result;
	}
	
	public boolean getRulerVisibility() {
		return rulersVisibility;
	}
	
	public boolean isGridEnabled() {
		return gridEnabled;
	}
	
	public boolean isSnapToGeometryEnabled() {
		return snapToGeometry;
	}
	
	private void readObject(ObjectInputStream s)
		throws IOException, ClassNotFoundException {
		
		s.defaultReadObject();
	}

	public void setConnectionRouter(Integer router) {
		// Captured before the assignment so the event carries the previous router, which is null
		// if none was ever set or read.
		Integer oldConnectionRouter = this.connectionRouter;
		this.connectionRouter = router;
		firePropertyChange(ID_ROUTER, oldConnectionRouter, connectionRouter);
	}
	
	public void setRulerVisibility(boolean newValue) {
		rulersVisibility = newValue;
	}
	
	public void setGridEnabled(boolean isEnabled) {
		this.gridEnabled = isEnabled;
	}
	
	
	public void setSnapToGeometry(boolean isEnabled) {
		this.snapToGeometry = isEnabled;
	}

	
	public void setZoom(double zoom) {
		this.zoom = zoom;
	}
	
	public String toString() {
		return Messages.LogicDiagram_LabelText;
	}

	/**
	 * Maps the three router codes to Messages texts; non-Integer elements and other codes fall
	 * back to the default LabelProvider text.
	 */
	private class ConnectionRouterLabelProvider extends LabelProvider {
		/**
		 * @see org.eclipse.jface.viewers.ILabelProvider#getText(Object)
		 */
		public String getText(Object element) {
			if (element instanceof Integer) {
				Integer integer = (Integer)element;
				if (ROUTER_MANUAL.intValue() == integer.intValue()) {
					return Messages.PropertyDescriptor_LogicDiagram_Manual;
				}
				if (ROUTER_MANHATTAN.intValue() == integer.intValue()) {
					return Messages.PropertyDescriptor_LogicDiagram_Manhattan;
				}
				if (ROUTER_SHORTEST_PATH.intValue() == integer.intValue()) {
					return Messages.PropertyDescriptor_LogicDiagram_ShortestPath;
				}
			}
			return super.getText(element);
		}
	}

	/**
     * (Returns null) Returns the image used to represent this element.
     */
	@Override
    public Image getIconImage() {
		return null; 
	}
	
	@Override
	public void setLocation_model(int x, int y) {
		
	}

	@Override
	public void setSize_model(int w, int h) {
		
	}

	public void setID(String newValue) {
		// Read before the write so the event reports the old id; the id itself lives in the
		// wrapped DiagramType.
		String oldValue = this.diagram.getDiagramid();
		this.diagram.setDiagramid(newValue);
		firePropertyChange(HaltrixDiagramPropertySource.ID, oldValue, newValue); 
	}
	
	/**
	 * 
	 * @param shapeid null        - will refresh EVERYTHING.
	 *                shapeid str - will refresh only this shape.
	 */
	public void refreshShape(String shapeid) {
	    for (HaltrixSubpart part : getChildren()) {
	    	if (!(part instanceof HaltrixShape)) {
	    		continue;
	    	}
	    	HaltrixShape spart = (HaltrixShape) part;
	    	// Non-shape children were skipped above; a null id refreshes every shape child,
	    	// otherwise each child whose shape id equals shapeid is refreshed, duplicates
	    	// included.
	    	if (shapeid == null) {
	    		spart.refreshShape();
	    	}
	    	else {
	    		String id = spart.getShape().getShapeid();
	    		if (id.compareTo(shapeid) == 0) {
	    			spart.refreshShape();
	    		}
	    	}
	    }
	}
	
	@SuppressWarnings("unchecked")
	public Object getAdapter(Class adapter) {
		// Only IPropertySource is answered; the source is cached in the inherited propertySource
		// field after the first request.
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new HaltrixDiagramPropertySource(this);
			}
			return propertySource;
		}
		return null;
	}
}
