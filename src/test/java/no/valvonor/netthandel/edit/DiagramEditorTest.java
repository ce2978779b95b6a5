/*
 * Tests that the diagram editor's GEF commands change both the in-memory diagram model and the
 * stored shapes, and that undo reverses them. Before each test a user logs on and creates diagram
 * "Enlinjeskjema test" with shape A(1) holding rectangle R1. The diagram is wrapped in a
 * BackgroundPane and shown in a ScrollingGraphicalViewer whose edit domain supplies the command
 * stack. Requests go to edit parts looked up through the viewer's registry. Assertions read the
 * HaltrixDiagram children and also read the shapes back through the datamanager.
 */
package no.valvonor.netthandel.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;

import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.DiagramType;
import no.valvonor.haltrix.model.ProjectType;
import no.valvonor.haltrix.model.ShapeTemplateType;
import no.valvonor.haltrix.model.ShapeType;
import no.valvonor.haltrix.model.TemplateGroupeType;
import no.valvonor.haltrix.model.TemplateType;
import no.valvonor.netthandel.DemasEditor;
import no.valvonor.netthandel.Testdata;
import no.valvonor.netthandel.actions.ReorderDrawObjectsAction;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.factory.ShapeCreationFactory;
import no.valvonor.netthandel.model.BackgroundPane;
import no.valvonor.netthandel.model.HaltrixDiagram;
import no.valvonor.netthandel.model.HaltrixDrawObject;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.model.commands.CopyShapeCommand;
import no.valvonor.netthandel.model.commands.PasteShapeCommand;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPropertyListener;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Diagrameditorens kommandoer paa modellen, med editpartene fra HaltrixEditPartFactory i en
 * viewer slik DemasEditor setter dem opp, som administratoren.
 */
public class DiagramEditorTest {

	/**
	 * Replaced on every logon; tests use it to read shapes back by diagram name and shape ID.
	 */
	private static IDatamanager dm;
	/**
	 * Created once for the class and disposed after it; each test's viewer builds its control
	 * inside it.
	 */
	private static Shell shell;
	private ScrollingGraphicalViewer viewer;
	/**
	 * The domain's stack; the move and resize test swaps in the editor's own stack.
	 */
	private CommandStack stack;
	private DiagramType diagram;
	/**
	 * Its child list holds the model objects that del maps to edit parts by index.
	 */
	private HaltrixDiagram hd;
	/**
	 * Receives create and move requests, because it is the part that owns the shape parts.
	 */
	private GraphicalEditPart diagramPart;

	@BeforeClass
	public static void vindu() {
		shell = new Shell(Display.getDefault());
	}

	@AfterClass
	public static void lukk() {
		shell.dispose();
	}

	@Before
	public void aapneDiagram() throws Exception {
		// Logs on as the administrator; the shop-user test calls the overload again to switch
		// user.
		aapneDiagram(Testdata.ADMINISTRATOR, "admin");
	}

	/**
	 * A(1) gets x 100, y 100, width 200, height 150; the move, resize, copy and template tests
	 * compare against these values.
	 */
	private void aapneDiagram(String brukernavn, String passord) throws Exception {
		dm = Testdata.logon(brukernavn, passord);
		ProjectType p = dm.getObjectFactory().createProjectType();
		p.setProjectid("EDITORTEST");
		dm.setActiveProject(p);
		diagram = dm.newDiagram("Enlinjeskjema test", "enlinje");
		dm.newShape("Enlinjeskjema test", "A(1)", 100, 100, 200, 150);
		dm.newRectangle("Enlinjeskjema test", "A(1)", "R1", 20, 40, 50, 30);
		BackgroundPane bp = new BackgroundPane("EDITORTEST", diagram);
		hd = bp.getHaltrixDiagram();

		viewer = new ScrollingGraphicalViewer();
		viewer.createControl(shell);
		// The domain has no editor part; it is used here only for its command stack and to hold
		// the viewer.
		DefaultEditDomain domain = new DefaultEditDomain(null);
		domain.addViewer(viewer);
		stack = domain.getCommandStack();
		// The root edit part and factory must be set before setContents, because parts are created
		// when contents are set.
		viewer.setRootEditPart(new ScalableFreeformRootEditPart());
		viewer.setEditPartFactory(new HaltrixEditPartFactory());
		viewer.setContents(bp);
		diagramPart = (GraphicalEditPart) viewer.getContents().getChildren().get(0);
		// Lays out the figures so their bounds are valid before any test reads them.
		oppdater();
	}

