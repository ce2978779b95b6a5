/*
 * Draws a flow container as a rectangle whose children flow in rows. The container's position,
 * size and border come from its HaltrixFrame child. Each value is read through HaltrixFactory
 * under a key built from the frame's OID and the property name. The frame is found on first use
 * and cached. Property events whose names are in a static list shared by all instances trigger a
 * redraw.
 */
package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.evaluator.EvaluatorException;
import no.valvonor.netthandel.edit.layout.ShapeXYLayoutEditPolicy;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.figures.ShapeFigure;
import no.valvonor.netthandel.model.HaltrixFlowContainer;
import no.valvonor.netthandel.model.HaltrixFrame;
import no.valvonor.netthandel.model.HaltrixSubpart;
import no.valvonor.netthandel.model.property.HaltrixFramePropertySource;
import no.valvonor.netthandel.model.property.HaltrixShapePropertySource;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.ResizableEditPolicy;

public class HaltrixFlowContainerEditPart extends HaltrixEditPart {
	// logger info, debug, warning, error, exception etc
	private static final Logger logger = Logger
			.getLogger(HaltrixFlowContainerEditPart.class);

	/**
	 * Border used while ShowBox is true and removed while it is false.
	 */
	private LineBorder lineBorderFrame = new LineBorder(ColorConstants.lightBlue, 1);

	// er der endringer alle skal abonnere på denne lista
	private static List<String> catchThese = new ArrayList<String>();
	static {
		// Names of frame and shape properties whose change must reposition or re-border the
		// figure; propertyChange checks incoming event names against this list.
		catchThese.add(HaltrixShapePropertySource.IsVisible);

		catchThese.add(HaltrixFramePropertySource.ShowBox);
		catchThese.add(HaltrixFramePropertySource.Height);
		catchThese.add(HaltrixFramePropertySource.Width);
		catchThese.add(HaltrixFramePropertySource.X);
		catchThese.add(HaltrixFramePropertySource.Y);
		catchThese.add(HaltrixFramePropertySource.ReferenceX);
		catchThese.add(HaltrixFramePropertySource.ReferenceY);

	}

	private HaltrixFrame frame = null;

	protected void createEditPolicies() {
		super.createEditPolicies();

		// Installing null under these roles clears any policy the superclass put there, so the
		// container is not handled as a plain node.
		installEditPolicy(EditPolicy.NODE_ROLE, null);
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, null);
		installEditPolicy(EditPolicy.LAYOUT_ROLE,
				new HaltrixFlowContainerEditPolicy());
		installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE,
				new ContainerHighlightEditPolicy());

	}

	protected IFigure createFigure() {
		IFigure f = new RectangleFigure();
		// FlowLayout places child figures one after another, wrapping into rows, instead of at
		// fixed coordinates.
		f.setLayoutManager(new FlowLayout());
		return f;
	}

	/*
	 * altså det er dette som er viktig. For her initierer vi egentlig grafikken
	 * basert på dataene i model.
	 */
	protected void refreshVisuals() {
		IFigure figure = getFigure();
		// Each key is the frame OID, "*" and a property name; for an OID "abc" the X key is
		// "abc*X".
		String oid_frame = getHaltrixFrame().getOID();
		String oid_frame_showbox = new StringBuilder().append(oid_frame).append("*").append("ShowBox").toString();
		String oid_frame_x = new StringBuilder().append(oid_frame).append("*").append("X").toString();
		String oid_frame_y = new StringBuilder().append(oid_frame).append("*").append("Y").toString();
		String oid_frame_width = new StringBuilder().append(oid_frame).append("*").append("Width").toString();
		String oid_frame_height = new StringBuilder().append(oid_frame).append("*").append("Height").toString();

		Boolean showBox = null;
		Integer x = null;
		Integer y = null;
		Integer width = null;
		Integer height = null;

		// If any lookup fails, the error is logged and the method returns, leaving the figure as
		// it was.
		try {
			HaltrixFactory f = HaltrixFactory.getInstance();
			showBox =  (Boolean)f.getValue(oid_frame_showbox, Boolean.class);
			x =  (Integer)f.getValue(oid_frame_x, Integer.class);
			y =  (Integer)f.getValue(oid_frame_y, Integer.class);
			width =  (Integer)f.getValue(oid_frame_width, Integer.class);
			height =  (Integer)f.getValue(oid_frame_height, Integer.class);
		} catch (Datamanager.DatamanagerException exc) {
			logger.error("refreshVisuals()", exc);
			return;
		} catch (EvaluatorException exc) {
			logger.error("refreshVisuals()", exc);
			return;
		}

		// Auto-unboxing into the Rectangle and the ShowBox test need all five values to be
		// non-null.
		Rectangle constraint = new Rectangle(x,y,width,height);
		figure.setBorder((showBox.booleanValue() ? lineBorderFrame : null));
		// The bounds are stored as a constraint in the parent figure's layout, so the parent must
		// use a constraint-based layout for them to take effect.
		figure.getParent().setConstraint(figure, constraint);
	}

	/*
	 * Lytter på endringer og leverer ut til underliggende elementer.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// The superclass handles the event first; this class then adds its own redraw.
		super.propertyChange(event);

		String property = event.getPropertyName();
		// Only events named in catchThese cause a redraw; all other events are left to the
		// superclass.
		if (catchThese.contains(property)) {
			refreshVisuals();

		}

	}

	/**
	 * Passes the model and its "PrimaryDrag Policy" resize policy to the parent diagram's XY
	 * layout policy. The cast requires the parent to be a DiagramEditPart.
	 */
	private void refreshEditPolicy() {
		HaltrixSubpart model = getHaltrixFlowContainer();

		ResizableEditPolicy resizepolicy = (ResizableEditPolicy) getEditPolicy("PrimaryDrag Policy");
		// trur vi må hente forelder for å få hold i ShapeXYLayoutEditPolicy
		DiagramEditPart parent = (DiagramEditPart) getParent();
		ShapeXYLayoutEditPolicy layoutpolicy = parent
				.getShapeXYLayoutEditPolicy();
		layoutpolicy.refresh(model, resizepolicy);
	}

	private HaltrixFlowContainer getHaltrixFlowContainer() {
		return (HaltrixFlowContainer) getModel();
	}

	private HaltrixFrame getHaltrixFrame() {
		// Children are scanned only while no frame is cached; the last HaltrixFrame child wins,
		// and null is returned when there is none.
		if (frame == null ) {
			for (HaltrixSubpart item : getHaltrixFlowContainer().getChildren()) {
				if (item instanceof HaltrixFrame) 
					frame = (HaltrixFrame)item;
			}
		}
		return frame;
	}
	
}
