/*
 * A GEF diagram editor with a flyout palette, showing the BackgroundPane from its
 * DiagramEditorInput. The graphical viewer sits inside a ruler composite. It gets its root, edit
 * part factory, zoom and context menu in configureGraphicalViewer, then its contents, layout,
 * rulers, snapping and zoom from the diagram in initializeGraphicalViewer. Dirtiness combines
 * localDirtyFlag, which any property change on the diagram sets, with the command stack state.
 * Saving clears both. Editing actions are registered only for the administrator, and the context
 * menus skip any action that is absent or disabled.
 */
package no.valvonor.netthandel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.util.ShowErrorDialog;
import no.valvonor.netthandel.actions.CopyShapeAction;
import no.valvonor.netthandel.actions.PasteShapeAction;
import no.valvonor.netthandel.actions.ReorderDrawObjectsAction;
import no.valvonor.netthandel.actions.SaveShapeAsTemplateAction;
import no.valvonor.netthandel.actions.ShapeConfigAction;
import no.valvonor.netthandel.edit.HaltrixEditPartFactory;
import no.valvonor.netthandel.edit.HaltrixTreeEditPartFactory;
import no.valvonor.netthandel.edit.ShapeEditPolicy;
import no.valvonor.netthandel.editorinput.DiagramEditorInput;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.factory.PaletteFactory;
import no.valvonor.netthandel.model.BackgroundPane;
import no.valvonor.netthandel.model.HaltrixDiagram;
import no.valvonor.netthandel.model.LogicGuide;
import no.valvonor.netthandel.model.LogicRuler;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.MouseWheelHandler;
import org.eclipse.gef.MouseWheelZoomHandler;
import org.eclipse.gef.SnapToGeometry;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.dnd.TemplateTransferDragSourceListener;
import org.eclipse.gef.dnd.TemplateTransferDropTargetListener;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.rulers.RulerProvider;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.ZoomInAction;
import org.eclipse.gef.ui.actions.ZoomOutAction;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.gef.ui.parts.GraphicalEditorWithFlyoutPalette;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.gef.ui.properties.UndoablePropertySheetEntry;
import org.eclipse.gef.ui.rulers.RulerComposite;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * Diagrameditoren (GEF). Alle kan se på diagrammene, bare administrator kan endre
 * dem (sjekkes i edit policyene og ved registrering av handlingene).
 */
public class DemasEditor extends GraphicalEditorWithFlyoutPalette {
	/**
	 * Used by doSave to log a failed save.
	 */
	private static final Logger logger = Logger.getLogger(DemasEditor.class);

	/** Must contain 0.2, the zoom of the generated diagrams. */
	private static final double[] ZOOM_LEVELS = new double[] {
		0.1, 0.2, 0.25, 0.5, 0.75, 1.0, 1.5, 2.0, 3.0, 4.0 };

	/**
	 * Created on first request and then reused, so GEF and getHackPaletteRoot hand out the same
	 * root.
	 */
	private PaletteRoot paletteRoot;
	/**
	 * The parent of the graphical viewer, returned as the editor's graphical control so the rulers
	 * move with the viewer.
	 */
	private RulerComposite rulerComp;
	/**
	 * Tracks changes the command stack does not know about. The diagram listener sets it, and
	 * setLocalDirtyFlag(false) after a save clears it.
	 */
	private boolean localDirtyFlag = false;

	/**
	 * Shapes added to the diagram outside the command stack (the composers, paste)
	 * make the editor dirty.
	 */
	private PropertyChangeListener diagramListener = new PropertyChangeListener() {
		// Reacts to every property event of the diagram, whatever its name. The check stops it
		// from firing PROP_DIRTY again once the editor is already dirty.
		public void propertyChange(PropertyChangeEvent evt) {
			if (!localDirtyFlag) {
				setLocalDirtyFlag(true);
			}
		}
	};

	/**
	 * The edit domain must exist before the palette provider and the outline viewer ask for it
	 * with getEditDomain().
	 */
	public DemasEditor() {
		setEditDomain(new DefaultEditDomain(this));
	}

	/**
	 * The cast assumes the input is a DiagramEditorInput; any other input throws
	 * ClassCastException here.
	 */
	protected BackgroundPane getModel() {
		return ((DiagramEditorInput) getEditorInput()).getModel();
	}