	/** Legger ut figurene slik lerretet gjoer foer det tegner. */
	private void oppdater() {
		// Tests call this after commands so figure bounds, as checked after resizing, match the
		// model.
		diagramPart.getFigure().getUpdateManager().performUpdate();
	}

	private GraphicalEditPart del(int i) {
		// The registry is keyed by model object, so this returns null when no part exists for that
		// child; several tests rely on that with assertNotNull.
		return (GraphicalEditPart) viewer.getEditPartRegistry().get(hd.getChildren().get(i));
	}

	@Test
	public void figurFraPalettenOpprettes() throws Exception {
		// A palette-style creation at (400, 300) should add a second child to the model and a
		// second stored shape, and the viewer should create a part for it.
		CreateRequest opprett = new CreateRequest();
		opprett.setFactory(new ShapeCreationFactory(HaltrixShape.class));
		opprett.setLocation(new Point(400, 300));
		stack.execute(diagramPart.getCommand(opprett));

		assertEquals(2, hd.getChildren().size());
		assertEquals(2, diagram.getShapes().getShape().size());
		assertNotNull(del(1));
	}

	@Test
	public void figurFlyttesOgEndrerStoerrelseMedAngre() throws Exception {
		// Arbeidsbenken spoer editoren om isDirty() bare naar den melder PROP_DIRTY.
		DemasEditor editor = new DemasEditor() {
			@Override
			protected PaletteRoot getPaletteRoot() {
				return new PaletteRoot(); // verktoeyene i paletten trenger plattformen
			}
		};
		// Uses the editor's stack instead of the domain's; requests are still built by diagramPart
		// from the setup viewer.
		stack = (CommandStack) editor.getAdapter(CommandStack.class);
		// Without this listener the stack's changes would not reach the editor, and no PROP_DIRTY
		// would fire.
		stack.addCommandStackListener(editor); // som GraphicalEditor.init
		final List<Integer> endringer = new ArrayList<Integer>();
		editor.addPropertyListener(new IPropertyListener() {
			public void propertyChanged(Object source, int propId) {
				endringer.add(propId);
			}
		});
		ChangeBoundsRequest flytt = new ChangeBoundsRequest(RequestConstants.REQ_MOVE_CHILDREN);
		flytt.setEditParts(del(0));
		// Moving by (50, 20) from (100, 100) should store x 150 and y 120.
		flytt.setMoveDelta(new Point(50, 20));
		stack.execute(diagramPart.getCommand(flytt));
		oppdater();
		ShapeType a = dm.getShapeType("Enlinjeskjema test", "A(1)");
		assertEquals(Integer.valueOf(150), a.getFrame().getX().getValue());
		assertEquals(Integer.valueOf(120), a.getFrame().getY().getValue());
		assertTrue(endringer.contains(IEditorPart.PROP_DIRTY));
		assertTrue(editor.isDirty());

		ChangeBoundsRequest stoerrelse = new ChangeBoundsRequest(RequestConstants.REQ_RESIZE_CHILDREN);
		stoerrelse.setEditParts(del(0));
		// Growing by (40, 10) from 200 by 150 should give 240 by 160, and after layout the figure
		// should be 240 wide.
		stoerrelse.setSizeDelta(new Dimension(40, 10));
		stack.execute(diagramPart.getCommand(stoerrelse));
		oppdater();
		assertEquals(Integer.valueOf(240), a.getFrame().getWidth().getValue());
		assertEquals(Integer.valueOf(160), a.getFrame().getHeight().getValue());
		assertEquals(240, del(0).getFigure().getBounds().width);

		// The first undo reverts the resize and the second reverts the move, so x returns to 100
		// and width returns to 200.
		stack.undo();
		stack.undo();
		assertEquals(Integer.valueOf(100), a.getFrame().getX().getValue());
		assertEquals(Integer.valueOf(200), a.getFrame().getWidth().getValue());
	}

