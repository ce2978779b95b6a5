/*
 * Graphical edit part for one diagram page. refreshVisuals sizes the page from the diagram's
 * template and fills the header with the diagram id, project id, project title and customer logo.
 * It reads these values from HaltrixFactory. Property changes whose name is in catchThese trigger
 * that refresh. createEditPolicies installs the XY layout policy used to place shapes, and
 * getAdapter builds a snap helper from the viewer's ruler, geometry and grid settings.
 */
package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.evaluator.EvaluatorException;
import no.valvonor.netthandel.edit.layout.ShapeXYLayoutEditPolicy;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.figures.DiagramFigure;
import no.valvonor.netthandel.model.HaltrixDiagram;
import no.valvonor.netthandel.model.HaltrixSubpart;
import no.valvonor.netthandel.model.property.HaltrixDiagramPropertySource;
import no.valvonor.netthandel.superwizard.FormEditorInput;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.CompoundSnapToHelper;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.SnapToGeometry;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.SnapToGuides;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.editpolicies.SnapFeedbackPolicy;
import org.eclipse.gef.rulers.RulerProvider;
import org.eclipse.swt.graphics.Image;

public class DiagramEditPart extends HaltrixEditPart {
	
	private static final Logger logger = Logger.getLogger(DiagramEditPart.class);

	/**
	 * Kept in a field so other code can reach it through getShapeXYLayoutEditPolicy.
	 */
	private ShapeXYLayoutEditPolicy shapeXYLayoutEditPolicy;

	/**
	 * Names of properties that make propertyChange redraw the page. It holds only the diagram
	 * property-source ID.
	 */
	static List<String> catchThese = new ArrayList<String>(); static {
		catchThese.add(HaltrixDiagramPropertySource.ID);
	}
	
	@Override
	protected IFigure createFigure() {
		IFigure figure;
		figure = new DiagramFigure();
		figure.setLayoutManager(new XYLayout());
		return figure;
	}

	protected HaltrixDiagram getHaltrixDiagram() {
		return ((HaltrixDiagram) getModel());
	}

	@Override
	protected void refreshVisuals() {
		HaltrixDiagram model = getHaltrixDiagram();
		// The default page is landscape: 28.5 by 20.0 times DiagramFigure.CM, truncated to int.
		int w = (int) (DiagramFigure.CM * 28.5);
		int h = (int) (DiagramFigure.CM * 20.0);
		String template = model.getDiagram().getTemplate();
		// Templates are matched exactly and case-sensitively. The three portrait templates swap
		// the page to 20.0 by 28.5 and set their own flag on the figure. An unknown template keeps
		// the landscape default and sets no flag.
		if (template.compareTo("enlinje") == 0) {
			w = (int) (DiagramFigure.CM * 20.0);
			h = (int) (DiagramFigure.CM * 28.5);
			((DiagramFigure) getFigure()).setEnlinje(true);
		}
		if (template.compareTo("liste") == 0) {
			w = (int) (DiagramFigure.CM * 20.0);
			h = (int) (DiagramFigure.CM * 28.5);
			((DiagramFigure) getFigure()).setListe(true);
		}
		if (template.compareTo("nettdok") == 0) {
			w = (int) (DiagramFigure.CM * 20.0);
			h = (int) (DiagramFigure.CM * 28.5);
			((DiagramFigure) getFigure()).setNettDok(true);
		}
		// "nettdokLandscape" keeps the landscape size but still sets its own flag.
		if (template.compareTo("nettdokLandscape") == 0) {
			w = (int) (DiagramFigure.CM * 28.5);
			h = (int) (DiagramFigure.CM * 20.0);
			((DiagramFigure) getFigure()).setNettDokLandscape(true);
		}
		
		Rectangle recSize = new Rectangle(0, 0, w, h);
		
		DiagramFigure figure = (DiagramFigure)getFigure();
		// The size is applied as a constraint in the parent figure's layout, so the figure must
		// already have a parent.
		figure.getParent().setConstraint(getFigure(), recSize);
		// Set title, id etc
		String oid_diagram = model.getOID();
		// The diagram id is read from the key made of the diagram OID plus "*Id". The project keys
		// are fixed and shared by all diagrams.
		String oid_diagram_id = oid_diagram + "*" + "Id";
		String oid_project_id = "Project*Id";
		String oid_project_title = "Project*Title";
		String id = "";
		String title = "";
		String project_id = "";
		String project_title = "";
		Image img = null;
		try {
			HaltrixFactory f = HaltrixFactory.getInstance();
			id = (String)f.getValue(oid_diagram_id, String.class);
			project_id = (String)f.getValue(oid_project_id, String.class);
			project_title = (String)f.getValue(oid_project_title, String.class);
			// The logo is fetched only when a form editor input exists; otherwise img stays null.
			FormEditorInput fei = f.getFormEditorInput();
			if (fei != null) {
				img = fei.getController().getModel().getKundelogo();
			}
		} catch (Datamanager.DatamanagerException exc) {
			// On a lookup failure the remaining values keep their "" or null defaults, and the
			// figure is still updated below.
			logger.error("refreshVisuals()", exc);
		} catch (EvaluatorException exc) {
			logger.error("refreshVisuals()", exc);
		}
		figure.setDiagramid(id);
		figure.setDiagramtitle(title);
		figure.setProjectid(project_id);
		figure.setProjecttitle(project_title);
		figure.setFirmalogoimg(img);
		figure.repaint();
	}

