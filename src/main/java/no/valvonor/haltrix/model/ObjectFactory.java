/*
 * Registers the model package with JAXB. The no-argument create methods build empty instances of
 * the bound classes. The six @XmlElementDecl methods wrap a value in a JAXBElement named Diagram,
 * Shape, Shapes, Komponent, KomponentMaalListe or Fordeling, so that it can be read or written as
 * a top-level element. The QName constants fix those element names with an empty namespace URI. A
 * JAXBContext created from this package name finds the bound classes through this registry and
 * through the fields of classes already known.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/** JAXB-fabrikk for pakken no.valvonor.haltrix.model (uten XML-navnerom). */
@XmlRegistry
public class ObjectFactory {

	private static final QName _Diagram_QNAME = new QName("", "Diagram");
	private static final QName _Shape_QNAME = new QName("", "Shape");
	private static final QName _Shapes_QNAME = new QName("", "Shapes");
	private static final QName _Komponent_QNAME = new QName("", "Komponent");
	private static final QName _KomponentMaalListe_QNAME = new QName("", "KomponentMaalListe");
	private static final QName _Fordeling_QNAME = new QName("", "Fordeling");

	/**
	 * The factory has no fields, so all instances behave identically and one may be shared.
	 */
	public ObjectFactory() {
	}

	/**
	 * Every create method returns a new object with default field values: null references, 0 or
	 * false primitives, and null lists that the getters later turn into empty lists. Nothing is
	 * cached or reused between calls.
	 */
	public ArkivElementKursType createArkivElementKursType() {
		return new ArkivElementKursType();
	}

	public ArkivElementListeType createArkivElementListeType() {
		return new ArkivElementListeType();
	}

	public ArkivElementStyringType createArkivElementStyringType() {
		return new ArkivElementStyringType();
	}

	public ArkivElementType createArkivElementType() {
		return new ArkivElementType();
	}

	public BinaryType createBinaryType() {
		return new BinaryType();
	}

	public ColorType createColorType() {
		return new ColorType();
	}

	public ConnectionTerminalType createConnectionTerminalType() {
		return new ConnectionTerminalType();
	}

	public ConnectionType createConnectionType() {
		return new ConnectionType();
	}

	public ConnectionsType createConnectionsType() {
		return new ConnectionsType();
	}

	public DiagramType createDiagramType() {
		return new DiagramType();
	}

	public DinSkinneMateriellType createDinSkinneMateriellType() {
		return new DinSkinneMateriellType();
	}

	public DrawObjectsType createDrawObjectsType() {
		return new DrawObjectsType();
	}

	public ElCadBeregningType createElCadBeregningType() {
		return new ElCadBeregningType();
	}

	public EllipseType createEllipseType() {
		return new EllipseType();
	}

	public ExPropertiesType createExPropertiesType() {
		return new ExPropertiesType();
	}

	public ExtendedAnyType createExtendedAnyType() {
		return new ExtendedAnyType();
	}

	public ExtendedBooleanType createExtendedBooleanType() {
		return new ExtendedBooleanType();
	}

	public ExtendedColorType createExtendedColorType() {
		return new ExtendedColorType();
	}

	public ExtendedDoubleType createExtendedDoubleType() {
		return new ExtendedDoubleType();
	}

	public ExtendedIntegerType createExtendedIntegerType() {
		return new ExtendedIntegerType();
	}

	public ExtendedStringType createExtendedStringType() {
		return new ExtendedStringType();
	}

	public FeilType createFeilType() {
		return new FeilType();
	}

	public FillFormatType createFillFormatType() {
		return new FillFormatType();
	}

	public FlowContainerType createFlowContainerType() {
		return new FlowContainerType();
	}

	public FordelingHovedType createFordelingHovedType() {
		return new FordelingHovedType();
	}

	public FordelingType createFordelingType() {
		return new FordelingType();
	}

	public FordelingUnderType createFordelingUnderType() {
		return new FordelingUnderType();
	}

	public FordelingerType createFordelingerType() {
		return new FordelingerType();
	}

	public FrameType createFrameType() {
		return new FrameType();
	}

	public KomponentMaalListeType createKomponentMaalListeType() {
		return new KomponentMaalListeType();
	}

	public KomponentMaalType createKomponentMaalType() {
		return new KomponentMaalType();
	}

	public KomponentType createKomponentType() {
		return new KomponentType();
	}

	public KomponenterType createKomponenterType() {
		return new KomponenterType();
	}

	public KursKomponentListeType createKursKomponentListeType() {
		return new KursKomponentListeType();
	}

	public KursKomponentType createKursKomponentType() {
		return new KursKomponentType();
	}

	public KursType createKursType() {
		return new KursType();
	}

	public LayoutItemAvdekningType createLayoutItemAvdekningType() {
		return new LayoutItemAvdekningType();
	}

	public LayoutItemDinSkinneType createLayoutItemDinSkinneType() {
		return new LayoutItemDinSkinneType();
	}

	public LayoutItemDoerType createLayoutItemDoerType() {
		return new LayoutItemDoerType();
	}

	public LayoutItemFeltType createLayoutItemFeltType() {
		return new LayoutItemFeltType();
	}

	public LayoutItemRammeType createLayoutItemRammeType() {
		return new LayoutItemRammeType();
	}

