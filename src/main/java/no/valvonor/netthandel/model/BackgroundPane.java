/*
 * Builds a model tree from a DiagramType inside the constructor: a HaltrixDiagram child gets one
 * HaltrixShape per shape, and each connection whose source and target shape ids both resolve
 * becomes a Wire attached to both shapes. Connections naming an unknown shape are gathered and
 * removed from the DiagramType, and the diagram is then saved through HaltrixFactory. The pane has
 * no icon, location, size or id of its own.
 */
package no.valvonor.netthandel.model;

import java.util.ArrayList;
import java.util.HashMap;

import no.valvonor.haltrix.model.ConnectionType;
import no.valvonor.haltrix.model.DiagramType;
import no.valvonor.haltrix.model.ShapeType;
import no.valvonor.netthandel.factory.HaltrixFactory;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;

public class BackgroundPane extends HaltrixSubpart {

    private static final Logger logger = Logger.getLogger(BackgroundPane.class);
	
	private HaltrixDiagram haltrixDiagram = null;
	
	/**
	 * Kan da bli en liste med tilkoplinger, dersom den ene eller begge komponentene er 'null'.
	 * Getter 'null' dersom alt er OK.
	 */
	private ArrayList<ConnectionType> badConnectionList = null;
	
	/**
	 * The id of the project I am part of.
	 */
	private String prosjektid = null;
	
	public BackgroundPane(String prosjektid, DiagramType diagram) {
		super();
		
		haltrixDiagram = new HaltrixDiagram(diagram);
		addChild(haltrixDiagram);
		
		this.prosjektid = prosjektid;
		
		// Shape id to part, so connections can be resolved by id; a repeated shape id keeps only
		// the last shape.
		HashMap<String, HaltrixShape> map = new HashMap<String, HaltrixShape>();
		
		// Without a shapes element the map stays empty, so every connection afterwards is treated
		// as bad.
		if (diagram.getShapes() != null) {
			for (ShapeType shape : diagram.getShapes().getShape()) {
				HaltrixShape hs = new HaltrixShape(haltrixDiagram, shape);
				haltrixDiagram.addChild(hs);
				map.put(shape.getShapeid(), hs);
			}
		}
		
		if (diagram.getConnections() == null) {
			return;
		}
		
		for (ConnectionType con : diagram.getConnections().getConnection()) {
			String shapeSourceId    = con.getShapeSourceId();
			String terminalSourceId = con.getTerminalSourceId();
			String shapeTargetId    = con.getShapeTargetId();
			String terminalTargetId = con.getTerminalTargetId();
			
			HaltrixShape shapeSource = map.get(shapeSourceId);
			HaltrixShape shapeTarget = map.get(shapeTargetId);
			// An unresolved source or target marks the connection bad and skips it, so no Wire is
			// left half attached.
			if (shapeSource == null) {
				logger.error("Add conneciton, shapeSource == null");
				addBadConnectionToList(con);
				continue;
			}
			if (shapeTarget == null) {
				logger.error("Add conneciton, shapeTarget == null");
				addBadConnectionToList(con);
				continue;
			}
			
			Wire w = new Wire();
				w.setSource(shapeSource);
				w.setSourceTerminal(terminalSourceId);
				w.setTarget(shapeTarget);
				w.setTargetTerminal(terminalTargetId);
			
			shapeSource.connectOutput(w);
			shapeTarget.connectInput(w);
		}
		
		// Runs after the loop because removing from the connection list while iterating it would
		// break the for-each.
		cleanBadConnection(diagram);
	}

	public String getProsjektid() {
		return prosjektid;
	}
	
	public HaltrixDiagram getHaltrixDiagram() {
		return haltrixDiagram;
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

	@Override
	public String getOID() {
		return "";
	}
	
	/**
	 * Lazy creation keeps the list null when every connection resolved, which is what
	 * cleanBadConnection checks first.
	 */
	private void addBadConnectionToList(ConnectionType con) {
		if (badConnectionList == null) {
			badConnectionList = new ArrayList<ConnectionType>();
		}
	    badConnectionList.add(con);
	}

	/**
	 * Fjerner de ugyldige tilkoplingene fra diagrammet og lagrer det.
	 */
	private void cleanBadConnection(DiagramType diagram) {
		if (badConnectionList == null) {
			return;
		}
	    boolean ok = diagram.getConnections().getConnection().removeAll(badConnectionList);
	    if (ok) {
	    	logger.info("Fjernet 'bad connection' ...");
	    }
	    // Saves whenever bad connections were found, even if removeAll reported no change.
	    HaltrixFactory.getInstance().saveDiagram(diagram.getDiagramid());
	}
}