	@Test
	public void slettingKanAngres() throws Exception {
		// A delete request sent to the shape's own part must remove the shape from both the model
		// children and the stored shape list.
		stack.execute(del(0).getCommand(new GroupRequest(RequestConstants.REQ_DELETE)));
		assertEquals(0, hd.getChildren().size());
		assertEquals(0, diagram.getShapes().getShape().size());

		// Undo must restore the stored shape and make the viewer create a part for it again.
		stack.undo();
		assertEquals(1, diagram.getShapes().getShape().size());
		assertNotNull(del(0));
	}

	@Test
	public void nyIdFoelgerUnderfigureneMenIkkeAndreFigurer() throws Exception {
		// A child ID A(1).REF(1) and a sibling AA(1), which shares the leading A, check that
		// renaming A(1) to B(1) renames only A(1) and its subshapes.
		dm.newShape("Enlinjeskjema test", "A(1).REF(1)", 0, 0, 10, 10);
		dm.newShape("Enlinjeskjema test", "AA(1)", 0, 0, 10, 10);
		// The model is rebuilt so it includes the two new shapes; child 0 is expected to be A(1).
		hd = new BackgroundPane("EDITORTEST", diagram).getHaltrixDiagram();
		((HaltrixShape) hd.getChildren().get(0)).setNewShapeid("B(1)");

		assertNotNull(dm.getShapeType("Enlinjeskjema test", "B(1).REF(1)"));
		assertNotNull(dm.getShapeType("Enlinjeskjema test", "AA(1)"));
	}

	@Test
	public void tegneobjektFlyttesFremstOgAngres() throws Exception {
		// Two more rectangles give A(1) three draw objects, and resetting the contents makes the
		// viewer create parts for them.
		dm.newRectangle("Enlinjeskjema test", "A(1)", "R2", 0, 0, 10, 10);
		dm.newRectangle("Enlinjeskjema test", "A(1)", "R3", 0, 0, 10, 10);
		BackgroundPane bp = new BackgroundPane("EDITORTEST", diagram);
		viewer.setContents(bp);
		hd = bp.getHaltrixDiagram();
		// Copied so the list keeps the original part order even if the parent's child list is
		// reordered.
		List<?> r = new ArrayList<Object>(del(0).getChildren());
		Request fremst = new Request(ReorderDrawObjectsAction.BRING_TO_FRONT);
		stack.execute(((EditPart) r.get(1)).getCommand(fremst));
		// Bringing the middle object to the front swaps indexes: [0, 1, 2] becomes [0, 2, 1].
		assertEquals("[0, 2, 1]", tegneindekser(r));
		stack.undo();
		assertEquals("[0, 1, 2]", tegneindekser(r));

		// Det oeverste objektet flyttes ikke, og angre skal heller ikke flytte det.
		stack.execute(((EditPart) r.get(2)).getCommand(fremst));
		stack.undo();
		assertEquals("[0, 1, 2]", tegneindekser(r));
	}

	/**
	 * Returns each part's model draw index in list order, formatted like "[0, 1, 2]".
	 */
	private static String tegneindekser(List<?> deler) {
		List<Integer> l = new ArrayList<Integer>();
		for (Object del : deler) {
			l.add(((HaltrixDrawObject) ((EditPart) del).getModel()).getDrawIndex());
		}
		return l.toString();
	}