	public List<HaltrixSubpart> getModelChildren() {
		return ((HaltrixDiagram) getModel()).getChildren();
	}

	@Override
	protected void createEditPolicies() {
		// Built on the content pane's layout manager, which must be the XYLayout set in
		// createFigure.
		shapeXYLayoutEditPolicy = new ShapeXYLayoutEditPolicy((XYLayout) getContentPane().getLayoutManager());
		// Passing null removes any policy a superclass may have installed for these roles.
		installEditPolicy(EditPolicy.NODE_ROLE, null);
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, null);
		installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, null);
		installEditPolicy(EditPolicy.LAYOUT_ROLE, shapeXYLayoutEditPolicy);

		// Shows feedback lines while a move or resize snaps.
		installEditPolicy("Snap Feedback", new SnapFeedbackPolicy());
	}

	public ShapeXYLayoutEditPolicy getShapeXYLayoutEditPolicy() {
		return shapeXYLayoutEditPolicy;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// After the superclass handles the event, the page is redrawn only for property names in
		// catchThese.
		super.propertyChange(event);
		String prop = event.getPropertyName();
		if (catchThese.contains(prop)) {
			refreshVisuals();
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#getAdapter(java.lang.Class)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object getAdapter(Class adapter) {
		// Guides, geometry and grid are each added only when their viewer property is present and
		// true. With none, null is returned; with one, that helper is returned directly. With
		// more, they are wrapped in a CompoundSnapToHelper in that order. For example, with
		// geometry and grid on and rulers off, the result is a compound of geometry then grid.
		if (adapter == SnapToHelper.class) {
			List snapStrategies = new ArrayList();
			Boolean val = (Boolean) getViewer().getProperty(RulerProvider.PROPERTY_RULER_VISIBILITY);
			if (val != null && val.booleanValue())
				snapStrategies.add(new SnapToGuides(this));
			val = (Boolean) getViewer().getProperty(SnapToGeometry.PROPERTY_SNAP_ENABLED);
			if (val != null && val.booleanValue())
				snapStrategies.add(new SnapToGeometry(this));
			val = (Boolean) getViewer().getProperty(SnapToGrid.PROPERTY_GRID_ENABLED);
			if (val != null && val.booleanValue())
				snapStrategies.add(new SnapToGrid(this));

			if (snapStrategies.size() == 0)
				return null;
			if (snapStrategies.size() == 1)
				return (SnapToHelper) snapStrategies.get(0);

			SnapToHelper[] ss = new SnapToHelper[snapStrategies.size()];
			for (int i = 0; i < snapStrategies.size(); i++)
				ss[i] = (SnapToHelper) snapStrategies.get(i);
			return new CompoundSnapToHelper(ss);
		}
		return super.getAdapter(adapter);
	}
}
