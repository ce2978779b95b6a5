/*
 * Shows a shape model as a node in a graphical editor, with connections and nested draw objects.
 * refreshVisuals reads visibility, box and bounds from the HaltrixFactory singleton, using keys
 * built from the shape's or its frame's OID plus "*" and a property name. It then applies them to
 * the ShapeFigure and to the parent's layout constraint. propertyChange is the single entry point
 * for model events: it refreshes connections, refreshes visuals for the properties listed in
 * catchThese, and reorders, adds or removes child edit parts. Connection anchors come from the
 * NodeFigure, matched either by a wire's terminal name or by a request's location.
 */
package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.evaluator.EvaluatorException;
import no.valvonor.netthandel.edit.layout.DrawObjectXYLayoutEditPolicy;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.figures.NodeFigure;
import no.valvonor.netthandel.figures.ShapeFigure;
import no.valvonor.netthandel.model.HaltrixDrawObjects;
import no.valvonor.netthandel.model.HaltrixExProperties;
import no.valvonor.netthandel.model.HaltrixExProperty;
import no.valvonor.netthandel.model.HaltrixFillFormat;
import no.valvonor.netthandel.model.HaltrixFrame;
import no.valvonor.netthandel.model.HaltrixLineFormat;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.model.HaltrixSubpart;
import no.valvonor.netthandel.model.HaltrixTextFormat;
import no.valvonor.netthandel.model.Wire;
import no.valvonor.netthandel.model.property.HaltrixFramePropertySource;
import no.valvonor.netthandel.model.property.HaltrixShapePropertySource;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.CompoundSnapToHelper;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.SnapToGeometry;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.SnapToGuides;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.editpolicies.SnapFeedbackPolicy;
import org.eclipse.gef.requests.DropRequest;
import org.eclipse.gef.rulers.RulerProvider;