	/**
	 * The method name follows the class name exactly, without a Type suffix, as does
	 * createLayoutItemTak below. Renaming either class changes the matching method name here too.
	 */
	public LayoutItemSokkel createLayoutItemSokkel() {
		return new LayoutItemSokkel();
	}

	public LayoutItemTak createLayoutItemTak() {
		return new LayoutItemTak();
	}

	public LayoutItemType createLayoutItemType() {
		return new LayoutItemType();
	}

	public LineFormatType createLineFormatType() {
		return new LineFormatType();
	}

	public LogonDataType createLogonDataType() {
		return new LogonDataType();
	}

	public NettDokKabelListeType createNettDokKabelListeType() {
		return new NettDokKabelListeType();
	}

	public NettDokKabelType createNettDokKabelType() {
		return new NettDokKabelType();
	}

	public PolygonType createPolygonType() {
		return new PolygonType();
	}

	public ProjectType createProjectType() {
		return new ProjectType();
	}

	public ProjectsType createProjectsType() {
		return new ProjectsType();
	}

	public RectangleType createRectangleType() {
		return new RectangleType();
	}

	public RegelmotorObjektKlemmerListeType createRegelmotorObjektKlemmerListeType() {
		return new RegelmotorObjektKlemmerListeType();
	}

	public RegelmotorObjektKlemmerType createRegelmotorObjektKlemmerType() {
		return new RegelmotorObjektKlemmerType();
	}

	public RegelmotorObjektOverSpenningVernListeType createRegelmotorObjektOverSpenningVernListeType() {
		return new RegelmotorObjektOverSpenningVernListeType();
	}

	public RegelmotorObjektOverSpenningVernType createRegelmotorObjektOverSpenningVernType() {
		return new RegelmotorObjektOverSpenningVernType();
	}

	public SessionType createSessionType() {
		return new SessionType();
	}

	public ShapeRefType createShapeRefType() {
		return new ShapeRefType();
	}

	public ShapeTemplateType createShapeTemplateType() {
		return new ShapeTemplateType();
	}

	public ShapeType createShapeType() {
		return new ShapeType();
	}

	public ShapesType createShapesType() {
		return new ShapesType();
	}

	public SkapType createSkapType() {
		return new SkapType();
	}

	public TemplateGroupeListType createTemplateGroupeListType() {
		return new TemplateGroupeListType();
	}

	public TemplateGroupeType createTemplateGroupeType() {
		return new TemplateGroupeType();
	}

	public TemplateType createTemplateType() {
		return new TemplateType();
	}

	public TextFormatType createTextFormatType() {
		return new TextFormatType();
	}

	public TextType createTextType() {
		return new TextType();
	}

	public UserType createUserType() {
		return new UserType();
	}

	public XYPointType createXYPointType() {
		return new XYPointType();
	}

	/**
	 * Declares a global element Diagram with no namespace whose content is DiagramType. With this
	 * declaration, unmarshalling a root Diagram element yields a JAXBElement wrapping a
	 * DiagramType.
	 */
	@XmlElementDecl(namespace = "", name = "Diagram")
	public JAXBElement<DiagramType> createDiagram(DiagramType value) {
		// The null scope marks the declaration as global. The value is passed through as is, so
		// marshalling writes the given object under the Diagram name.
		return new JAXBElement<DiagramType>(_Diagram_QNAME, DiagramType.class, null, value);
	}

	/**
	 * Same pattern for the root element Shape, whose content is ShapeType.
	 */
	@XmlElementDecl(namespace = "", name = "Shape")
	public JAXBElement<ShapeType> createShape(ShapeType value) {
		return new JAXBElement<ShapeType>(_Shape_QNAME, ShapeType.class, null, value);
	}

	/**
	 * Shapes is a separate global element with its own content type, ShapesType, not a list of
	 * Shape elements declared here.
	 */
	@XmlElementDecl(namespace = "", name = "Shapes")
	public JAXBElement<ShapesType> createShapes(ShapesType value) {
		return new JAXBElement<ShapesType>(_Shapes_QNAME, ShapesType.class, null, value);
	}

	/**
	 * Declares Komponent as a global element holding KomponentType, so a Komponent can be
	 * marshalled on its own, outside any containing structure.
	 */
	@XmlElementDecl(namespace = "", name = "Komponent")
	public JAXBElement<KomponentType> createKomponent(KomponentType value) {
		return new JAXBElement<KomponentType>(_Komponent_QNAME, KomponentType.class, null, value);
	}

	/**
	 * Declares KomponentMaalListe as a global element holding the list type
	 * KomponentMaalListeType.
	 */
	@XmlElementDecl(namespace = "", name = "KomponentMaalListe")
	public JAXBElement<KomponentMaalListeType> createKomponentMaalListe(KomponentMaalListeType value) {
		return new JAXBElement<KomponentMaalListeType>(_KomponentMaalListe_QNAME, KomponentMaalListeType.class, null, value);
	}

	/**
	 * Declares Fordeling as a global element holding FordelingType. The returned JAXBElement is
	 * what a Marshaller needs when the value itself carries no root element name.
	 */
	@XmlElementDecl(namespace = "", name = "Fordeling")
	public JAXBElement<FordelingType> createFordeling(FordelingType value) {
		return new JAXBElement<FordelingType>(_Fordeling_QNAME, FordelingType.class, null, value);
	}

}
