/*
 * Builds the GEF palette for the diagram editor, and adds or removes template entries in the
 * active editor's palette while it runs. createPalette makes a root holding a control group and a
 * drawer of fixed creation tools, and each tool is backed by a ShapeCreationFactory keyed on a
 * model class. Template entries come from ShapeTemplateType objects and are grouped into drawers
 * named after their template type. A drawer is dropped from the root once its last entry is
 * removed. Callers share one instance obtained through getInstance.
 */
package no.valvonor.netthandel.factory;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.ShapeTemplateType;
import no.valvonor.haltrix.model.TemplateType;
import no.valvonor.netthandel.Activator;
import no.valvonor.netthandel.DemasEditor;
import no.valvonor.netthandel.model.HaltrixDrawObjectEllipse;
import no.valvonor.netthandel.model.HaltrixDrawObjectPolygon;
import no.valvonor.netthandel.model.HaltrixDrawObjectRectangle;
import no.valvonor.netthandel.model.HaltrixDrawObjectShapeRef;
import no.valvonor.netthandel.model.HaltrixDrawObjectText;
import no.valvonor.netthandel.model.HaltrixFlowContainer;
import no.valvonor.netthandel.model.HaltrixShape;

import org.apache.log4j.Logger;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.ConnectionCreationToolEntry;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.PaletteStack;
import org.eclipse.gef.palette.PaletteTemplateEntry;
import org.eclipse.gef.palette.PanningSelectionToolEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.tools.MarqueeSelectionTool;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class PaletteFactory {
	
	private static final Logger logger = Logger.getLogger(PaletteFactory.class);
	
	/**
	 * The single instance, created lazily by getInstance and returned to every later caller.
	 */
	private static PaletteFactory instance;
	
	private PaletteFactory() {
	}
	
	public static PaletteFactory getInstance() {
		if (instance == null) {
			instance = new PaletteFactory();
		}
		return instance;
	}
	
	/**
	 * Returns the control group first and the components drawer second; createPalette adds them to
	 * the root in this order, so this is their order in the palette.
	 */
	private List createCategories(PaletteRoot root) {
		List categories = new ArrayList();
		categories.add(createControlGroup(root));
		categories.add(createComponentsDrawer());
		
		// Any exception from asking HaltrixFactory for its data manager is only logged, so the
		// palette categories are still returned.
		try {
			HaltrixFactory.getInstance().getDatamanager();
		} catch (Exception exc) {
			logger.error(exc);
		}
		
		return categories;
	}
	
	/**
	 * Makes one template entry per shape template of the given type, in the type's own order,
	 * inside a drawer labelled with the type's name and without an icon.
	 */
	private PaletteContainer createComplexPartsDrawer(TemplateType t) {
		List<PaletteTemplateEntry> entries = new ArrayList<PaletteTemplateEntry>();
		
		for (ShapeTemplateType stt : t.getShapeTemplate()) {
			entries.add(createPaletteTemplateEntry(stt));
		}
		
		PaletteDrawer drawer = new PaletteDrawer(t.getName(), null);
		drawer.addAll(entries);
		return drawer;
	}
	
	
	/**
	 * Each of the seven entries pairs a label with a ShapeCreationFactory for one model class, so
	 * using the tool creates a fresh instance of that class. Shape and FlowContainer reuse one
	 * image for both icon sizes.
	 */
	private PaletteContainer createComponentsDrawer() {
		
		PaletteDrawer drawer = new PaletteDrawer("Mine objekter", null);
		
		List entries = new ArrayList();
		
		ImageDescriptor id1 = Activator.getImageDescriptor(Activator.IMG_SHAPE);
		ImageDescriptor id2 = Activator.getImageDescriptor(Activator.IMG_SHAPE);
		CombinedTemplateCreationEntry combined = new CombinedTemplateCreationEntry("Shape","TODO: add some description",
				new ShapeCreationFactory(HaltrixShape.class),id1,id2);
		entries.add(combined);

		id1 = Activator.getImageDescriptor(Activator.IMG_FLOWCONTAINER);
		id2 = Activator.getImageDescriptor(Activator.IMG_FLOWCONTAINER);
		combined = new CombinedTemplateCreationEntry("FlowContainer","TODO: add some description",
				new ShapeCreationFactory(HaltrixFlowContainer.class),id1,id2);
		entries.add(combined);		
		
		id1 = Activator.getImageDescriptor(Activator.IMG_TOOL_TEXT_ICON_LARGE);
		id2 = Activator.getImageDescriptor(Activator.IMG_TOOL_TEXT_ICON_SMALL);
		combined = new CombinedTemplateCreationEntry("Text","TODO: add some description",
				new ShapeCreationFactory(HaltrixDrawObjectText.class),id1,id2);
		entries.add(combined);

		id1 = Activator.getImageDescriptor(Activator.IMG_TOOL_ELLIPSE_ICON_LARGE);
		id2 = Activator.getImageDescriptor(Activator.IMG_TOOL_ELLIPSE_ICON_SMALL);
		combined = new CombinedTemplateCreationEntry("Ellipse","TODO: add some description",
				new ShapeCreationFactory(HaltrixDrawObjectEllipse.class),id1,id2);
		entries.add(combined);	

		id1 = Activator.getImageDescriptor(Activator.IMG_TOOL_RECTANGLE_ICON_LARGE);
		id2 = Activator.getImageDescriptor(Activator.IMG_TOOL_RECTANGLE_ICON_SMALL);
		combined = new CombinedTemplateCreationEntry("Rectangle","TODO: add some description",
				new ShapeCreationFactory(HaltrixDrawObjectRectangle.class),id1,id2);
		entries.add(combined);	

		id1 = Activator.getImageDescriptor(Activator.IMG_TOOL_POLYGON_ICON_LARGE);
		id2 = Activator.getImageDescriptor(Activator.IMG_TOOL_POLYGON_ICON_SMALL);
		combined = new CombinedTemplateCreationEntry("Polygon","TODO: add some description",
				new ShapeCreationFactory(HaltrixDrawObjectPolygon.class),id1,id2);
		entries.add(combined);

		id1 = Activator.getImageDescriptor(Activator.IMG_TOOL_SHAPEREF_ICON_LARGE);
		id2 = Activator.getImageDescriptor(Activator.IMG_TOOL_SHAPEREF_ICON_SMALL);
		combined = new CombinedTemplateCreationEntry("ShapeRef","TODO: add some description",
				new ShapeCreationFactory(HaltrixDrawObjectShapeRef.class),id1,id2);
		entries.add(combined);
		
		drawer.addAll(entries);
		return drawer;
	}
	
	/**
	 * The root is passed in so the panning selection tool can be made its default entry.
	 */
	private PaletteContainer createControlGroup(PaletteRoot root) {
        PaletteGroup controlGroup = new PaletteGroup("Control group");

        List entries = new ArrayList();

        ToolEntry tool = new PanningSelectionToolEntry();
        entries.add(tool);
        // The default entry is the tool the palette falls back to when no other tool is active.
        root.setDefaultEntry(tool);

        // The stack shows one marquee tool at a time and offers the other variants behind it: the
        // plain marquee, then two with a set selection behaviour.
        PaletteStack marqueeStack = new PaletteStack("Marquee Tools", "", null); //$NON-NLS-1$

        marqueeStack.add(new MarqueeToolEntry());

        MarqueeToolEntry marquee = new MarqueeToolEntry();
        // This variant selects the connections the marquee touches.
        marquee.setToolProperty(MarqueeSelectionTool.PROPERTY_MARQUEE_BEHAVIOR,
                new Integer(MarqueeSelectionTool.BEHAVIOR_CONNECTIONS_TOUCHED));
        marqueeStack.add(marquee);

        marquee = new MarqueeToolEntry();
        // The bitwise OR joins two behaviours, so this variant selects touched connections and
        // also the nodes fully inside the marquee.
        marquee.setToolProperty(MarqueeSelectionTool.PROPERTY_MARQUEE_BEHAVIOR,
                new Integer(MarqueeSelectionTool.BEHAVIOR_CONNECTIONS_TOUCHED
                        | MarqueeSelectionTool.BEHAVIOR_NODES_CONTAINED));
        marqueeStack.add(marquee);
        // Users may not reorder or hide the entries of this stack through palette customisation.
        marqueeStack.setUserModificationPermission(PaletteStack.PERMISSION_NO_MODIFICATION);
        entries.add(marqueeStack);
        
		ImageDescriptor id1 = Activator.getImageDescriptor(Activator.IMG_TOOL_CONNECTION_ICON_SMALL);
		ImageDescriptor id2 = Activator.getImageDescriptor(Activator.IMG_TOOL_CONNECTION_ICON_LARGE);
		entries.add(new ConnectionCreationToolEntry("Connection","Connection tool can be used to connect the various circuit parts.",
				null,id1, id2));

		controlGroup.addAll(entries);
		return controlGroup;
	}	
	
	/**
	 * Each call builds a new, independent root; entries added later through addPaletteEntry go
	 * into the root held by the active editor, not into a root made here.
	 */
	public PaletteRoot createPalette() {
		
		PaletteRoot logicPalette = new PaletteRoot();

		logicPalette.addAll(createCategories(logicPalette));

		return logicPalette;
	}
	
	/**
	 * Returnerer den aktive editoren som DemasEditor.
	 */
	private DemasEditor getActiveDemasEditor() {
        // Follows workbench, active window, active page, active editor, then casts the editor; the
        // active editor must be a DemasEditor, or the cast throws ClassCastException.
        IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
        IWorkbenchPage page = workbenchWindow.getActivePage();
        IEditorPart editorPart = page.getActiveEditor();
        DemasEditor demasEditor = (DemasEditor)editorPart;
        return demasEditor;
	}

	/**
	 * Creates a palette entry for an editor template.
	 */
	private PaletteTemplateEntry createPaletteTemplateEntry(ShapeTemplateType shapeTemplateType) {
		// A missing or empty name becomes "Unknown" and a missing or empty description becomes an
		// empty string, each logged only when info logging is on. The entry has no icons, and its
		// factory wraps the template, so creation goes through HaltrixFactory.
		String label = shapeTemplateType.getName();
		String shortDesc = shapeTemplateType.getDescription();
		if (label == null || label.length() == 0) {
			if (logger.isInfoEnabled()) {	
				logger.info("createPaletteTemplateEntry(ShapeTemplateType) - Shape template name is empty!");
			}
			label = "Unknown";
		}
		if (shortDesc == null || shortDesc.length() == 0) {
			if (logger.isInfoEnabled()) {	
				logger.info("createPaletteTemplateEntry(ShapeTemplateType) - Shape template desription variable is empty, this is not good.");
			}
			shortDesc = "";
		}
		PaletteTemplateEntry entry = new PaletteTemplateEntry(label,shortDesc,
				new ShapeCreationFactory(shapeTemplateType),null,null);
		return entry;
	}
	
	/**
	 * Places a new entry for the shape template into the drawer named after the template type, in
	 * the palette of the editor that is active at call time.
	 */
	public void addPaletteEntry(TemplateType templateType, ShapeTemplateType shapeTemplateType) {
		PaletteTemplateEntry entry = createPaletteTemplateEntry(shapeTemplateType);
		String templateTypeName = templateType.getName();
		
		DemasEditor demasEditor = getActiveDemasEditor();
		PaletteRoot pr = demasEditor.getHackPaletteRoot();
		addPaletteEntry(pr,templateTypeName,entry);
	}
	
	/**
	 * Removes the entry from the active editor's palette; entries are matched with equals, so an
	 * equal entry in another drawer may be the one removed.
	 */
	public void removePaletteEntry(PaletteTemplateEntry paletteTemplateEntry) {
		DemasEditor demasEditor = getActiveDemasEditor();
		PaletteRoot pr = demasEditor.getHackPaletteRoot();
		removePaletteEntry(pr,paletteTemplateEntry);
	}
	
	/**
	 * Finner og fjerner PaletteTemplateEntry
	 */
	private void removePaletteEntry(PaletteRoot paletteRoot, PaletteTemplateEntry paletteTemplateEntry) {
		// Only top-level drawers are searched, and only the first entry equal to the argument is
		// removed. If that leaves the drawer empty, the drawer is removed too: for example, a
		// drawer holding one entry disappears entirely. The loop stops right after the change, so
		// it does not keep iterating children it has just altered.
		for (Object obj : paletteRoot.getChildren()) {
			if (obj instanceof PaletteDrawer) {
				PaletteDrawer pc = (PaletteDrawer)obj;
				PaletteTemplateEntry removeMe = null;
				for (Object obj2 : pc.getChildren()) {
					if (obj2 instanceof PaletteTemplateEntry) {
						if (obj2 instanceof PaletteTemplateEntry) {
							if (paletteTemplateEntry.equals(obj2)) {
								removeMe = (PaletteTemplateEntry)obj2;
								break;
							}
						}
					}
				}
				//Fjerner PaletteTemplateEntry
				if (removeMe != null) {
					pc.remove(removeMe);
					//Hvis det ble tomt fjerner vi hele gruppen
					if (pc.getChildren().size() == 0) {
						paletteRoot.remove((PaletteContainer)obj);
					}
					break;
				}
			}
		}
	}
	
	
	/**
	 * Finner riktig gruppe og legger til riktig link til den.
	 */
	private void addPaletteEntry(PaletteRoot paletteRoot, String templateName, PaletteTemplateEntry paletteTemplateEntry) {
		// Drawer labels are compared exactly and case-sensitively, and the first drawer that
		// matches gets the entry. Groups and stacks are never matched. When no drawer matches, a
		// new drawer with that label is added at the end of the root.
		for (Object obj : paletteRoot.getChildren()) {
			if (obj instanceof PaletteDrawer) {
				PaletteDrawer pc = (PaletteDrawer)obj;
				if (pc.getLabel().compareTo(templateName) == 0) {
					pc.add(paletteTemplateEntry);
					return;
				}
			}
		}
		PaletteDrawer drawer = new PaletteDrawer(templateName, null);
		drawer.add(paletteTemplateEntry);
		paletteRoot.add(drawer);
	}
}