public class ShapeEditPart
  extends HaltrixEditPart
  implements NodeEditPart {
    private static final Logger logger = Logger.getLogger(ShapeEditPart.class);

    /**
     * Cached frame child of the shape, filled lazily by getHaltrixFrame; it stays null until a
     * HaltrixFrame child has been found.
     */
    private HaltrixFrame frame = null;
    /**
     * One shared border instance, attached to the figure whenever ShowBox is true and removed when
     * it is false.
     */
    private LineBorder lineBorderFrame = new LineBorder(ColorConstants.lightBlue, 1);
    /**
     * Set in createEditPolicies and installed as the layout role, so
     * getDrawObjectXYLayoutEditPolicy returns null before policies are created.
     */
    private DrawObjectXYLayoutEditPolicy drawObjectXYLayoutEditPolicy;

    /**
     * Property names whose change events make propertyChange re-run refreshVisuals; refreshVisuals
     * re-reads all of its values whichever of these changed.
     */
    private static List<String> catchThese = new ArrayList<String>();
    static {
        catchThese.add(HaltrixShapePropertySource.IsVisible);
        catchThese.add(HaltrixFramePropertySource.ShowBox);
        catchThese.add(HaltrixFramePropertySource.Height);
        catchThese.add(HaltrixFramePropertySource.Width);
        catchThese.add(HaltrixFramePropertySource.X);
        catchThese.add(HaltrixFramePropertySource.Y);
        catchThese.add(HaltrixFramePropertySource.ReferenceX);
        catchThese.add(HaltrixFramePropertySource.ReferenceY);
        catchThese.add(HaltrixFramePropertySource.LockHeight);
        catchThese.add(HaltrixFramePropertySource.LockWidth);
        catchThese.add(HaltrixFramePropertySource.DragAllowed);
    }

    @Override
    protected IFigure createFigure() {
        IFigure figure = new ShapeFigure(new XYLayout(), (HaltrixShape)this.getModel());
        return figure;
    }


    @Override
    protected void refreshVisuals() {
        ShapeFigure figure = ((ShapeFigure) this.getFigure());
        HaltrixShape _shape = (HaltrixShape) this.getModel();
        // Keys are "<OID>*<name>"; a frame with OID "7" gives "7*X", "7*Y", "7*Width" and
        // "7*Height", and a shape with OID "3" gives "3*IsVisible".
        String oid_frame = this.getHaltrixFrame().getOID();
        String oid_shape = _shape.getOID();
        String oid_shape_isvisible = oid_shape+"*"+"IsVisible";
        String oid_frame_showbox = oid_frame+"*"+"ShowBox";
        String oid_frame_x = oid_frame+"*"+"X";
        String oid_frame_y = oid_frame+"*"+"Y";
        String oid_frame_width = oid_frame+"*"+"Width";
        String oid_frame_height = oid_frame+"*"+"Height";
        Boolean isVisible = null, showBox = null;
        Integer x = null, y = null, width = null, height = null;
        Rectangle constraint;
        try {
            HaltrixFactory factory = HaltrixFactory.getInstance();
            isVisible = (Boolean)factory.getValue(oid_shape_isvisible, Boolean.class);
            showBox = (Boolean)factory.getValue(oid_frame_showbox, Boolean.class);
            x = (Integer)factory.getValue(oid_frame_x, Integer.class);
            y = (Integer)factory.getValue(oid_frame_y, Integer.class);
            width = (Integer)factory.getValue(oid_frame_width, Integer.class);
            height = (Integer)factory.getValue(oid_frame_height, Integer.class);
            // The rectangle is built inside the try, so a failing lookup returns before anything
            // is applied and the figure keeps its previous state.
            constraint = new Rectangle(x, y, width, height);

        } catch (Datamanager.DatamanagerException exc) {
            logger.error("refreshVisuals()", exc);
            return;

        } catch (EvaluatorException exc) {
            logger.error("refreshVisuals()", exc);
            return;

        }
        
        figure.setVisible(isVisible);
        figure.setBorder(showBox ? this.lineBorderFrame : null);
        // Bounds are applied as a constraint on the parent figure's layout rather than on the
        // figure itself, so the parent's layout manager decides the final placement.
        figure.getParent().setConstraint(figure, constraint);

    }

    /**
     * Returns the model children, leaving out the visual property subparts
     * and flattening the contents of draw object containers.
     */
    @Override
    public List getModelChildren() {
        // The result keeps the model's order; a draw-objects container contributes its own
        // children in its place. Only one level is flattened, because those children are added
        // whatever their type.
        List<HaltrixSubpart> allElements = ((HaltrixShape) this.getModel()).getChildren();
        ArrayList<HaltrixSubpart> list = new ArrayList<HaltrixSubpart>(Math.max(allElements.size() - 1, 0)); // Yes, it is possible to add more objects to an array that what you set, but who cares...
        for(HaltrixSubpart item: allElements) {
            if (item instanceof HaltrixFrame) {
                // Don't add since it's a visual property
            } else if (item instanceof HaltrixLineFormat) {
                // Don't add since it's a visual property
            } else if (item instanceof HaltrixFillFormat) {
                // Don't add since it's a visual property
            } else if (item instanceof HaltrixTextFormat) {
                // Don't add since it's a visual property
            } else if (item instanceof HaltrixExProperties) {
                // Don't add since it's a visual property
            } else if (item instanceof HaltrixExProperty) {
                // Don't add since it's a visual property
            } else if (item instanceof HaltrixDrawObjects) {
                list.addAll(item.getChildren());
            } else {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    protected void createEditPolicies() {
        super.createEditPolicies();
        // The cast requires the content pane's layout manager to be an XYLayout; createFigure
        // gives the ShapeFigure one.
        this.drawObjectXYLayoutEditPolicy =
            new DrawObjectXYLayoutEditPolicy((XYLayout)getContentPane().getLayoutManager());
        // Installing null removes any policy the superclass put in that role; the selection
        // feedback role is cleared the same way below.
        installEditPolicy(EditPolicy.NODE_ROLE, null);
        installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new LogicNodeEditPolicy());
        installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, null);
        installEditPolicy(EditPolicy.LAYOUT_ROLE, this.drawObjectXYLayoutEditPolicy);
        installEditPolicy("Snap Feedback", new SnapFeedbackPolicy());
    }

    /**
     * @return Returns the drawObjectXYLayoutEditPolicy.
     */
    /**
     * Figurene kan velges (i motsetning til diagrammet og tegneobjektene).
     */
    public boolean isSelectable() {
        return true;
    }

    public DrawObjectXYLayoutEditPolicy getDrawObjectXYLayoutEditPolicy() {
        return this.drawObjectXYLayoutEditPolicy;
    }

    /**
     * Extend superclasss behaviour. 
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent event) {
        // The superclass handles the event first; the checks below are independent ifs, so one
        // event may be handled by several of them.
        super.propertyChange(event);
        String property = event.getPropertyName();

        // A connection has been added to or removed from this shape.
        if("inputs".equals(property)) {
            refreshTargetConnections();
            
        } else if ("outputs".equals(property)) {
            refreshSourceConnections();
            
        }

        if (catchThese.contains(property)) {
            refreshVisuals();

        }

        // For a reorder, the old value is the moved model object and the new value is its target
        // index. The child edit part is found by identity, and nothing happens if no child wraps
        // that object.
        if (property.equals("reorder_drawobjects")) {
            Object obj = event.getOldValue();
            Integer newIndex = (Integer) event.getNewValue();
            EditPart ep = null;
            List<EditPart> list = this.getChildren();
            for(EditPart item: list) {
               if (item.getModel() == obj) {
                   ep = item;
                   break;
               }
            }

            if (ep != null) {
                this.reorderChild(ep, newIndex.intValue());
            }

        }

        if (property.equals("children_drawobject")) {
            // An Integer old value means insertion: the new value is the model to wrap, placed at
            // that index. Any other old value is the removed model, and its edit part is looked up
            // in the viewer's registry.
            if (event.getOldValue() instanceof Integer) { // new DrawObject
                this.addChild(
                    // Set new child
                    createChild(event.getNewValue()),
                    // at this position
                    ((Integer) event.getOldValue()).intValue()
                );
            } else { // Remove DrawObject
                this.removeChild(
                    (EditPart)this.getViewer().getEditPartRegistry().get(event.getOldValue())
                );
            }
        }
    }


    private HaltrixShape getHaltrixShape() {
        return (HaltrixShape) this.getModel();
    }

    private HaltrixFrame getHaltrixFrame() {
        if (this.frame == null) {
            // The loop does not stop at the first match, so if several HaltrixFrame children exist
            // the last one is cached. If none exists, the search repeats on every call.
            for(HaltrixSubpart item: this.getHaltrixShape().getChildren()) {
                if (item instanceof HaltrixFrame)
                    this.frame = (HaltrixFrame) item;
            }
        }
        return this.frame;
    }


    /**
     * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#getAdapter(java.lang.Class)
     */
    @Override
    public Object getAdapter(Class adapter) {
        // Snap helpers are collected in the order guides, geometry, grid, each only when its
        // viewer property is Boolean true. With none it returns null and with one it returns that
        // helper alone. With several it returns a compound helper over them; for example, geometry
        // and grid enabled gives a compound of geometry then grid.
        if (adapter == SnapToHelper.class) {
            List snapStrategies = new ArrayList();
            Boolean val = (Boolean) this.getViewer()
                .getProperty(RulerProvider.PROPERTY_RULER_VISIBILITY);
            if (val != null && val.booleanValue())
                snapStrategies.add(new SnapToGuides(this));
            val = (Boolean)this.getViewer()
                .getProperty(SnapToGeometry.PROPERTY_SNAP_ENABLED);
            if (val != null && val.booleanValue())
                snapStrategies.add(new SnapToGeometry(this));
            val = (Boolean)this.getViewer()
                .getProperty(SnapToGrid.PROPERTY_GRID_ENABLED);
            if (val != null && val.booleanValue())
                snapStrategies.add(new SnapToGrid(this));

            if (snapStrategies.size() == 0)
                return null;
            if (snapStrategies.size() == 1)
                return (SnapToHelper)snapStrategies.get(0);

            SnapToHelper[] ss = new SnapToHelper[snapStrategies.size()];
            for (int i = 0; i < snapStrategies.size(); i++)
                ss[i] = (SnapToHelper)snapStrategies.get(i);
            return new CompoundSnapToHelper(ss);
        }

        return super.getAdapter(adapter);
    }

    protected List getModelSourceConnections() {
        // GEF builds the outgoing connection edit parts from this list; incoming ones come from
        // getModelTargetConnections.
        return (List) this.getHaltrixSubpart().getSourceConnections();
    }


    protected List getModelTargetConnections() {
        return (List) this.getHaltrixSubpart().getTargetConnections();
    }

    public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connEditPart) {
        Wire wire = (Wire) connEditPart.getModel();
        // For an existing wire, the anchor is chosen by the terminal name stored on the wire, so
        // it follows the terminal even if the figure moves.
        return getNodeFigure().getConnectionAnchor(wire.getSourceTerminal());
    }

    public ConnectionAnchor getSourceConnectionAnchor(Request request) {
        // While a connection is being created or dragged, there is no wire yet, so the anchor is
        // chosen from the drop location. This requires the request to be a DropRequest, and the
        // point is copied before use.
        Point pt = new Point(((DropRequest) request).getLocation());
        return getNodeFigure().getSourceConnectionAnchorAt(pt);
    }

    public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connEditPart) {
        Wire wire = (Wire) connEditPart.getModel();
        return getNodeFigure().getConnectionAnchor(wire.getTargetTerminal());
    }

    public ConnectionAnchor getTargetConnectionAnchor(Request request) {
        Point pt = new Point(((DropRequest) request).getLocation());
        return getNodeFigure().getTargetConnectionAnchorAt(pt);
    }

    protected final String mapConnectionAnchorToTerminal(ConnectionAnchor anchor) {
        // Reverse of the anchor lookup: gives the terminal name for an anchor so it can be stored
        // on a wire.
        return getNodeFigure().getConnectionAnchorName(anchor);
    }

    protected NodeFigure getNodeFigure() {
        // The cast requires the figure from createFigure to be a NodeFigure, and every anchor
        // method depends on it.
        return (NodeFigure) getFigure();
    }

}
