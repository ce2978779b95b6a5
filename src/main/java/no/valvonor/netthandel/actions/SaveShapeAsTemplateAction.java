/*
 * Provides an editor action for saving one selected diagram shape as a template. calculateEnabled
 * allows the action only when exactly one edit part is selected and its model is a HaltrixShape,
 * and run relies on that check when it casts the selection. run gathers the shape together with
 * shapes it references via draw-object shape refs, then opens SaveShapeDialog with the selected
 * shape.
 */
package no.valvonor.netthandel.actions;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.evaluator.EvaluatorException;
import no.valvonor.haltrix.model.UserroleType;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.dialog.saveshape.SaveShapeDialog;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.HaltrixDiagram;
import no.valvonor.netthandel.model.HaltrixDrawObjectShapeRef;
import no.valvonor.netthandel.model.HaltrixDrawObjects;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.model.HaltrixSubpart;

import org.apache.log4j.Logger;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;

public class SaveShapeAsTemplateAction extends SelectionAction {
	private static final Logger logger = Logger.getLogger(SaveShapeAsTemplateAction.class);
	
	public static final String SaveShapeAsTemplate = "SaveShapeAsTemplate";
	
	/**
	 * Read from the logged-on session when the action is built; if the Datamanager lookup fails,
	 * it stays null.
	 */
	UserroleType userRoleType;
	
	public SaveShapeAsTemplateAction(IWorkbenchPart part) {
		super(part);
		setText(Messages.SaveShapeAsTemplateAction_ActionLabelText);
		setId(SaveShapeAsTemplateAction.SaveShapeAsTemplate);
		setToolTipText(Messages.SaveShapeAsTemplateAction_ActionTooltipText);
		setHoverImageDescriptor(getImageDescriptor());
		
		try {
			userRoleType = HaltrixFactory.getInstance().getDatamanager().getModel().getLogonData().getSession().getUserrole();
		} catch (Datamanager.DatamanagerException e) {
			logger.error("SaveShapeAsTemplateAction(IWorkbenchPart)", e);
		}
	}
	
	@Override
	protected boolean calculateEnabled() {
		return canPerformAction();
	}
	
	private boolean canPerformAction() {
		if (getSelectedObjects().isEmpty()) {
			return false;
		}
		List<?> parts = getSelectedObjects();
	
		if (parts.size() > 1) {
			return false;
		}
		Object o = parts.get(0);
		if (!(o instanceof EditPart)) {
			return false;
		}
		EditPart part = (EditPart) o;
		if (!(part.getModel() instanceof HaltrixShape)) {
			return false;
		}
		return true;
	}
	
	public void run() {
		// No check is repeated here; the casts hold because calculateEnabled only enables the
		// action for a single edit part whose model is a HaltrixShape.
		Object obj = getSelectedObjects().get(0);
		EditPart part = (EditPart) obj;
		
		HaltrixShape haltrixShape = (HaltrixShape) part.getModel();
		ArrayList<HaltrixShape> list = new ArrayList<HaltrixShape>();
		// Errors while following shape references are only logged, and the dialog still opens.
		try {
			list = addShapes(haltrixShape, list);
		} catch (Exception exc) {
			logger.error(exc);
		}
		
		SaveShapeDialog dlg = new SaveShapeDialog(Display.getDefault().getActiveShell(), haltrixShape);
		dlg.open();
	}
	
	/**
	 * Adds the shape to the list first, then follows every shape ref in its draw-object children.
	 * A shape reached through several refs is added once for each ref.
	 */
	private ArrayList<HaltrixShape> addShapes(HaltrixShape haltrixShape, ArrayList<HaltrixShape> list) throws Datamanager.DatamanagerException, EvaluatorException {		
		list.add(haltrixShape);
		
		for (HaltrixSubpart subpart : haltrixShape.getChildren()) {
			if (subpart instanceof HaltrixDrawObjects) {
				HaltrixDrawObjects drawObjects = (HaltrixDrawObjects) subpart;
				for (HaltrixSubpart subpart2 : drawObjects.getChildren()) {
					if (subpart2 instanceof HaltrixDrawObjectShapeRef) {
						HaltrixDrawObjectShapeRef hShapeRef = (HaltrixDrawObjectShapeRef) subpart2;
						// The value path is the ref's OID with "*Id" appended. Its string value is
						// the shape id being referred to.
						String oid = hShapeRef.getOID();
						oid += "*";
						oid += "Id";
						
						IDatamanager datamanager = HaltrixFactory.getInstance().getDatamanager();
						String shaperefid = (String) datamanager.getValue(oid, String.class).getValue();
						
						// Only shapes in the same diagram as the ref's owning shape are searched,
						// and each one whose shape id matches is walked recursively.
						HaltrixDiagram hd = ((HaltrixDrawObjectShapeRef) subpart2).getParentDrawObjects().getParentShape().getParentDiagram();
						for (HaltrixSubpart part : hd.getChildren()) {
							if (part instanceof HaltrixShape) {
								HaltrixShape spart = (HaltrixShape) part;
								String id = spart.getShape().getShapeid();
								if (id.compareTo(shaperefid) == 0) {
									list = addShapes(spart, list);
								}
							}
						}
					}
				}
			}
		}
		
		return list;
	}
}
