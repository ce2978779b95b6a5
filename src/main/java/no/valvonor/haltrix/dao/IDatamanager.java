/*
 * Data-access contract that Controller hands out for its single Datamanager. The methods are
 * grouped into logon, projects, diagram contents, expression values, catalogue and rule engine,
 * ordering and archive, palette templates, and XML helpers. Every method declares
 * DatamanagerException except getActiveProject, replaceCodeWithCR, replaceCRWithCode and
 * getObjectFactory. getValue can also raise EvaluatorException.
 */
package no.valvonor.haltrix.dao;

import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.XMLGregorianCalendar;

import no.valvonor.haltrix.dao.Datamanager.DatamanagerException;
import no.valvonor.haltrix.dao.evaluate.ExtendedTypeWrapper;
import no.valvonor.haltrix.evaluator.EvaluatorException;
import no.valvonor.haltrix.evaluator.ValueObject;
import no.valvonor.haltrix.model.ArkivElementListeType;
import no.valvonor.haltrix.model.ArkivElementType;
import no.valvonor.haltrix.model.DiagramType;
import no.valvonor.haltrix.model.EllipseType;
import no.valvonor.haltrix.model.ExtendedIntegerType;
import no.valvonor.haltrix.model.FlowContainerType;
import no.valvonor.haltrix.model.FordelingType;
import no.valvonor.haltrix.model.FordelingerType;
import no.valvonor.haltrix.model.KomponenterType;
import no.valvonor.haltrix.model.LogonDataType;
import no.valvonor.haltrix.model.NettDokKabelListeType;
import no.valvonor.haltrix.model.ObjectFactory;
import no.valvonor.haltrix.model.PolygonType;
import no.valvonor.haltrix.model.ProjectType;
import no.valvonor.haltrix.model.ProjectsType;
import no.valvonor.haltrix.model.RectangleType;
import no.valvonor.haltrix.model.RegelmotorObjektKlemmerListeType;
import no.valvonor.haltrix.model.RegelmotorObjektKlemmerType;
import no.valvonor.haltrix.model.RegelmotorObjektOverSpenningVernListeType;
import no.valvonor.haltrix.model.RegelmotorObjektOverSpenningVernType;
import no.valvonor.haltrix.model.ShapeRefType;
import no.valvonor.haltrix.model.ShapeTemplateType;
import no.valvonor.haltrix.model.ShapeType;
import no.valvonor.haltrix.model.SkapType;
import no.valvonor.haltrix.model.TemplateGroupeListType;
import no.valvonor.haltrix.model.TemplateGroupeType;
import no.valvonor.haltrix.model.TemplateType;
import no.valvonor.haltrix.model.TextType;
import no.valvonor.haltrix.model.XYPointType;

/**
 * Dataaksess for Haltrix: arbeider paa det aktive prosjektet i minnet og leser/skriver
 * de delte dataene hos tjeneren.
 */
public interface IDatamanager {

	// Paalogging og brukerdata

	LogonDataType logonUser(String username, String passwordHash, String fingerprint) throws DatamanagerException;

	/**
	 * setLogonData on HaltrixModel is package-private, so only code in this dao package can fill
	 * in the logon data of the model returned here.
	 */
	HaltrixModel getModel() throws DatamanagerException;

	String SHAHashAndBASE64Encode(String plain) throws DatamanagerException;

	// Prosjekter

	ProjectType getActiveProject();

	void setActiveProject(ProjectType project) throws DatamanagerException;

	/**
	 * Methods in this section take a projectid, so they can act on a project other than the one
	 * set through setActiveProject.
	 */
	ProjectType getProjectType(String projectid) throws DatamanagerException;

	ProjectsType getLastUsedProjectsList(String projectidFilter, int max) throws DatamanagerException;

	boolean existsProject(String projectid) throws DatamanagerException;

	void newProject(String projectid) throws DatamanagerException;

	void saveAsProject(String projectid, String newProjectid) throws DatamanagerException;

	void deleteProject(String projectid) throws DatamanagerException;

	void insertProject(ProjectType project) throws DatamanagerException;

	void saveProject(String projectid) throws DatamanagerException;

	void saveDiagram(String projectid, DiagramType diagram) throws DatamanagerException;

	void insertDiagram(String projectid, DiagramType diagram) throws DatamanagerException;

	// Diagrammer og figurer i det aktive prosjektet

	boolean existDiagramid(String diagramid) throws DatamanagerException;

	/**
	 * newDiagram returns the created DiagramType, while the other new* methods below return
	 * nothing. Those objects are fetched afterwards through the matching get* method.
	 */
	DiagramType newDiagram(String diagramid, String template) throws DatamanagerException;

	void deleteDiagram(String diagramid) throws DatamanagerException;

	boolean existShapeid(String diagramid, String shapeid) throws DatamanagerException;

