/*
 * Decides how each draw-object child in an XY layout may be resized and moved. When the layout
 * asks for a child's policy, createChildEditPolicy rejects models that are not draw objects, gives
 * polygons no policy from here, and for the rest builds a LogicResizableEditPolicy and passes it
 * through refresh. refresh reads three Boolean settings from the shared HaltrixFactory, under keys
 * built from the object's OID, and turns them into resize directions and drag permission.
 */
package no.valvonor.netthandel.edit.layout;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.evaluator.EvaluatorException;
import no.valvonor.netthandel.edit.LogicResizableEditPolicy;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.HaltrixDrawObject;
import no.valvonor.netthandel.model.HaltrixDrawObjectPolygon;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.ResizableEditPolicy;

public class DrawObjectXYLayoutEditPolicy extends HaltrixXYLayoutEditPolicy {
	private static final Logger logger = Logger.getLogger(DrawObjectXYLayoutEditPolicy.class);

	/**
	 * These fields are shared by every child this policy decorates, and each refresh overwrites
	 * them. When a lookup fails, the value left by the previous child is used, or these defaults
	 * if no lookup has succeeded yet.
	 */
	boolean lockHeight=false;
	boolean lockWidth=false;
	boolean isDragAllowed=true;
	
	public DrawObjectXYLayoutEditPolicy(XYLayout xylayout){
		super(xylayout);
	}
	
	public ResizableEditPolicy refresh(HaltrixDrawObject drawObject, ResizableEditPolicy policy) {
		
		HaltrixFactory f = HaltrixFactory.getInstance();
		String oid;
		
		try {

			// Keys take the form OID*Setting, so OID 7 gives 7*LockHeight. A null value would
			// throw NullPointerException when unboxed, and that exception is not among the ones
			// caught below.
			oid = drawObject.getOID()+"*"+"LockHeight";
			lockHeight = (Boolean) f.getValue(oid, Boolean.class);

			oid = drawObject.getOID()+"*"+"LockWidth";
			lockWidth = (Boolean) f.getValue(oid, Boolean.class);

			oid = drawObject.getOID()+"*"+"DragAllowed";
			isDragAllowed = (Boolean) f.getValue(oid, Boolean.class);
		}catch (Datamanager.DatamanagerException exc) {
			logger.error("refresh(HaltrixDrawObject, ResizableEditPolicy)", exc);
		}catch (EvaluatorException exc) {
			logger.error("refresh(HaltrixDrawObject, ResizableEditPolicy)", exc);
		}

		// Locked height leaves only east and west handles, locked width leaves only north and
		// south, and both locked leaves none. Drag permission is applied the same way in every
		// branch.
		if (lockHeight && lockWidth) {
			policy.setResizeDirections(PositionConstants.NONE);
			policy.setDragAllowed(isDragAllowed);
		}else if (lockHeight && !lockWidth) {
			policy.setResizeDirections(PositionConstants.EAST | PositionConstants.WEST);
			policy.setDragAllowed(isDragAllowed);
		}else if (!lockHeight && lockWidth) {	
			policy.setResizeDirections(PositionConstants.NORTH |PositionConstants.SOUTH);
			policy.setDragAllowed(isDragAllowed);
		}else if (!lockHeight && !lockWidth) {
			policy.setResizeDirections(PositionConstants.NORTH_EAST |
					PositionConstants.NORTH | PositionConstants.SOUTH_EAST | PositionConstants.EAST |
					PositionConstants.SOUTH  | PositionConstants.SOUTH_WEST | PositionConstants.WEST);
			policy.setDragAllowed(isDragAllowed);
		}
	
		return policy;
	}
	@Override
	protected EditPolicy createChildEditPolicy(EditPart child) {

		ResizableEditPolicy policy;
		Object obj = child.getModel();
		if (!(obj instanceof HaltrixDrawObject)) {
			String msg= "child.getModel() didn't return a HaltrixDrawObject.";			
			throw new IllegalArgumentException(msg);
		}
		
		// Polygons get no resize policy from this layout.
		if (obj instanceof HaltrixDrawObjectPolygon) {
			return null;
		} else {
			
			HaltrixDrawObject model = (HaltrixDrawObject)obj;
			policy = new LogicResizableEditPolicy();
			return refresh(model, policy);
		}
	}
}
