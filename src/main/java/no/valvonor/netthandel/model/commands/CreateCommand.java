/*
 * Creates a new model element under a parent and places it at a requested rectangle, as a GEF
 * undoable command. canExecute admits shapes and flow containers under a diagram, and draw objects
 * under a shape. execute first gives the child any missing backing type from the HaltrixFactory
 * singleton, then sets location and size, then calls redo. redo and undo branch the same way: draw
 * objects go through the shape's HaltrixDrawObjects child and the shape's proxy methods, and every
 * other child goes through the parent's addChild and removeChild.
 */
package no.valvonor.netthandel.model.commands;

import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.HaltrixDiagram;
import no.valvonor.netthandel.model.HaltrixDrawObject;
import no.valvonor.netthandel.model.HaltrixDrawObjectEllipse;
import no.valvonor.netthandel.model.HaltrixDrawObjectPolygon;
import no.valvonor.netthandel.model.HaltrixDrawObjectRectangle;
import no.valvonor.netthandel.model.HaltrixDrawObjectShapeRef;
import no.valvonor.netthandel.model.HaltrixDrawObjectText;
import no.valvonor.netthandel.model.HaltrixDrawObjects;
import no.valvonor.netthandel.model.HaltrixFlowContainer;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.model.HaltrixSubpart;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class CreateCommand extends Command {
	private static final Logger logger = Logger.getLogger(CreateCommand.class);
	
	private HaltrixSubpart child;
	
	private int index = -1;
	
	private HaltrixSubpart parent;
	
	private Rectangle rect;

	public CreateCommand() {
		super(Messages.Command_Create);
	}
	
	@Override
	public boolean canExecute() {
		
		if (parent instanceof HaltrixDiagram && child instanceof HaltrixShape) {
			return true;
		}
		if (parent instanceof HaltrixDiagram && child instanceof HaltrixFlowContainer) {
			return true;
		}
		if (parent instanceof HaltrixShape && child instanceof HaltrixDrawObject){
			return true;
		}
		return false;
	}

	@Override
	public void execute() {
		
		// A failure in chkChild, including an unsupported child kind under a diagram, is only
		// logged. The child is still positioned and added.
		try {
			chkChild();
		} catch (Exception e) {
			logger.error("execute() - DatamanagerException e=" + e);
		}

		if (rect != null) {
			Insets expansion = getInsets();
			// getInsets yields zero insets, so expanding leaves the rectangle as it is. For an
			// empty rectangle, such as one from a plain click, only the origin shifts, and the
			// child keeps its own size.
			if (!rect.isEmpty()) {
				rect.expand(expansion);
			}
			else {
				rect.x -= expansion.left;
				rect.y -= expansion.top;
			}
			child.setLocation(rect.getLocation());
			if (!rect.isEmpty())
				child.setSize(rect.getSize());
		}

		redo();
	}

	
	private Insets getInsets() {
		return new Insets();
	}

	public void redo() {
		if (parent instanceof HaltrixShape && child instanceof HaltrixDrawObject) {
			
			HaltrixShape haltrixShape = (HaltrixShape) parent;
			HaltrixDrawObject haltrixDrawObject = (HaltrixDrawObject) child;
			addHaltrixDrawObject (haltrixShape, haltrixDrawObject);

		}
		else {
			// index is passed on as it is, so the default -1 reaches addChild(child, index)
			// unchanged.
			parent.addChild(child, index);
		}
	}
	
	public void setChild(HaltrixSubpart subpart) {
		child = subpart;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setLocation(Rectangle  r) {
		rect = r;
	}
	
	public void setParent(HaltrixSubpart newParent) {
		parent = newParent;
	}

	public void undo() {
		if (parent instanceof HaltrixShape && child instanceof HaltrixDrawObject) {
			
			HaltrixShape haltrixShape = (HaltrixShape) parent;
			HaltrixDrawObject haltrixDrawObject = (HaltrixDrawObject) child;
			removeHaltrixDrawObject (haltrixShape, haltrixDrawObject);

		}
		else {
			parent.removeChild(child);
		}
	}
	
	private void removeHaltrixDrawObject(HaltrixShape haltrixShape, HaltrixDrawObject drawObject){
		//find HaltrixDrawObjects:
		HaltrixDrawObjects haltrixDrawObjects = getHaltrixDrawObjects (haltrixShape);	
		//modify nodes
		haltrixDrawObjects.removeChild(drawObject);
		//modify data
		haltrixShape.proxy_RemoveChild(drawObject);
	}
	
	/**
	 * The draw object is linked to the shape's HaltrixDrawObjects node and added there, and then
	 * the shape's own data is updated through proxy_AddChild. removeHaltrixDrawObject reverses
	 * both steps in the same order.
	 */
	private void addHaltrixDrawObject(HaltrixShape haltrixShape, HaltrixDrawObject drawObject){
		//find HaltrixDrawObjects:
		HaltrixDrawObjects haltrixDrawObjects = getHaltrixDrawObjects (haltrixShape);
		//modify nodes
		drawObject.setParentDrawObjects(haltrixDrawObjects);
		haltrixDrawObjects.addChild(drawObject);
		//modify data
		haltrixShape.proxy_AddChild(drawObject);
	}
	
	/**
	 * Returns the first HaltrixDrawObjects among the shape's children, or null when the shape has
	 * none. In that case the callers' addChild or removeChild call on it throws
	 * NullPointerException.
	 */
	private HaltrixDrawObjects getHaltrixDrawObjects(HaltrixShape haltrixShape){
		HaltrixDrawObjects haltrixDrawObjects = null;

		for (HaltrixSubpart hs : haltrixShape.getChildren()){
			if (hs instanceof HaltrixDrawObjects) {
				haltrixDrawObjects = (HaltrixDrawObjects) hs;
				break; //bail out.
			}
		}
		return haltrixDrawObjects;
	}
	
	/**
	 * Each branch creates a backing type only when the child has none, so a child that arrives
	 * with one keeps it. A shape or a flow container also gets its parent diagram set in that same
	 * step.
	 */
	private void chkChild () throws Exception {
		HaltrixFactory haltrixFactory = HaltrixFactory.getInstance();

		if (parent instanceof HaltrixDiagram) {
			HaltrixDiagram nParent = (HaltrixDiagram) parent;
			if (child instanceof HaltrixShape) {
				HaltrixShape nChild = (HaltrixShape) child;
				if (nChild.getShape() == null) {
					nChild.setShape(haltrixFactory.newShapeType(nParent));
					nChild.setParentDiagram(nParent);
				}
			}
			else {
				if (child instanceof HaltrixFlowContainer) {
					HaltrixFlowContainer nChild = (HaltrixFlowContainer) child;
					if (nChild.getFlowContainerType() == null) {
						nChild.setFlowContainerType(haltrixFactory.newFlowContainerType(nParent));
						nChild.setParentHaltrixDiagram(nParent);
					}
				}
				else
					throw new Exception ("System failure.");
			}
		}
		else { //parent must be "instanceof HaltrixShape && child instanceof HaltrixDrawObject" -ref. "canExecute" 
			
			// The cast relies on canExecute having admitted only a shape as the non-diagram
			// parent. Draw object kinds other than the five checked below are left unchanged.
			HaltrixShape nParent = (HaltrixShape) parent;
			
			if (child instanceof HaltrixDrawObjectText) {
				HaltrixDrawObjectText nChild = (HaltrixDrawObjectText) child;
				if (nChild.getTextType() == null) {
					nChild.setTextType(haltrixFactory.newTextType(nParent));
				}
			}
			else if (child instanceof HaltrixDrawObjectRectangle) {
				HaltrixDrawObjectRectangle nChild = (HaltrixDrawObjectRectangle) child;
				if (nChild.getRectangleType() == null) {
					nChild.setRectangleType(haltrixFactory.newRectangleType(nParent));
				}
			}
			else if (child instanceof HaltrixDrawObjectEllipse) {
				HaltrixDrawObjectEllipse nChild = (HaltrixDrawObjectEllipse) child;
				if (nChild.getEllipseType() == null) {
					nChild.setEllipseType(haltrixFactory.newEllipseType(nParent));
				}
			}
			else if (child instanceof HaltrixDrawObjectPolygon) {
				HaltrixDrawObjectPolygon nChild = (HaltrixDrawObjectPolygon) child;
				if (nChild.getPolygonType() == null) {
					nChild.setPolygonType(haltrixFactory.newPolygonType(nParent));
				}
			}
			else if (child instanceof HaltrixDrawObjectShapeRef) {
				HaltrixDrawObjectShapeRef nChild = (HaltrixDrawObjectShapeRef) child;
				if (nChild.getShapeRefType() == null) {
					nChild.setShapeRefType(haltrixFactory.newShapeRefType(nParent));
				}
			}
		}
	}

}