	/**
	 * Each drawable kind has a makeNewUnique*id, exist*id, new* group keyed by the same diagramid
	 * and shapeid. A generated id only matches a later creation call if the same pair is passed to
	 * both.
	 */
	String makeNewUniqueShapeid(String diagramid, String shapeid) throws DatamanagerException;

	/**
	 * Position and size are boxed Integers, so null can be passed. What null means is left to the
	 * implementation.
	 */
	void newShape(String diagramid, String shapeid, Integer x, Integer y, Integer w, Integer h) throws DatamanagerException;

	ShapeType getShapeType(String diagramid, String shapeid) throws DatamanagerException;

	/**
	 * Unlike newShape, addShape takes a projectid and a complete ShapeType rather than an id and
	 * coordinates.
	 */
	void addShape(String projectid, String diagramid, ShapeType shape) throws DatamanagerException;

	void deleteShape(String diagramid, String shapeid) throws DatamanagerException;

	/**
	 * Returns the same ShapeType that addShape accepts, so a palette template can be turned into a
	 * shape and inserted.
	 */
	ShapeType getShapeTypeFromTemplate(ShapeTemplateType template) throws DatamanagerException;

	String makeNewUniqueFlowContainerid(String diagramid) throws DatamanagerException;

	void newFlowContainer(String diagramid, String id, Integer x, Integer y, Integer w, Integer h) throws DatamanagerException;

	FlowContainerType getFlowContainerType(String diagramid, String id) throws DatamanagerException;

	boolean existFlowContainerid(String diagramid, String id) throws DatamanagerException;

	String makeNewUniqueTextid(String diagramid, String shapeid) throws DatamanagerException;

	void newText(String diagramid, String shapeid, String textid, Integer x, Integer y, Integer w, Integer h, String text) throws DatamanagerException;

	/**
	 * Looks the text up inside a ShapeType the caller already holds rather than by diagramid.
	 * getRectangleType, getEllipseType, getPolygonType and getShapeRefType follow the same
	 * pattern.
	 */
	TextType getTextType(String textid, ShapeType shape) throws DatamanagerException;

	boolean existTextid(String diagramid, String shapeid, String textid) throws DatamanagerException;

	/**
	 * The add and remove methods for texts, rectangles, ellipses and polygons take the model
	 * object itself, not its id.
	 */
	void addText(String diagramid, String shapeid, TextType text) throws DatamanagerException;

	void removeText(String diagramid, String shapeid, TextType text) throws DatamanagerException;

	String makeNewUniqueRectangleid(String diagramid, String shapeid) throws DatamanagerException;

	void newRectangle(String diagramid, String shapeid, String id, Integer x, Integer y, Integer w, Integer h) throws DatamanagerException;

	RectangleType getRectangleType(String id, ShapeType shape) throws DatamanagerException;

	boolean existRectangleid(String diagramid, String shapeid, String id) throws DatamanagerException;

	void addRectangle(String diagramid, String shapeid, RectangleType rectangle) throws DatamanagerException;

	void removeRectangle(String diagramid, String shapeid, RectangleType rectangle) throws DatamanagerException;

	String makeNewUniqueEllipseid(String diagramid, String shapeid) throws DatamanagerException;

	void newEllipse(String diagramid, String shapeid, String id, Integer x, Integer y, Integer w, Integer h) throws DatamanagerException;

	EllipseType getEllipseType(String id, ShapeType shape) throws DatamanagerException;

	boolean existEllipseid(String diagramid, String shapeid, String id) throws DatamanagerException;

	void addEllipse(String diagramid, String shapeid, EllipseType ellipse) throws DatamanagerException;

	void removeEllipse(String diagramid, String shapeid, EllipseType ellipse) throws DatamanagerException;

	String makeNewUniquePolygonid(String diagramid, String shapeid) throws DatamanagerException;

	/**
	 * Builds one XYPointType from primitive ints. newPolygon and updatePointlist take lists of
	 * these points.
	 */
	XYPointType makePoint(String id, int x, int y) throws DatamanagerException;

	void newPolygon(String diagramid, String shapeid, String id, List<XYPointType> points) throws DatamanagerException;

	PolygonType getPolygonType(String id, ShapeType shape) throws DatamanagerException;

	boolean existPolygonid(String diagramid, String shapeid, String id) throws DatamanagerException;

	void updatePointlist(String diagramid, String shapeid, String polygonid, List<XYPointType> points) throws DatamanagerException;

	void addPolygon(String diagramid, String shapeid, PolygonType polygon) throws DatamanagerException;

	void removePolygon(String diagramid, String shapeid, PolygonType polygon) throws DatamanagerException;

	String makeNewUniqueShapeRefid(String diagramid, String shapeid) throws DatamanagerException;

	void newShapeRef(String diagramid, String shapeid, String id) throws DatamanagerException;

	ShapeRefType getShapeRefType(String id, ShapeType shape) throws DatamanagerException;

	// Verdier og uttrykk

	ValueObject getValue(String oid, Class<?> clazz) throws DatamanagerException, EvaluatorException;