	@Override
	protected void setInput(IEditorInput input) {
		// Super runs first so the input is stored before anything reads it.
		super.setInput(input);
		// The diagrams are found by their editor name (e.g. HandlekurvController)
		setPartName(input.getName());
	}

	@Override
	protected PaletteRoot getPaletteRoot() {
		// Built once by PaletteFactory and cached on the first call.
		if (paletteRoot == null) {
			paletteRoot = PaletteFactory.getInstance().createPalette();
		}
		return paletteRoot;
	}

	/**
	 * Public access to the palette, PaletteFactory adds the saved shape templates to it.
	 */
	public PaletteRoot getHackPaletteRoot() {
		// Goes through getPaletteRoot, so it returns the cached root and never creates a second
		// one.
		return getPaletteRoot();
	}

	@Override
	protected PaletteViewerProvider createPaletteViewerProvider() {
		return new PaletteViewerProvider(getEditDomain()) {
			@Override
			protected void configurePaletteViewer(PaletteViewer viewer) {
				super.configurePaletteViewer(viewer);
				// The shape templates can only be dragged onto the diagram
				viewer.addDragSourceListener(new TemplateTransferDragSourceListener(viewer));
			}
		};
	}

	@Override
	protected void createGraphicalViewer(Composite parent) {
		// The ruler composite is created first and passed as parent. Only after super has created
		// the viewer can it be handed to the composite, and the cast relies on that viewer being a
		// ScrollingGraphicalViewer.
		rulerComp = new RulerComposite(parent, SWT.NONE);
		super.createGraphicalViewer(rulerComp);
		rulerComp.setGraphicalViewer((ScrollingGraphicalViewer) getGraphicalViewer());
	}

	@Override
	protected Control getGraphicalControl() {
		return rulerComp;
	}

	/**
	 * The root edit part must be set before getZoomManager is called on it, and before
	 * mygetZoomManager is used later.
	 */
	@Override
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();

		ScalableFreeformRootEditPart root = new ScalableFreeformRootEditPart();
		viewer.setRootEditPart(root);
		viewer.setEditPartFactory(new HaltrixEditPartFactory());
		viewer.setKeyHandler(new GraphicalViewerKeyHandler(viewer));

		ZoomManager manager = root.getZoomManager();
		manager.setZoomLevels(ZOOM_LEVELS);
		// These extra entries sit next to the numeric levels in the zoom choices.
		manager.setZoomLevelContributions(Arrays.asList(new String[] {
				ZoomManager.FIT_ALL, ZoomManager.FIT_HEIGHT, ZoomManager.FIT_WIDTH }));
		// Registered here rather than in createActions, so zooming is available to every user,
		// including those for whom createActions returns early.
		getActionRegistry().registerAction(new ZoomInAction(manager));
		getActionRegistry().registerAction(new ZoomOutAction(manager));
		// The primary modifier key together with the mouse wheel zooms the diagram.
		viewer.setProperty(MouseWheelHandler.KeyGenerator.getKey(SWT.MOD1), MouseWheelZoomHandler.SINGLETON);