	@Test
	public void figurKopieresOgLimesInnMedNyId() throws Exception {
		CopyShapeCommand kopier = new CopyShapeCommand();
		kopier.addElement((HaltrixShape) hd.getChildren().get(0));
		kopier.execute();
		// After copying, a paste command reports that it can run, which shows the copied shape is
		// available.
		assertTrue(new PasteShapeCommand().canExecute());

		// Lim inn gjoer dette paa det aktive diagrammet i arbeidsbenken.
		ArrayList<ShapeType> utklipp = new ArrayList<ShapeType>();
		utklipp.add(((HaltrixShape) hd.getChildren().get(0)).getShape());
		// Cloning the shape into hd should assign the next free ID, A(2). The copy keeps x 100 and
		// its single rectangle.
		HaltrixFactory.getInstance().cloneShapeList(null, hd, utklipp);

		assertEquals(2, hd.getChildren().size());
		ShapeType kopi = dm.getShapeType("Enlinjeskjema test", "A(2)");
		assertEquals(Integer.valueOf(100), kopi.getFrame().getX().getValue());
		assertEquals(1, kopi.getDrawObjects().getRectangle().size());
		assertNotNull(del(1));
	}

	@Test
	public void figurLagresSomMalOgHentesTilbake() throws Exception {
		TemplateGroupeType gruppe = dm.getObjectFactory().createTemplateGroupeType();
		gruppe.setName("Testgruppe");
		gruppe.setDescription("");
		// The insert returns the group with its database ID, which the template and the lookups
		// use.
		gruppe = dm.insertTemplateGroupeType(gruppe);
		// The finally block deletes the group even when an assertion fails, so no test group is
		// left stored.
		try {
			TemplateType mal = dm.getObjectFactory().createTemplateType();
			mal.setName("Mine objekter");
			mal.setDescription("");
			mal.setFkDatabaseIDTemplateGroupe(gruppe.getDatabaseID());
			mal = dm.insertTemplateType(mal);

			// Som "Lagre figur som mal": figuren lagres som XML under malen.
			ShapeTemplateType figurmal = dm.getObjectFactory().createShapeTemplateType();
			// The live shape is wrapped as a JAXB element so it can be marshalled to the
			// template's XML.
			JAXBElement<ShapeType> figur = dm.getObjectFactory().createShape(dm.getShapeType("Enlinjeskjema test", "A(1)"));
			figurmal.setXml(dm.marshall(figur));
			figurmal.setFkDatabaseIDTemplate(mal.getDatabaseID());
			figurmal.setFkDatabaseIDTemplateGroupe(gruppe.getDatabaseID());
			figurmal.setName("Boks");
			figurmal.setDescription("");
			dm.insertShapeTemplate(figurmal);

			TemplateGroupeType lagret = finnGruppe(gruppe.getDatabaseID());
			assertEquals("Mine objekter", lagret.getTemplate().get(0).getName());
			// Reading the template back should give the same ID, height 150 and one rectangle.
			ShapeType fraMal = dm.getShapeTypeFromTemplate(figurmal);
			assertEquals("A(1)", fraMal.getShapeid());
			assertEquals(Integer.valueOf(150), fraMal.getFrame().getHeight().getValue());
			assertEquals(1, fraMal.getDrawObjects().getRectangle().size());
		} finally {
			dm.deleteTemplateGroupeType(gruppe);
		}
		// Deleting the group should make it disappear from the stored group list.
		assertNull(finnGruppe(gruppe.getDatabaseID()));
	}

	/**
	 * Linear search over all stored groups; returns null when none has this ID.
	 */
	private TemplateGroupeType finnGruppe(int id) throws Exception {
		List<TemplateGroupeType> grupper = dm.getTemplateGroupeListType().getTemplateGroupeList();
		for (TemplateGroupeType g : grupper) {
			if (g.getDatabaseID() == id) {
				return g;
			}
		}
		return null;
	}

	@Test
	public void butikkbrukerenKanSeMenIkkeRedigere() throws Exception {
		// The shop user still sees the shape's part, but both create and delete requests must
		// yield no command, so nothing can be edited.
		aapneDiagram(Testdata.BUTIKKBRUKER, "netthandel");
		assertNotNull(del(0));
		CreateRequest opprett = new CreateRequest();
		opprett.setFactory(new ShapeCreationFactory(HaltrixShape.class));
		assertNull(diagramPart.getCommand(opprett));
		assertNull(del(0).getCommand(new GroupRequest(RequestConstants.REQ_DELETE)));
	}
}
