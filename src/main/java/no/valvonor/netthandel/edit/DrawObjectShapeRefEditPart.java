/*
 * Handles a draw object that refers to another shape by id; its own figure is empty, and its
 * visible effect is to ask the owning diagram to refresh the referenced shape. refreshVisuals
 * reads the IsActive value through the HaltrixFactory singleton and triggers the refresh only when
 * that value is true. propertyChange runs this check only after changes to the REF or IsActive
 * properties.
 */
package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.evaluator.EvaluatorException;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.HaltrixDiagram;
import no.valvonor.netthandel.model.HaltrixDrawObjectShapeRef;
import no.valvonor.netthandel.model.property.HaltrixDrawObjectShapeRefPropertySource;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;

public class DrawObjectShapeRefEditPart extends DrawObjectEditPart {

    private static final Logger logger = Logger.getLogger(DrawObjectShapeRefEditPart.class);
	/**
	 * Property names whose changes re-run the referenced-shape refresh; filled once in the static
	 * block.
	 */
	private static List<String> catchThese;

	
	static {
		catchThese = new ArrayList<String>();
		catchThese.add(HaltrixDrawObjectShapeRefPropertySource.REF);
		catchThese.add(HaltrixDrawObjectShapeRefPropertySource.IsActive);
	}
		
    protected IFigure createFigure() {
        // A bare Figure, since this part paints nothing of its own.
        Figure figure = new Figure();
        return figure;
    }
    
    protected void refreshVisuals() {
       HaltrixDrawObjectShapeRef model = (HaltrixDrawObjectShapeRef)getModel();


       String oid = model.getOID();
       // The key joins the OID and property name with "*", e.g. "X1*IsActive".
       String oid_isactive = oid + "*" + "IsActive";
       
       Boolean isActive = null;
       try {
    	   HaltrixFactory f = HaltrixFactory.getInstance();
    	   isActive = (Boolean)f.getValue(oid_isactive, Boolean.class);
       }
       catch (Datamanager.DatamanagerException exc) {
           // A failed lookup is logged and nothing is refreshed; the exception does not reach the
           // caller.
           logger.error("refreshVisuals()", exc);
           return;
       } catch (EvaluatorException exc) {
            logger.error("refreshVisuals()", exc);
            return;
		}
       // A null IsActive counts as inactive, so nothing is refreshed.
       if(isActive != null && isActive) {
           // The diagram is reached by walking up from the draw object list to its shape and then
           // to that shape's diagram.
           HaltrixDiagram d = model.getParentDrawObjects().getParentShape().getParentDiagram();
           String id = model.getShapeRefType().getShapeid().getValue();
           d.refreshShape(id);
       }
         
    }

    public void propertyChange(PropertyChangeEvent event) {
    	super.propertyChange(event);
    	String property = event.getPropertyName();
		if(catchThese.contains(property))
			refreshVisuals();
    }

}