		// Shares the editor's action registry, so the menu shows only actions registered for the
		// current user.
		viewer.setContextMenu(new DemasContextMenuProvider(viewer, getActionRegistry()));
	}

	@Override
	protected void initializeGraphicalViewer() {
		super.initializeGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		// Contents are set before getContents is read below, because that call returns the edit
		// part created for this model.
		viewer.setContents(getModel());
		viewer.addDropTargetListener(new TemplateTransferDropTargetListener(viewer));

		// The background pane is no freeform figure and the primary layer has no layout:
		// lay it out there with its preferred size, i.e. the size of the diagram
		IFigure primaryLayer = ((ScalableFreeformRootEditPart) viewer.getRootEditPart()).getLayer(LayerConstants.PRIMARY_LAYER);
		IFigure background = ((GraphicalEditPart) viewer.getContents()).getFigure();
		// The constraint puts the background at the origin, and -1 for width and height makes
		// FreeformLayout use the figure's preferred size.
		primaryLayer.setLayoutManager(new FreeformLayout());
		primaryLayer.setConstraint(background, new Rectangle(0, 0, -1, -1));

		HaltrixDiagram diagram = getModel().getHaltrixDiagram();
		viewer.setProperty(RulerProvider.PROPERTY_VERTICAL_RULER,
				new DemasRulerProvider(diagram.getRuler(PositionConstants.WEST)));
		viewer.setProperty(RulerProvider.PROPERTY_HORIZONTAL_RULER,
				new DemasRulerProvider(diagram.getRuler(PositionConstants.NORTH)));
		viewer.setProperty(RulerProvider.PROPERTY_RULER_VISIBILITY, Boolean.valueOf(diagram.getRulerVisibility()));
		viewer.setProperty(SnapToGeometry.PROPERTY_SNAP_ENABLED, Boolean.valueOf(diagram.isSnapToGeometryEnabled()));
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_ENABLED, Boolean.valueOf(diagram.isGridEnabled()));
		// Grid visibility follows the same flag as grid snapping, so a visible grid always snaps.
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_VISIBLE, Boolean.valueOf(diagram.isGridEnabled()));
		// Needs the zoom manager of the root set in configureGraphicalViewer.
		mygetZoomManager().setZoom(diagram.getZoom());

		// The same field instance is removed in dispose. The listener is attached after the
		// settings above, which change the viewer and not the diagram.
		diagram.addPropertyChangeListener(diagramListener);
	}

	@Override
	public void dispose() {
		// If initializeGraphicalViewer never ran, this removes a listener that was never added,
		// which PropertyChangeSupport ignores.
		getModel().getHaltrixDiagram().removePropertyChangeListener(diagramListener);
		super.dispose();
	}

	/**
	 * Editing actions are only registered for the administrator.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void createActions() {
		// Super registers the standard actions such as undo, redo, delete and save for every user.
		super.createActions();
		// Non-administrators return here, so copy, paste, reorder, template and shape config are
		// never registered. The context menus and the outline then find null for those ids.
		if (!HaltrixFactory.getInstance().isADMINISTRATOR()) {
			return;
		}
		ActionRegistry registry = getActionRegistry();
		// The actions in this list have their enablement updated when the selection changes.
		List<String> selectionActions = getSelectionActions();
		IAction action;

		action = new CopyShapeAction(this);
		registry.registerAction(action);
		selectionActions.add(action.getId());

		action = new PasteShapeAction(this);
		// Paste is not added to the selection actions, because its enablement depends on the
		// clipboard and not on the selection.
		registry.registerAction(action);

		action = new ReorderDrawObjectsAction(this, ReorderDrawObjectsAction.BRING_TO_FRONT);
		registry.registerAction(action);
		selectionActions.add(action.getId());

		action = new ReorderDrawObjectsAction(this, ReorderDrawObjectsAction.SEND_TO_BACK);
		registry.registerAction(action);
		selectionActions.add(action.getId());

		action = new SaveShapeAsTemplateAction(this);
		registry.registerAction(action);
		selectionActions.add(action.getId());

		action = new ShapeConfigAction(this);
		registry.registerAction(action);
		selectionActions.add(action.getId());
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class type) {
		// Each request builds a new outline page.
		if (type == IContentOutlinePage.class) {
			return new OutlinePage();
		}
		// The viewer can be null when this is asked early, and mygetZoomManager would then fail.
		if (type == ZoomManager.class && getGraphicalViewer() != null) {
			return mygetZoomManager();
		}
		if (type == IPropertySheetPage.class) {
			// The edit parts do not adapt to IPropertySource, their models do
			PropertySheetPage page = new PropertySheetPage();
			// The undoable root entry runs property edits as commands on the editor's stack, so
			// they can be undone and they mark the editor dirty.
			page.setRootEntry(new UndoablePropertySheetEntry(getCommandStack()));
			page.setPropertySourceProvider(new ModelPropertySourceProvider());
			return page;
		}
		return super.getAdapter(type);
	}

	public ZoomManager mygetZoomManager() {
		// Valid only after configureGraphicalViewer has set the ScalableFreeformRootEditPart.
		return ((ScalableFreeformRootEditPart) getGraphicalViewer().getRootEditPart()).getZoomManager();
	}

	/**
	 * The figures to export to PDF: the printable layers (diagram and connections),
	 * unscaled and without grid, handles and feedback.
	 */
	public ArrayList<IFigure> getFigures() {
		ArrayList<IFigure> figures = new ArrayList<IFigure>();
		ScalableFreeformRootEditPart root = (ScalableFreeformRootEditPart) getGraphicalViewer().getRootEditPart();
		// The list always holds this single layer figure, which contains both the diagram and the
		// connections.
		figures.add(root.getLayer(LayerConstants.PRINTABLE_LAYERS));
		return figures;
	}

	public void setLocalDirtyFlag(boolean value) {
		// Setting it to false also marks the command stack's save location, so super.isDirty turns
		// false as well. In both cases PROP_DIRTY makes the workbench call isDirty again.
		localDirtyFlag = value;
		if (!value) {
			getCommandStack().markSaveLocation();
		}
		firePropertyChange(PROP_DIRTY);
	}

	/**
	 * GEF only updates the actions here; the workbench must also ask isDirty() again
	 * after a move, resize, connection or re-order through the command stack.
	 */
	@Override
	public void commandStackChanged(EventObject event) {
		// Fired before super so the dirty state is refreshed even for commands that leave the
		// actions unchanged.
		firePropertyChange(PROP_DIRTY);
		super.commandStackChanged(event);
	}

	@Override
	public boolean isDirty() {
		// Dirty when either source reports a change. For example, a paste sets the local flag
		// while the stack sits at the save location, and this still returns true.
		return localDirtyFlag || super.isDirty();
	}

	/**
	 * The generated diagrams ("NoClose") are closed without asking to save them.
	 */
	@Override
	public boolean isSaveOnCloseNeeded() {
		// Only the exact string "true" skips the prompt; a missing property or any other value
		// falls through to super.
		if ("true".equals(getPartProperty("NoClose"))) {
			return false;
		}
		return super.isSaveOnCloseNeeded();
	}

	/**
	 * Saves the diagram. The monitor may be null (HaltrixFactory.newHaltrixDiagram).
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {
		try {
			// Stores the underlying diagram of the model through HaltrixFactory. The dirty flags
			// are cleared only if this does not throw.
			HaltrixFactory.getInstance().saveHaltrixDiagram(getModel().getHaltrixDiagram().getDiagram());
			setLocalDirtyFlag(false);
		} catch (Datamanager.DatamanagerException exc) {
			logger.error("doSave(IProgressMonitor)", exc);
			// Cancelling the monitor lets the caller see that the save did not happen. The editor
			// also stays dirty, because setLocalDirtyFlag is skipped.
			if (monitor != null) {
				monitor.setCanceled(true);
			}
			new ShowErrorDialog(exc).doIt();
		}
	}

	@Override
	public boolean isSaveAsAllowed() {
		// Save As is offered only to the administrator, matching the editing actions.
		return HaltrixFactory.getInstance().isADMINISTRATOR();
	}

	/**
	 * Save As is done for the whole project.
	 */
	@Override
	public void doSaveAs() {
		// Leaves the dirty state of this editor untouched.
		HaltrixFactory.getInstance().saveAsHaltrixProject();
	}

	/**
	 * Gives the property sheet the property source of the model behind an edit part.
	 */
	private static class ModelPropertySourceProvider implements IPropertySourceProvider {
		public IPropertySource getPropertySource(Object object) {
			// Edit parts from the diagram or the outline are replaced by their model objects
			// first.
			if (object instanceof EditPart) {
				object = ((EditPart) object).getModel();
			}
			if (object instanceof IPropertySource) {
				return (IPropertySource) object;
			}
			if (object instanceof IAdaptable) {
				// The model can also supply a property source through IAdaptable. Objects that
				// provide neither get null, and they show no properties.
				return ((IAdaptable) object).getAdapter(IPropertySource.class);
			}
			return null;
		}
	}

	/**
	 * Linjal for diagrammet, basert på LogicRuler i modellen.
	 */
	private static class DemasRulerProvider extends RulerProvider {
		/**
		 * The model ruler this provider wraps; both getUnit and getGuides read from it.
		 */
		private LogicRuler ruler;

		public DemasRulerProvider(LogicRuler ruler) {
			this.ruler = ruler;
		}

		@Override
		public Object getRuler() {
			return ruler;
		}

		@Override
		public int getUnit() {
			return ruler.getUnit();
		}

		@Override
		@SuppressWarnings("rawtypes")
		public List getGuides() {
			return ruler.getGuides();
		}

		@Override
		public int getGuidePosition(Object guide) {
			// Assumes every guide in the ruler's list is a LogicGuide; any other object throws
			// ClassCastException.
			return ((LogicGuide) guide).getPosition();
		}
	}

	/**
	 * Context menu of the diagram and of the outline; shows the enabled actions only.
	 */
	private static class DemasContextMenuProvider extends ContextMenuProvider {
		private ActionRegistry registry;

		public DemasContextMenuProvider(EditPartViewer viewer, ActionRegistry registry) {
			super(viewer);
			this.registry = registry;
		}

		@Override
		public void buildContextMenu(IMenuManager menu) {
			// The standard groups must exist before anything is added to them with appendToGroup.
			GEFActionConstants.addStandardActionGroups(menu);
			append(menu, GEFActionConstants.GROUP_UNDO, ActionFactory.UNDO.getId());
			append(menu, GEFActionConstants.GROUP_UNDO, ActionFactory.REDO.getId());
			append(menu, GEFActionConstants.GROUP_COPY, ActionFactory.COPY.getId());
			append(menu, GEFActionConstants.GROUP_COPY, ActionFactory.PASTE.getId());
			append(menu, GEFActionConstants.GROUP_EDIT, ActionFactory.DELETE.getId());
			append(menu, GEFActionConstants.GROUP_EDIT, ReorderDrawObjectsAction.BRING_TO_FRONT);
			append(menu, GEFActionConstants.GROUP_EDIT, ReorderDrawObjectsAction.SEND_TO_BACK);
			append(menu, GEFActionConstants.GROUP_EDIT, ShapeEditPolicy.SHAPE_CONFIG_REQUEST);
			append(menu, GEFActionConstants.GROUP_EDIT, SaveShapeAsTemplateAction.SaveShapeAsTemplate);
			append(menu, GEFActionConstants.GROUP_VIEW, GEFActionConstants.ZOOM_IN);
			append(menu, GEFActionConstants.GROUP_VIEW, GEFActionConstants.ZOOM_OUT);
		}

		private void append(IMenuManager menu, String group, String id) {
			IAction action = registry.getAction(id);
			// Ids that were not registered, such as the editing actions for non-administrators,
			// and disabled actions are left out of the menu.
			if (action != null && action.isEnabled()) {
				menu.appendToGroup(group, action);
			}
		}
	}

	/**
	 * Outline: the diagram as a tree, synchronised with the selection in the editor.
	 */
	private class OutlinePage extends ContentOutlinePage {

		public OutlinePage() {
			// Uses GEF's tree viewer, which gets its edit parts from HaltrixTreeEditPartFactory in
			// createControl.
			super(new TreeViewer());
		}

		@Override
		public void init(IPageSite pageSite) {
			super.init(pageSite);
			ActionRegistry registry = getActionRegistry();
			IActionBars bars = pageSite.getActionBars();
			String[] ids = new String[] {
				ActionFactory.UNDO.getId(), ActionFactory.REDO.getId(), ActionFactory.DELETE.getId(),
				ActionFactory.COPY.getId(), ActionFactory.PASTE.getId() };
			for (String id : ids) {
				// Routes the global undo, redo, delete, copy and paste to the editor's actions
				// while the outline has focus. For a non-administrator, copy and paste resolve to
				// null.
				bars.setGlobalActionHandler(id, registry.getAction(id));
			}
			bars.updateActionBars();
		}

		@Override
		public void createControl(Composite parent) {
			super.createControl(parent);
			EditPartViewer viewer = getViewer();
			// Shares the editor's edit domain, so commands from the outline go onto the same
			// command stack and affect the dirty state.
			viewer.setEditDomain(getEditDomain());
			viewer.setEditPartFactory(new HaltrixTreeEditPartFactory());
			viewer.setContextMenu(new DemasContextMenuProvider(viewer, getActionRegistry()));
			// Keeps the selection in step between the tree and the diagram. Contents are set last,
			// once the factory is in place.
			getSelectionSynchronizer().addViewer(viewer);
			viewer.setContents(getModel());
		}

		@Override
		public void dispose() {
			// Unregisters the tree from the synchronizer before the control is disposed.
			getSelectionSynchronizer().removeViewer(getViewer());
			super.dispose();
		}
	}
}