	/**
	 * Keyed by the same oid string as getValue. ExtendedTypeWrapper carries such an OID alongside
	 * its object.
	 */
	void setDirty(String oid, boolean dirty) throws DatamanagerException;

	/**
	 * Pairs a value with an expression string in one ExtendedIntegerType. ConnectionTerminalType
	 * stores its X and Y in this type, and that is where the HaltrixObjectFactory edge codes are
	 * kept as expressions.
	 */
	ExtendedIntegerType makeInteger(Integer value, String expression) throws DatamanagerException;

	/**
	 * Takes one of the five ExtendedTypeWrapper.Type constants.
	 */
	String getExpressionCodeTemplate(ExtendedTypeWrapper.Type type) throws DatamanagerException;

	/**
	 * The two conversions go in opposite directions between stored and edited text. Neither
	 * declares a checked exception.
	 */
	String replaceCodeWithCR(String stored);

	String replaceCRWithCode(String edited);

	// Katalog og regelmotor

	KomponenterType getKomponenter() throws DatamanagerException;

	FordelingerType getFordelinger() throws DatamanagerException;

	KomponenterType getHovedbryterKomponenter() throws DatamanagerException;

	NettDokKabelListeType getKabler() throws DatamanagerException;

	RegelmotorObjektKlemmerType getKlemmer(RegelmotorObjektKlemmerType in) throws DatamanagerException;

	RegelmotorObjektKlemmerType getKlemmerAvgang(RegelmotorObjektKlemmerType in) throws DatamanagerException;

	/**
	 * Overloaded: one form takes a RegelmotorObjektKlemmerType argument, the other takes none.
	 */
	RegelmotorObjektKlemmerListeType getKlemmerListe(RegelmotorObjektKlemmerType in) throws DatamanagerException;

	RegelmotorObjektKlemmerListeType getKlemmerListe() throws DatamanagerException;

	RegelmotorObjektOverSpenningVernListeType getOverspenningsvernListe(RegelmotorObjektOverSpenningVernType in) throws DatamanagerException;

	String getStyrestromVernId(String vernfabrikat) throws DatamanagerException;

	String getVelgKontaktor(String key) throws DatamanagerException;

	KomponenterType getDefaultFabrikat() throws DatamanagerException;

	/**
	 * Takes the same KomponenterType that getDefaultFabrikat returns.
	 */
	void setDefaultFabrikat(KomponenterType fabrikater) throws DatamanagerException;

	// Bestilling, pris, arkiv og tilgang

	Double lagreMaterialliste(ProjectType project, FordelingType fordeling, KomponenterType komponenter, String flagg) throws DatamanagerException;

	KomponenterType getEkstraElnummerIfmLoessalg(String elnrFordeling, String antallPoler, String nettype) throws DatamanagerException;

	void opprettBestilling(ProjectType project) throws DatamanagerException;

	String accessLagreDiagramLokalt(String seed) throws DatamanagerException;

	/**
	 * Returns a SkapType, not the ElCadBeregningType wrapper that contains one.
	 */
	SkapType hentElCadBeregning(String projectid) throws DatamanagerException;

	void lagreArkivElement(ArkivElementType element) throws DatamanagerException;

	ArkivElementType getArkivElement(String projectid) throws DatamanagerException;

	/**
	 * The time bounds are passed as strings. The result carries levert and mulige counts next to
	 * the elements.
	 */
	ArkivElementListeType getArkivElementer(String referanseTekst, String fraMillis, String tilMillis) throws DatamanagerException;

	void deleteArkivElement(String projectid) throws DatamanagerException;

	// Figurmaler (paletten)

	TemplateGroupeListType getTemplateGroupeListType() throws DatamanagerException;

	/**
	 * The insert and update methods return a group or template object, whereas the delete methods
	 * return nothing.
	 */
	TemplateGroupeType insertTemplateGroupeType(TemplateGroupeType group) throws DatamanagerException;

	TemplateType insertTemplateType(TemplateType template) throws DatamanagerException;

	TemplateGroupeType updateTemplateGroupeType(TemplateGroupeType group) throws DatamanagerException;

	TemplateType updateTemplateType(TemplateType template) throws DatamanagerException;

	void deleteTemplateGroupeType(TemplateGroupeType group) throws DatamanagerException;

	void deleteTemplateType(TemplateType template) throws DatamanagerException;

	void insertShapeTemplate(ShapeTemplateType shapeTemplate) throws DatamanagerException;

	// Hjelpemetoder

	ObjectFactory getObjectFactory();

	String marshall(JAXBElement<?> element) throws DatamanagerException;

	/**
	 * Returns a plain Object, so callers must cast it to the type they expect.
	 */
	Object unmarshall(String xml) throws DatamanagerException;

	/**
	 * Produces the XMLGregorianCalendar form used by the created and accessed fields of
	 * DiagramType.
	 */
	XMLGregorianCalendar makeXMLGregorianCalendar(Date date) throws DatamanagerException;
}
