/*
 * Sets resize and drag rules for each subpart child in an XY layout. createChildEditPolicy logs
 * and rejects any model that is not a HaltrixSubpart. Otherwise it creates a
 * LogicResizableEditPolicy and passes it through refresh. refresh reads three Boolean frame
 * settings from the shared HaltrixFactory and turns them into allowed resize directions and drag
 * permission.
 */
package no.valvonor.netthandel.edit.layout;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.evaluator.EvaluatorException;
import no.valvonor.netthandel.edit.LogicResizableEditPolicy;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.HaltrixSubpart;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.ResizableEditPolicy;

public class ShapeXYLayoutEditPolicy extends HaltrixXYLayoutEditPolicy {
	private static final Logger logger = Logger.getLogger(ShapeXYLayoutEditPolicy.class);
	/**
	 * The defaults lock both sizes and forbid dragging, but they apply only until a lookup
	 * succeeds. Because the fields are shared across children, a later failed lookup keeps the
	 * previous child's values.
	 */
	boolean lockHeight=true;
	boolean lockWidth=true;
	boolean isDragAllowed=false;
	/**
	 * These hold the keys of the last refresh call; they are kept on the instance and overwritten
	 * for each child.
	 */
	private String oid_LockHeight;
	private String oid_LockWidth;
	private String oid_DragAllowed;
	
	public ShapeXYLayoutEditPolicy(XYLayout xylayout){
		super(xylayout);
	}
	
	public ResizableEditPolicy refresh(HaltrixSubpart haltrixSubpart, ResizableEditPolicy policy) {
		
		HaltrixFactory f = HaltrixFactory.getInstance();

		try {
			// These keys add a Frame segment, so OID 12 gives 12*Frame*LockHeight. All three keys
			// are built before any lookup runs, so they are set even when a lookup fails.
			oid_LockHeight = haltrixSubpart.getOID()+"*"+"Frame"+"*"+"LockHeight";
			oid_LockWidth = haltrixSubpart.getOID()+"*"+"Frame"+"*"+"LockWidth";
			oid_DragAllowed = haltrixSubpart.getOID()+"*"+"Frame"+"*"+"DragAllowed";

			lockHeight = (Boolean) f.getValue(oid_LockHeight, Boolean.class);
			lockWidth = (Boolean) f.getValue(oid_LockWidth, Boolean.class);
			isDragAllowed = (Boolean) f.getValue(oid_DragAllowed, Boolean.class);
		}catch (Datamanager.DatamanagerException exc) {
			logger.error("refresh(HaltrixShape, ResizableEditPolicy)", exc);
		}catch (EvaluatorException exc) {
			logger.error("refresh(HaltrixShape, ResizableEditPolicy)", exc);
		}

		// The mapping matches the one for draw objects: locked height allows only horizontal
		// resizing, locked width only vertical resizing, and both locked allows none.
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
		Object obj = child.getModel();
		if (!(obj instanceof HaltrixSubpart)) {
			String msg= getClass().getName()+":";
			msg += "child.getModel() didn't return a HaltrixSubpart.";			
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
		
		HaltrixSubpart haltrixSubpart = (HaltrixSubpart)obj;
		ResizableEditPolicy policy = new LogicResizableEditPolicy();
		return refresh(haltrixSubpart, policy);
	}
}
