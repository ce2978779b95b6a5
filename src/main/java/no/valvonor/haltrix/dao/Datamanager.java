/*
 * Holds the editing state of one session and reads and writes everything else as rows in a
 * PostgreSQL database. The in-memory state is the logged-on user in HaltrixModel, the active
 * project, cached projects and catalog documents, and compiled expressions. Model objects are
 * stored as JAXB XML strings. New diagrams, shapes and draw objects are built as XML text and
 * parsed back, so every element the schema expects is present. Property values are reached through
 * '*'-separated OID paths: an Extended* value with a non-blank Expression is compiled once as
 * Janino Java code and then evaluated. Projects change only in memory until saveProject or
 * saveDiagram writes their XML back.
 */
package no.valvonor.haltrix.dao;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

import no.valvonor.haltrix.Configurator;
import no.valvonor.haltrix.dao.evaluate.ExtendedTypeWrapper;
import no.valvonor.haltrix.evaluator.EvaluatorException;
import no.valvonor.haltrix.evaluator.ValueObject;
import no.valvonor.haltrix.model.ArkivElementListeType;
import no.valvonor.haltrix.model.ArkivElementType;
import no.valvonor.haltrix.model.DiagramType;
import no.valvonor.haltrix.model.EllipseType;
import no.valvonor.haltrix.model.ExPropertiesType;
import no.valvonor.haltrix.model.ExtendedAnyType;
import no.valvonor.haltrix.model.ExtendedBooleanType;
import no.valvonor.haltrix.model.ExtendedColorType;
import no.valvonor.haltrix.model.ExtendedDoubleType;
import no.valvonor.haltrix.model.ExtendedIntegerType;
import no.valvonor.haltrix.model.ExtendedStringType;
import no.valvonor.haltrix.model.FlowContainerType;
import no.valvonor.haltrix.model.FordelingType;
import no.valvonor.haltrix.model.FordelingerType;
import no.valvonor.haltrix.model.KomponentType;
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
import no.valvonor.haltrix.model.TextFormatType;
import no.valvonor.haltrix.model.TextType;
import no.valvonor.haltrix.model.XYPointType;

import org.apache.log4j.Logger;
import org.codehaus.janino.ScriptEvaluator;

/**
 * Dataaksess for Haltrix. Det aktive prosjektet og diagrammene redigeres i minnet; brukere,
 * sesjoner, prosjekter, katalog, regeltabeller, arkiv, bestillinger og figurmaler ligger hos
 * tjeneren (PostgreSQL, se db/). Modellobjekter lagres som sin JAXB-XML, oppslag gjoeres i Java.
 */
public class Datamanager implements IDatamanager {

	/**
	 * Used only by logonUser, which logs the user name and the hash code of the client
	 * fingerprint, not the fingerprint itself.
	 */
	private static final Logger logger = Logger.getLogger(Datamanager.class);

	/**
	 * Wraps JDBC, JAXB, digest and date-factory failures, plus lookups that find nothing, as
	 * checked exceptions with a Norwegian message and, where there is one, the original cause.
	 */
	public static class DatamanagerException extends Exception {

		private static final long serialVersionUID = 1L;

		public DatamanagerException(String message) {
			super(message);
		}

		public DatamanagerException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	/** Linjeskift i lagrede uttrykk. */
	private static final String CR_CODE = "#CR#";

	/**
	 * Holds the logon data; brukernavn() reads the user from it, so owner-scoped queries depend on
	 * logonUser or startSession having run first.
	 */
	private final HaltrixModel model = new HaltrixModel();
	private final ObjectFactory objectFactory = new ObjectFactory();
	/**
	 * Created on first use by jaxb(). Left null here because building a context for the whole
	 * model package is costly and can fail with a JAXBException.
	 */
	private JAXBContext jaxbContext;
	/**
	 * One shared connection that db() opens lazily and reopens after it has been closed; every
	 * query in the class runs on it.
	 */
	private Connection connection;
	/**
	 * Id of the session row from startSession; -1 means no open session, which makes
	 * terminateSession do nothing.
	 */
	private int sesjonId = -1;

	/**
	 * Target of "Project" OIDs and of newDiagram and deleteDiagram. Set by getProjectType,
	 * insertProject and setActiveProject, but not by prosjekt() itself.
	 */
	private ProjectType activeProject;
	/**
	 * Cache by project id. An entry is the live object that is edited, so changes stay in memory
	 * here until saveProject writes them. deleteProject removes the entry.
	 */
	private final Map<String, ProjectType> prosjekter = new HashMap<String, ProjectType>();
	/**
	 * Catalog documents by name, loaded on first request and kept for the life of this instance;
	 * catalog edits on the server are not seen after that.
	 */
	private final Map<String, Object> katalog = new HashMap<String, Object>();
	/**
	 * Compiled expressions keyed by result class name plus source. setDirty(…, true) clears the
	 * whole map.
	 */
	private final Map<String, ScriptEvaluator> uttrykkCache = new HashMap<String, ScriptEvaluator>();

	// ------------------------------------------------------------------ tjeneren (JDBC)

	private synchronized Connection db() throws DatamanagerException {
		// Loading the driver class registers it with DriverManager before the connection is
		// requested. URL, user and password come from the Configurator singleton.
		try {
			if (connection == null || connection.isClosed()) {
				Class.forName("org.postgresql.Driver");
				Configurator c = Configurator.getInstance();
				// Reached on the first call and whenever the previous connection reports itself
				// closed, so a dropped connection is replaced on the next query.
				connection = DriverManager.getConnection(c.getJdbcUrl(), c.getJdbcUser(), c.getJdbcPassword());
			}
			return connection;
		} catch (SQLException | ClassNotFoundException exc) {
			// A missing driver and a refused connection give the same message; the cause tells
			// them apart.
			throw new DatamanagerException("Ingen forbindelse med Haltrix-tjeneren", exc);
		}
	}

	/**
	 * Binds each argument by position with setObject; JDBC parameters are 1-based, hence i + 1.
	 * The caller owns the statement and must close it.
	 */
	private PreparedStatement sql(String sql, Object... args) throws SQLException, DatamanagerException {
		PreparedStatement ps = db().prepareStatement(sql);
		for (int i = 0; i < args.length; i++) {
			ps.setObject(i + 1, args[i]);
		}
		return ps;
	}

	/**
	 * Returns the affected row count. Callers here ignore it, so an UPDATE or DELETE that matches
	 * no row fails silently.
	 */
	private synchronized int oppdater(String sql, Object... args) throws DatamanagerException {
		try (PreparedStatement ps = sql(sql, args)) {
			return ps.executeUpdate();
		} catch (SQLException exc) {
			throw new DatamanagerException("Tjenerfeil: " + exc.getMessage(), exc);
		}
	}

	/** Radene fra en spoerring, hver rad som en tabell av kolonneverdier. */
	private synchronized List<Object[]> rader(String sql, Object... args) throws DatamanagerException {
		// Reads values with getObject, so types are whatever the PostgreSQL driver maps: Integer
		// for int columns, String for text, Timestamp for timestamps. Callers cast them.
		List<Object[]> rader = new ArrayList<Object[]>();
		// Try-with-resources closes both the result set and the statement, also when reading
		// throws.
		try (PreparedStatement ps = sql(sql, args); ResultSet rs = ps.executeQuery()) {
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				Object[] rad = new Object[n];
				for (int i = 0; i < n; i++) {
					rad[i] = rs.getObject(i + 1);
				}
				rader.add(rad);
			}
			return rader;
		} catch (SQLException exc) {
			throw new DatamanagerException("Tjenerfeil: " + exc.getMessage(), exc);
		}
	}

	/**
	 * Gives the first column of the first row. It is null both for an empty result and for an SQL
	 * NULL, and callers treat both as "not found". INSERT … RETURNING id also goes through here
	 * because it yields a result set.
	 */
	private Object verdi(String sql, Object... args) throws DatamanagerException {
		List<Object[]> r = rader(sql, args);
		return r.isEmpty() ? null : r.get(0)[0];
	}

	/** Et modellobjekt lagret som XML i den gitte spoerringens foerste kolonne, eller null. */
	private <T> T hent(Class<T> type, String sql, Object... args) throws DatamanagerException {
		// Unmarshalled against the requested type, so the stored root element name does not have
		// to match.
		String xml = (String) verdi(sql, args);
		return xml == null ? null : fraXml(xml, type);
	}

	/**
	 * Returns the empty string before logon. Queries filtered on eier or brukernavn then match
	 * only rows stored with an empty owner.
	 */
	private String brukernavn() {
		LogonDataType ldt = model.getLogonData();
		return ldt == null ? "" : ldt.getUser().getUsername();
	}

	// ------------------------------------------------------------------ XML

	private synchronized JAXBContext jaxb() throws JAXBException {
		// Created lazily under the lock; the ObjectFactory class loader is passed so the package
		// is found in the same loader as the model classes.
		if (jaxbContext == null) {
			jaxbContext = JAXBContext.newInstance("no.valvonor.haltrix.model", ObjectFactory.class.getClassLoader());
		}
		return jaxbContext;
	}

	/**
	 * The root element is named after the class with a trailing "Type" removed: a ProjectType is
	 * written as <Project>, an ArkivElementType as <ArkivElement>.
	 */
	private String tilXml(Object o) throws DatamanagerException {
		String navn = o.getClass().getSimpleName().replaceFirst("Type$", "");
		return marshall(lagElement(navn, o));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static JAXBElement<?> lagElement(String navn, Object o) {
		// A raw JAXBElement with an unqualified QName lets any model class be marshalled without
		// an @XmlRootElement or factory method for it.
		return new JAXBElement(new QName(navn), o.getClass(), o);
	}

	private <T> T fraXml(String xml, Class<T> type) throws DatamanagerException {
		try {
			// The declared type decides the binding, which is how every stored XML value and every
			// template string built in this class is read.
			return jaxb().createUnmarshaller().unmarshal(new StreamSource(new StringReader(xml)), type).getValue();
		} catch (JAXBException exc) {
			throw new DatamanagerException("Ugyldig XML for " + type.getSimpleName(), exc);
		}
	}

	/**
	 * Deep copy through a marshal and unmarshal round trip, so the result shares no objects with
	 * the original. Cached projects and catalog rows are copied this way before they are changed.
	 */
	private <T> T kopi(T o) throws DatamanagerException {
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) o.getClass();
		return fraXml(tilXml(o), type);
	}

	public ObjectFactory getObjectFactory() {
		return objectFactory;
	}

	public String marshall(JAXBElement<?> element) throws DatamanagerException {
		try {
			Marshaller m = jaxb().createMarshaller();
			// UTF-8 only sets the encoding named in the XML declaration; the result is a Java
			// String that the JDBC driver stores as text.
			m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			StringWriter sw = new StringWriter();
			m.marshal(element, sw);
			return sw.toString();
		} catch (JAXBException exc) {
			throw new DatamanagerException("Kan ikke lage XML", exc);
		}
	}

	/**
	 * Without a declared type the result depends on how the root element is bound;
	 * getShapeTypeFromTemplate expects a JAXBElement here.
	 */
	public Object unmarshall(String xml) throws DatamanagerException {
		try {
			return jaxb().createUnmarshaller().unmarshal(new StreamSource(new StringReader(xml)));
		} catch (JAXBException exc) {
			throw new DatamanagerException("Ugyldig XML", exc);
		}
	}

	/**
	 * GregorianCalendar uses the JVM default time zone, so the XML value carries that zone's
	 * offset.
	 */
	public XMLGregorianCalendar makeXMLGregorianCalendar(Date date) throws DatamanagerException {
		GregorianCalendar c = new GregorianCalendar();
		c.setTime(date);
		try {
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
		} catch (DatatypeConfigurationException exc) {
			throw new DatamanagerException("Dato", exc);
		}
	}

	// ------------------------------------------------------------------ paalogging og sesjon

	public String SHAHashAndBASE64Encode(String plain) throws DatamanagerException {
		// Hashes the UTF-8 bytes with SHA-256 and Base64-encodes the 32-byte digest, which always
		// gives a 44-character string ending in "=".
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(plain.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(hash);
		} catch (NoSuchAlgorithmException exc) {
			throw new DatamanagerException("SHA", exc);
		}
	}

	public synchronized LogonDataType logonUser(String username, String passwordHash, String fingerprint)
			throws DatamanagerException {
		// The stored passord column is compared with the hash exactly as the caller passes it;
		// this method hashes nothing itself.
		List<Object[]> r = rader("SELECT passord, logondata FROM bruker WHERE brukernavn = ?", username);
		// An unknown user and a wrong hash raise the same message, so the caller cannot tell which
		// one failed.
		if (r.isEmpty() || !r.get(0)[0].equals(passwordHash)) {
			throw new DatamanagerException("Ukjent brukernavn eller passord");
		}
		LogonDataType ldt = fraXml((String) r.get(0)[1], LogonDataType.class);
		// The logon time is set in epoch milliseconds on the unmarshalled copy before it becomes
		// the model's logon data.
		ldt.getSession().setLogonTimestamp(System.currentTimeMillis());
		model.setLogonData(ldt);
		logger.info("logonUser() - " + username + " logget paa fra " + fingerprint.hashCode());
		return ldt;
	}

	/** Registrerer sesjonen for den paaloggede brukeren hos tjeneren. */
	public synchronized void startSession(LogonDataType ldt) throws DatamanagerException {
		// The logon data is set before the insert so brukernavn() works even when the caller has
		// skipped logonUser.
		model.setLogonData(ldt);
		// RETURNING id makes the INSERT produce a one-row result, which verdi reads as a Number.
		Number id = (Number) verdi("INSERT INTO sesjon (brukernavn) VALUES (?) RETURNING id", ldt.getUser().getUsername());
		sesjonId = id.intValue();
	}

	public synchronized void terminateSession() throws DatamanagerException {
		if (sesjonId >= 0) {
			// The row is closed on the server with its end time, and the id is reset so a second
			// call does nothing.
			oppdater("UPDATE sesjon SET avsluttet = now() WHERE id = ?", sesjonId);
			sesjonId = -1;
		}
	}

	public HaltrixModel getModel() {
		return model;
	}

	// ------------------------------------------------------------------ prosjekter

	public synchronized ProjectType getActiveProject() {
		return activeProject;
	}

	public synchronized void setActiveProject(ProjectType project) {
		activeProject = project;
	}

	/** Prosjektet fra hurtiglageret, ellers fra tjeneren; endrer ikke det aktive prosjektet. */
	private synchronized ProjectType prosjekt(String projectid) throws DatamanagerException {
		// A cache hit returns the same object as before, so all callers see and edit one shared
		// instance per project id.
		ProjectType p = prosjekter.get(projectid);
		if (p == null) {
			p = hent(ProjectType.class, "SELECT xml FROM prosjekt WHERE prosjektid = ?", projectid);
			if (p == null) {
				throw new DatamanagerException("Finner ikke prosjektet " + projectid);
			}
			// The last-used time on the server is updated only when the project is first loaded,
			// not on later cache hits.
			oppdater("UPDATE prosjekt SET brukt = now() WHERE prosjektid = ?", projectid);
			prosjekter.put(projectid, p);
		}
		return p;
	}

	/**
	 * Unlike prosjekt(), this makes the loaded project the target of later "Project" OIDs and
	 * diagram operations.
	 */
	public synchronized ProjectType getProjectType(String projectid) throws DatamanagerException {
		activeProject = prosjekt(projectid);
		return activeProject;
	}

	public synchronized ProjectsType getLastUsedProjectsList(String projectidFilter, int max) throws DatamanagerException {
		// Wraps the filter in % for a case-insensitive substring match; a null filter gives "%%",
		// which matches every project of the user.
		String filter = "%" + (projectidFilter == null ? "" : projectidFilter) + "%";
		List<Object[]> r = rader("SELECT prosjektid, brukt FROM prosjekt WHERE eier = ? AND prosjektid ILIKE ? ORDER BY brukt DESC",
				brukernavn(), filter);
		ProjectsType liste = objectFactory.createProjectsType();
		// Only the first max rows are turned into entries. With 25 matches and max 10, Count is 10
		// and TotalCount is 25.
		for (Object[] rad : r.subList(0, Math.min(max, r.size()))) {
			ProjectType p = objectFactory.createProjectType();
			p.setProjectid((String) rad[0]);
			// The brukt column is read as a java.util.Date (a Timestamp) and copied into Accessed;
			// the project XML is not loaded for this list.
			p.setAccessed(makeXMLGregorianCalendar((Date) rad[1]));
			liste.getProject().add(p);
		}
		liste.setCount(liste.getProject().size());
		liste.setTotalCount(r.size());
		return liste;
	}

	public boolean existsProject(String projectid) throws DatamanagerException {
		return verdi("SELECT 1 FROM prosjekt WHERE prosjektid = ?", projectid) != null;
	}

	/**
	 * The new project gets its id as title and one timestamp for both Created and Accessed.
	 * insertProject then stores it, caches it and makes it active.
	 */
	public synchronized void newProject(String projectid) throws DatamanagerException {
		ProjectType p = objectFactory.createProjectType();
		p.setProjectid(projectid);
		p.setTitle(projectid);
		XMLGregorianCalendar naa = makeXMLGregorianCalendar(new Date());
		p.setCreated(naa);
		p.setAccessed(naa);
		insertProject(p);
	}

	public synchronized void saveAsProject(String projectid, String newProjectid) throws DatamanagerException {
		// The source is copied deeply, so edits to the new project do not touch the cached source.
		// Title, diagrams and other fields are carried over.
		ProjectType p = kopi(prosjekt(projectid));
		p.setProjectid(newProjectid);
		p.setCreated(makeXMLGregorianCalendar(new Date()));
		insertProject(p);
	}

	public synchronized void deleteProject(String projectid) throws DatamanagerException {
		// Deletes only when the current user owns the project, but the cache entry is dropped
		// either way.
		oppdater("DELETE FROM prosjekt WHERE prosjektid = ? AND eier = ?", projectid, brukernavn());
		prosjekter.remove(projectid);
	}

	/** Lagrer et nytt prosjekt og gjoer det aktivt (handlekurvprosjektet etter paalogging og bestilling). */
	public synchronized void insertProject(ProjectType project) throws DatamanagerException {
		// An existing project id makes the INSERT fail with a DatamanagerException and leaves
		// cache and active project unchanged, since those lines run after it.
		oppdater("INSERT INTO prosjekt (prosjektid, eier, xml) VALUES (?, ?, ?)", project.getProjectid(), brukernavn(),
				tilXml(project));
		prosjekter.put(project.getProjectid(), project);
		activeProject = project;
	}

	public synchronized void saveProject(String projectid) throws DatamanagerException {
		ProjectType p = prosjekt(projectid);
		// LastModified is set on the cached object itself, so the in-memory copy and the stored
		// XML agree after the update.
		p.setLastModified(makeXMLGregorianCalendar(new Date()));
		oppdater("UPDATE prosjekt SET xml = ?, brukt = now() WHERE prosjektid = ?", tilXml(p), projectid);
	}

	public synchronized void saveDiagram(String projectid, DiagramType diagram) throws DatamanagerException {
		// Loads the project if needed, so the diagram can belong to a project other than the
		// active one.
		List<DiagramType> diagrammer = prosjekt(projectid).getDiagram();
		DiagramType gammelt = finn(diagrammer, diagram.getDiagramid());
		// If the same instance is already in the list, nothing is replaced. An equal id on another
		// instance is swapped in at the old position; an unknown id is appended. The project is
		// saved in all three cases.
		if (gammelt != diagram) {
			if (gammelt != null) {
				diagrammer.set(diagrammer.indexOf(gammelt), diagram);
			} else {
				diagrammer.add(diagram);
			}
		}
		saveProject(projectid);
	}

	public void insertDiagram(String projectid, DiagramType diagram) throws DatamanagerException {
		saveDiagram(projectid, diagram);
	}

	// ------------------------------------------------------------------ diagrammer og figurer (aktivt prosjekt)

	private static DiagramType finn(List<DiagramType> diagrammer, String diagramid) {
		// A linear search by exact diagram id; diagramid must not be null, since it is the
		// receiver of equals.
		for (DiagramType d : diagrammer) {
			if (diagramid.equals(d.getDiagramid())) {
				return d;
			}
		}
		return null;
	}

	/** Diagrammet i det aktive prosjektet, ellers i et annet hentet prosjekt. */
	private synchronized DiagramType diagram(String diagramid) throws DatamanagerException {
		// Searches the active project first, then every cached project. Once found, later loop
		// passes leave d alone, so the active project wins over a cached one with the same diagram
		// id.
		DiagramType d = activeProject == null ? null : finn(activeProject.getDiagram(), diagramid);
		for (ProjectType p : prosjekter.values()) {
			if (d == null) {
				d = finn(p.getDiagram(), diagramid);
			}
		}
		if (d == null) {
			throw new DatamanagerException("Finner ikke diagrammet " + diagramid);
		}
		return d;
	}

	/**
	 * Returns null both when the diagram has no Shapes container and when no shape id matches;
	 * eksisterendeShape turns that into an exception.
	 */
	private ShapeType shape(String diagramid, String shapeid) throws DatamanagerException {
		DiagramType d = diagram(diagramid);
		if (d.getShapes() != null) {
			for (ShapeType s : d.getShapes().getShape()) {
				if (shapeid.equals(s.getShapeid())) {
					return s;
				}
			}
		}
		return null;
	}

	private ShapeType eksisterendeShape(String diagramid, String shapeid) throws DatamanagerException {
		ShapeType s = shape(diagramid, shapeid);
		if (s == null) {
			throw new DatamanagerException("Finner ikke figuren " + shapeid + " i " + diagramid);
		}
		return s;
	}

	public synchronized boolean existDiagramid(String diagramid) throws DatamanagerException {
		// Checks only the active project, unlike diagram(), which also searches other cached
		// projects.
		return activeProject != null && finn(activeProject.getDiagram(), diagramid) != null;
	}

	public synchronized DiagramType newDiagram(String diagramid, String template) throws DatamanagerException {
		// One timestamp string serves as both Created and Accessed.
		String naa = makeXMLGregorianCalendar(new Date()).toXMLFormat();
		// Built as XML text so all schema elements, including an empty Shapes container, exist
		// before use. The id and template are escaped by xmlTekst.
		DiagramType d = fraXml("<Diagram><Diagramid>" + xmlTekst(diagramid) + "</Diagramid><Template>" + xmlTekst(template)
				+ "</Template><Comments></Comments><Created>" + naa + "</Created><Accessed>" + naa
				+ "</Accessed><Shapes/></Diagram>", DiagramType.class);
		// Needs an active project. The diagram only reaches the server when the project is saved.
		activeProject.getDiagram().add(d);
		return d;
	}

	public synchronized void deleteDiagram(String diagramid) throws DatamanagerException {
		// Removal is by instance. A diagram found in another cached project is not in the active
		// list, so remove does nothing there, while the active project is still saved.
		activeProject.getDiagram().remove(diagram(diagramid));
		saveProject(activeProject.getProjectid());
	}

	public synchronized boolean existShapeid(String diagramid, String shapeid) throws DatamanagerException {
		return shape(diagramid, shapeid) != null;
	}

	/** Neste ledige id paa formen navn(nr) ut fra figur-id-en i malen. */
	public synchronized String makeNewUniqueShapeid(String diagramid, String shapeid) throws DatamanagerException {
		// Drops a trailing "(n)" and counts up from 1: for "Motor(3)" with Motor(1) and Motor(2)
		// taken, the loop tries Motor(1), Motor(2) and returns Motor(3).
		String navn = shapeid.replaceFirst("\\(\\d+\\)$", "");
		int nr = 0;
		String id;
		do {
			id = navn + "(" + (++nr) + ")";
		} while (existShapeid(diagramid, id));
		return id;
	}

	public synchronized void newShape(String diagramid, String shapeid, Integer x, Integer y, Integer w, Integer h)
			throws DatamanagerException {
		// Every frame, line, fill and text setting is written as a literal value with an empty
		// expression. Black line, white fill with filling off, and Arial 8 are the defaults.
		String xml = "<Shape><Shapeid>" + xmlTekst(shapeid) + "</Shapeid>" + ext("IsVisible", true) + "<Frame>" + ext("X", x)
				+ ext("Y", y) + ext("Width", w) + ext("Height", h) + ext("ShowBox", true) + ext("LockHeight", false)
				+ ext("LockWidth", false) + ext("DragAllowed", true) + "</Frame><LineFormat>" + ext("Cap", 1) + ext("Join", 1)
				+ ext("Style", 1) + ext("Width", 1.0) + farge("Color", "0,0,0") + "</LineFormat><FillFormat>"
				+ ext("DoFill", false) + ext("Alpha", 255) + farge("Color", "255,255,255") + "</FillFormat><TextFormat>"
				+ ext("Name", "Arial") + ext("Height", 8) + ext("Style", 0) + "</TextFormat><DrawObjects/></Shape>";
		// A null project id makes addShape find the diagram through diagram(), that is, in the
		// active or any cached project.
		addShape(null, diagramid, fraXml(xml, ShapeType.class));
	}

	public ShapeType getShapeType(String diagramid, String shapeid) throws DatamanagerException {
		return shape(diagramid, shapeid);
	}

	public synchronized void addShape(String projectid, String diagramid, ShapeType shape) throws DatamanagerException {
		// With a project id only that project's diagrams are searched, and the project is loaded
		// if needed.
		DiagramType d = projectid == null ? diagram(diagramid) : finn(prosjekt(projectid).getDiagram(), diagramid);
		// A diagram read from XML without <Shapes> has a null container, so one is created before
		// the first shape is added.
		if (d.getShapes() == null) {
			d.setShapes(objectFactory.createShapesType());
		}
		d.getShapes().getShape().add(shape);
	}

	public synchronized void deleteShape(String diagramid, String shapeid) throws DatamanagerException {
		// eksisterendeShape throws when the shape is missing, so a bad id fails with a message
		// instead of a silent no-op.
		diagram(diagramid).getShapes().getShape().remove(eksisterendeShape(diagramid, shapeid));
	}

	@SuppressWarnings("unchecked")
	public ShapeType getShapeTypeFromTemplate(ShapeTemplateType template) throws DatamanagerException {
		// The stored template XML must unmarshal to a JAXBElement wrapping a ShapeType, otherwise
		// the cast throws ClassCastException.
		return ((JAXBElement<ShapeType>) unmarshall(template.getXml())).getValue();
	}

	public synchronized String makeNewUniqueFlowContainerid(String diagramid) throws DatamanagerException {
		int nr = 0;
		// The empty loop body is intended: the condition does the work and leaves nr at the first
		// free number, starting from 1.
		while (existFlowContainerid(diagramid, "FlowContainer(" + (++nr) + ")")) {
		}
		return "FlowContainer(" + nr + ")";
	}

	public synchronized void newFlowContainer(String diagramid, String id, Integer x, Integer y, Integer w, Integer h)
			throws DatamanagerException {
		// Uses the id as both FlowContainerid and Name, with the same frame defaults as newShape.
		diagram(diagramid).getFlowContainer().add(fraXml("<FlowContainer><FlowContainerid>" + xmlTekst(id)
				+ "</FlowContainerid><Name>" + xmlTekst(id) + "</Name><Description></Description><Frame>" + ext("X", x) + ext("Y", y)
				+ ext("Width", w) + ext("Height", h) + ext("ShowBox", true) + ext("LockHeight", false) + ext("LockWidth", false)
				+ ext("DragAllowed", true) + "</Frame></FlowContainer>", FlowContainerType.class));
	}

	public synchronized FlowContainerType getFlowContainerType(String diagramid, String id) throws DatamanagerException {
		for (FlowContainerType f : diagram(diagramid).getFlowContainer()) {
			if (id.equals(f.getFlowContainerid())) {
				return f;
			}
		}
		return null;
	}

	public boolean existFlowContainerid(String diagramid, String id) throws DatamanagerException {
		return getFlowContainerType(diagramid, id) != null;
	}

	/** Tegneobjektet med gitt id i listen, eller null. */
	private static <T> T tegneobjekt(List<T> liste, String id) {
		for (T o : liste) {
			// Each draw-object type must have a getID returning an ExtendedStringType; matching is
			// on its Value, case-sensitive.
			if (id.equals(((ExtendedStringType) les(o, "ID")).getValue())) {
				return o;
			}
		}
		return null;
	}

	private static String nyId(List<?> liste, String navn) {
		// Starts after the current list size: with two texts it tries "Text3", then "Text4" if
		// "Text3" is taken, and so on.
		int nr = liste.size();
		String id;
		do {
			id = navn + (++nr);
		} while (tegneobjekt(liste, id) != null);
		return id;
	}

	private static int nesteTegneindeks(ShapeType shape) {
		// The new object gets the total count of all five draw-object lists, so it draws after
		// them: 2 rectangles, 1 ellipse and 1 text give index 4.
		return shape.getDrawObjects().getRectangle().size() + shape.getDrawObjects().getEllipse().size()
				+ shape.getDrawObjects().getText().size() + shape.getDrawObjects().getPolygon().size()
				+ shape.getDrawObjects().getShaperef().size();
	}

	/** Felles XML for et tegneobjekt: id, synlighet, laaser og eventuell posisjon/stoerrelse. */
	private static String tegneobjektXml(String element, String id, Integer x, Integer y, Integer w, Integer h, String resten) {
		// A null x leaves out X, Y, Width and Height entirely; newPolygon relies on this because a
		// polygon's extent comes from its points.
		return "<" + element + ">" + ext("ID", id) + ext("IsVisible", true) + (x == null ? "" : ext("X", x) + ext("Y", y)
				+ ext("Width", w) + ext("Height", h)) + resten + ext("LockHeight", false) + ext("LockWidth", false)
				+ ext("DragAllowed", true) + "</" + element + ">";
	}

	public synchronized String makeNewUniqueTextid(String diagramid, String shapeid) throws DatamanagerException {
		return nyId(eksisterendeShape(diagramid, shapeid).getDrawObjects().getText(), "Text");
	}

	public synchronized void newText(String diagramid, String shapeid, String textid, Integer x, Integer y, Integer w, Integer h,
			String text) throws DatamanagerException {
		ShapeType s = eksisterendeShape(diagramid, shapeid);
		// The text is escaped by ext, so markup characters in it are kept as plain text.
		TextType t = fraXml(tegneobjektXml("Text", textid, x, y, w, h, ext("String", text)), TextType.class);
		t.setDrawindex(nesteTegneindeks(s));
		s.getDrawObjects().getText().add(t);
	}

	public TextType getTextType(String textid, ShapeType shape) {
		return tegneobjekt(shape.getDrawObjects().getText(), textid);
	}

	public synchronized boolean existTextid(String diagramid, String shapeid, String textid) throws DatamanagerException {
		return getTextType(textid, eksisterendeShape(diagramid, shapeid)) != null;
	}

	public synchronized void addText(String diagramid, String shapeid, TextType text) throws DatamanagerException {
		// The object is added as given, with its existing ID and drawindex; neither is checked for
		// uniqueness.
		eksisterendeShape(diagramid, shapeid).getDrawObjects().getText().add(text);
	}

	public synchronized void removeText(String diagramid, String shapeid, TextType text) throws DatamanagerException {
		// Removal uses the list's equals on the given object, which for the generated model
		// classes normally means the same instance.
		eksisterendeShape(diagramid, shapeid).getDrawObjects().getText().remove(text);
	}

	public synchronized String makeNewUniqueRectangleid(String diagramid, String shapeid) throws DatamanagerException {
		return nyId(eksisterendeShape(diagramid, shapeid).getDrawObjects().getRectangle(), "Rectangle");
	}

	public synchronized void newRectangle(String diagramid, String shapeid, String id, Integer x, Integer y, Integer w, Integer h)
			throws DatamanagerException {
		ShapeType s = eksisterendeShape(diagramid, shapeid);
		RectangleType r = fraXml(tegneobjektXml("Rectangle", id, x, y, w, h, ext("CornerWidth", 0) + ext("CornerHeight", 0)),
				RectangleType.class);
		r.setDrawindex(nesteTegneindeks(s));
		s.getDrawObjects().getRectangle().add(r);
	}

	public RectangleType getRectangleType(String id, ShapeType shape) {
		return tegneobjekt(shape.getDrawObjects().getRectangle(), id);
	}

	public synchronized boolean existRectangleid(String diagramid, String shapeid, String id) throws DatamanagerException {
		return getRectangleType(id, eksisterendeShape(diagramid, shapeid)) != null;
	}

	public synchronized void addRectangle(String diagramid, String shapeid, RectangleType rectangle) throws DatamanagerException {
		eksisterendeShape(diagramid, shapeid).getDrawObjects().getRectangle().add(rectangle);
	}

	public synchronized void removeRectangle(String diagramid, String shapeid, RectangleType rectangle) throws DatamanagerException {
		eksisterendeShape(diagramid, shapeid).getDrawObjects().getRectangle().remove(rectangle);
	}

	public synchronized String makeNewUniqueEllipseid(String diagramid, String shapeid) throws DatamanagerException {
		return nyId(eksisterendeShape(diagramid, shapeid).getDrawObjects().getEllipse(), "Ellipse");
	}

	public synchronized void newEllipse(String diagramid, String shapeid, String id, Integer x, Integer y, Integer w, Integer h)
			throws DatamanagerException {
		ShapeType s = eksisterendeShape(diagramid, shapeid);
		// The ellipse gets an empty Code value in place of a rectangle's corner sizes.
		EllipseType e = fraXml(tegneobjektXml("Ellipse", id, x, y, w, h, ext("Code", "")), EllipseType.class);
		e.setDrawindex(nesteTegneindeks(s));
		s.getDrawObjects().getEllipse().add(e);
	}

	public EllipseType getEllipseType(String id, ShapeType shape) {
		return tegneobjekt(shape.getDrawObjects().getEllipse(), id);
	}

	public synchronized boolean existEllipseid(String diagramid, String shapeid, String id) throws DatamanagerException {
		return getEllipseType(id, eksisterendeShape(diagramid, shapeid)) != null;
	}

	public synchronized void addEllipse(String diagramid, String shapeid, EllipseType ellipse) throws DatamanagerException {
		eksisterendeShape(diagramid, shapeid).getDrawObjects().getEllipse().add(ellipse);
	}

	public synchronized void removeEllipse(String diagramid, String shapeid, EllipseType ellipse) throws DatamanagerException {
		eksisterendeShape(diagramid, shapeid).getDrawObjects().getEllipse().remove(ellipse);
	}

	public synchronized String makeNewUniquePolygonid(String diagramid, String shapeid) throws DatamanagerException {
		return nyId(eksisterendeShape(diagramid, shapeid).getDrawObjects().getPolygon(), "Polygon");
	}

	public XYPointType makePoint(String id, int x, int y) throws DatamanagerException {
		// Built through XML so X and Y are full ExtendedIntegerType values with empty expressions;
		// id is not used.
		return fraXml("<Point>" + ext("X", x) + ext("Y", y) + "</Point>", XYPointType.class);
	}

	public synchronized void newPolygon(String diagramid, String shapeid, String id, List<XYPointType> points)
			throws DatamanagerException {
		ShapeType s = eksisterendeShape(diagramid, shapeid);
		PolygonType p = fraXml(tegneobjektXml("Polygon", id, null, null, null, null, ""), PolygonType.class);
		// The caller's point objects are added directly, not copied, so later changes to them
		// change the polygon.
		p.getPoints().addAll(points);
		p.setDrawindex(nesteTegneindeks(s));
		s.getDrawObjects().getPolygon().add(p);
	}

	public PolygonType getPolygonType(String id, ShapeType shape) {
		return tegneobjekt(shape.getDrawObjects().getPolygon(), id);
	}

	public synchronized boolean existPolygonid(String diagramid, String shapeid, String id) throws DatamanagerException {
		return getPolygonType(id, eksisterendeShape(diagramid, shapeid)) != null;
	}

	public synchronized void updatePointlist(String diagramid, String shapeid, String polygonid, List<XYPointType> points)
			throws DatamanagerException {
		// The list is cleared and refilled in place, so holders of the polygon object see the new
		// points.
		List<XYPointType> punkter = getPolygonType(polygonid, eksisterendeShape(diagramid, shapeid)).getPoints();
		punkter.clear();
		punkter.addAll(points);
	}

	public synchronized void addPolygon(String diagramid, String shapeid, PolygonType polygon) throws DatamanagerException {
		eksisterendeShape(diagramid, shapeid).getDrawObjects().getPolygon().add(polygon);
	}

	public synchronized void removePolygon(String diagramid, String shapeid, PolygonType polygon) throws DatamanagerException {
		eksisterendeShape(diagramid, shapeid).getDrawObjects().getPolygon().remove(polygon);
	}

	public synchronized String makeNewUniqueShapeRefid(String diagramid, String shapeid) throws DatamanagerException {
		List<ShapeRefType> refs = eksisterendeShape(diagramid, shapeid).getDrawObjects().getShaperef();
		// Starts after the current count, like nyId, but each candidate is checked against the
		// Shapeid value of the existing refs, not against an ID.
		int nr = refs.size();
		// The empty body is intended: the condition advances nr until no ref has that value.
		while (getShapeRefType("ShapeRef" + (++nr), eksisterendeShape(diagramid, shapeid)) != null) {
		}
		return "ShapeRef" + nr;
	}

	public synchronized void newShapeRef(String diagramid, String shapeid, String id) throws DatamanagerException {
		ShapeType s = eksisterendeShape(diagramid, shapeid);
		// The referenced shape's id is stored as Shapeid; a shape reference has no frame of its
		// own.
		ShapeRefType r = fraXml("<Shaperef>" + ext("Shapeid", id) + ext("IsActive", true) + ext("LockHeight", false)
				+ ext("LockWidth", false) + ext("DragAllowed", true) + "</Shaperef>", ShapeRefType.class);
		r.setDrawindex(nesteTegneindeks(s));
		s.getDrawObjects().getShaperef().add(r);
	}

	public ShapeRefType getShapeRefType(String id, ShapeType shape) {
		for (ShapeRefType r : shape.getDrawObjects().getShaperef()) {
			// Matches on the referenced shape id, so two refs to one shape are indistinguishable
			// here.
			if (id.equals(r.getShapeid().getValue())) {
				return r;
			}
		}
		return null;
	}

	private static String xmlTekst(Object verdi) {
		// Escapes & before <, so a "<" becomes "&lt;" and is not escaped twice. A null argument
		// becomes the text "null".
		return String.valueOf(verdi).replace("&", "&amp;").replace("<", "&lt;");
	}

	/** En Extended*-verdi uten uttrykk som XML-element. */
	private static String ext(String element, Object verdi) {
		// For example ext("X", 10) gives <X><Value>10</Value><Expression></Expression></X>, the
		// form every Extended* value in the schema takes.
		return "<" + element + "><Value>" + xmlTekst(verdi) + "</Value><Expression></Expression></" + element + ">";
	}

	private static String farge(String element, String rgb) {
		// The rgb text goes in without escaping; callers pass fixed strings such as "0,0,0".
		return "<" + element + "><Color><Rgb>" + rgb + "</Rgb></Color><Expression></Expression></" + element + ">";
	}

	// ------------------------------------------------------------------ verdier og uttrykk

	/** Leser en egenskap med getter (get/is + navn). */
	private static Object les(Object o, String navn) {
		// Tries get before is, so a property with both getters is read through get. Only the
		// not-found case moves on to the next prefix.
		for (String prefiks : new String[] { "get", "is" }) {
			try {
				Method m = o.getClass().getMethod(prefiks + navn);
				return m.invoke(o);
			} catch (NoSuchMethodException exc) {
				continue;
			} catch (ReflectiveOperationException exc) {
				// A getter that exists but throws, or cannot be called, is reported as an
				// unchecked error naming the property.
				throw new IllegalStateException(navn, exc);
			}
		}
		throw new IllegalArgumentException("Ukjent egenskap " + navn + " i " + o.getClass().getSimpleName());
	}

	/** Et element i en liste med gitt navn, plukket ut med noekkelen i [..]. */
	private static Object element(Object o, String navn, String noekkel) {
		// ExProp returns the Data of the first extended property whose Name matches, not the
		// property object itself.
		if (o instanceof ShapeType && navn.equals("ExProp")) {
			for (ExPropertiesType e : ((ShapeType) o).getExProperties()) {
				if (noekkel.equals(e.getName())) {
					return e.getData();
				}
			}
			return null;
		}
		if (o instanceof PolygonType && navn.equals("Point")) {
			List<XYPointType> punkter = ((PolygonType) o).getPoints();
			// Point keys are 1-based: "Point[1]" is the first point, and 0 or a number past the
			// end gives null. A non-numeric key throws NumberFormatException.
			int i = Integer.parseInt(noekkel);
			return i >= 1 && i <= punkter.size() ? punkter.get(i - 1) : null;
		}
		if (o instanceof DiagramType && navn.equals("Shape")) {
			// A diagram's shapes sit in a ShapesType wrapper, so the lookup moves to that wrapper,
			// whose getShape gives the list.
			o = ((DiagramType) o).getShapes();
			navn = "Shape";
			if (o == null) {
				return null;
			}
		}
		// "ShapeRef" in an OID maps to the getter getShaperef; other names are used as given and
		// must name a list getter.
		for (Object e : (List<?>) les(o, navn.equals("ShapeRef") ? "Shaperef" : navn)) {
			if (noekkel.equals(noekkel(e))) {
				return e;
			}
		}
		return null;
	}

	/**
	 * The key that [..] is matched against: the shape id for shapes, the container id for flow
	 * containers, the referenced shape id for refs, and the ID value for all others.
	 */
	private static String noekkel(Object e) {
		if (e instanceof ShapeType) {
			return ((ShapeType) e).getShapeid();
		}
		if (e instanceof FlowContainerType) {
			return ((FlowContainerType) e).getFlowContainerid();
		}
		if (e instanceof ShapeRefType) {
			return ((ShapeRefType) e).getShapeid().getValue();
		}
		return ((ExtendedStringType) les(e, "ID")).getValue();
	}

	/**
	 * Finner elementet som OID-en peker paa: segmentene skilles med '*', noekler staar i [..]
	 * (f.eks. Diagram[d]*Shape[s]*DrawObjects*Text[t]*X). ExProp*navn er en utvidet egenskap.
	 */
	private synchronized Object finnElement(String oid) throws DatamanagerException {
		// For example "Project*Diagram[d1]" reads getDiagram on the active project and then picks
		// the diagram whose Diagramid is d1 by key.
		String[] segmenter = oid.split("\\*");
		Object o = null;
		for (int i = 0; i < segmenter.length; i++) {
			String seg = segmenter[i];
			int k = seg.indexOf('[');
			String navn = k < 0 ? seg : seg.substring(0, k);
			// The key is everything between the first '[' and the last character, so a segment
			// must end with ']'.
			String noekkel = k < 0 ? null : seg.substring(k + 1, seg.length() - 1);
			if (i == 0) {
				// Any first segment other than "Project" is treated as a diagram lookup with its
				// key; a first segment without a key passes null to diagram().
				o = navn.equals("Project") ? activeProject : diagram(noekkel);
			} else if (navn.equals("ExProp")) {
				// ExProp takes the next segment as its key and skips it:
				// "Diagram[d]*Shape[s]*ExProp*Colour" looks up the extended property "Colour" on
				// shape s.
				o = element(o, navn, segmenter[++i]);
			} else if (noekkel != null) {
				o = element(o, navn, noekkel);
			} else if (navn.equals("Id")) {
				// Projects and diagrams have no getId, so "Id" is mapped to their own id getters;
				// other objects fall back to reflection.
				o = o instanceof ProjectType ? ((ProjectType) o).getProjectid()
						: o instanceof DiagramType ? ((DiagramType) o).getDiagramid() : les(o, navn);
			} else {
				// "Size" on a text format is read from its Height property.
				o = les(o, o instanceof TextFormatType && navn.equals("Size") ? "Height" : navn);
			}
			// A missing step ends the walk with null; getValue then returns a ValueObject holding
			// null instead of throwing.
			if (o == null) {
				return null;
			}
		}
		return o;
	}

	public synchronized ValueObject getValue(String oid, Class<?> clazz) throws DatamanagerException, EvaluatorException {
		Object o = finnElement(oid);
		if (o == null) {
			return new ValueObject(null);
		}
		// Only Extended* values can carry an expression. A non-blank expression takes precedence
		// over the stored value.
		String uttrykk = (String) (erUtvidet(o) ? les(o, "Expression") : null);
		if (uttrykk != null && uttrykk.trim().length() > 0) {
			return new ValueObject(evaluer(oid, uttrykk, clazz));
		}
		// Colours and booleans are unwrapped by their typed getters; other Extended* values
		// through their getValue, and plain objects such as ids or lists are returned as they are.
		if (o instanceof ExtendedColorType) {
			return new ValueObject(((ExtendedColorType) o).getColor());
		}
		if (o instanceof ExtendedBooleanType) {
			return new ValueObject(((ExtendedBooleanType) o).isValue());
		}
		return new ValueObject(erUtvidet(o) ? les(o, "Value") : o);
	}

	private static boolean erUtvidet(Object o) {
		return o instanceof ExtendedIntegerType || o instanceof ExtendedBooleanType || o instanceof ExtendedDoubleType
				|| o instanceof ExtendedStringType || o instanceof ExtendedAnyType || o instanceof ExtendedColorType;
	}

	/**
	 * Uttrykket er Java-kode (metodekropp) som returnerer verdien; dm og oid er tilgjengelige.
	 * Kompilerte uttrykk gjenbrukes (samme kode for flere OID-er) til noe merkes skittent.
	 */
	private Object evaluer(String oid, String uttrykk, Class<?> clazz) throws EvaluatorException {
		// The key includes the result class, since the same source compiled for Integer and for
		// String gives different evaluators; the OID is not part of the key.
		String noekkel = clazz.getName() + '\n' + uttrykk;
		try {
			ScriptEvaluator se = uttrykkCache.get(noekkel);
			if (se == null) {
				se = new ScriptEvaluator();
				// Uses this class's loader as parent so expressions can refer to the model classes
				// and IDatamanager.
				se.setParentClassLoader(Datamanager.class.getClassLoader());
				se.setReturnType(clazz);
				se.setParameters(new String[] { "dm", "oid" }, new Class[] { IDatamanager.class, String.class });
				se.setThrownExceptions(new Class[] { Exception.class });
				// Stored expressions keep line breaks as #CR# markers, which must become newlines
				// before compiling.
				se.cook(replaceCodeWithCR(uttrykk));
				uttrykkCache.put(noekkel, se);
			}
			// This instance is passed as dm, so an expression can call getValue for other OIDs.
			// Those nested calls re-enter this object's lock, which Java monitors allow.
			return se.evaluate(new Object[] { this, oid });
		} catch (Exception exc) {
			// Compile errors and exceptions thrown by the expression are both reported as
			// EvaluatorException naming the OID.
			throw new EvaluatorException("Uttrykket for " + oid + " feilet: " + exc.getMessage(), exc);
		}
	}

	/**
	 * The oid is not used; any true flag drops every compiled expression, and false does nothing.
	 */
	public synchronized void setDirty(String oid, boolean dirty) {
		if (dirty) {
			uttrykkCache.clear();
		}
	}

	public ExtendedIntegerType makeInteger(Integer value, String expression) {
		ExtendedIntegerType e = objectFactory.createExtendedIntegerType();
		e.setValue(value);
		e.setExpression(expression);
		return e;
	}

	public String getExpressionCodeTemplate(ExtendedTypeWrapper.Type type) {
		// Indexed by the type's ordinal, so the order of the wrapper's Type constants must match
		// this array, which has five entries.
		String[] standard = { "0", "true", "0.0", "\"\"", "\"\"" };
		// The template is valid expression code: two comment lines and a return of the type's
		// default value.
		return "// Uttrykk: Java-kode som returnerer en verdi av typen " + type.getClazz().getSimpleName() + ".\n"
				+ "// Tilgjengelig: dm (IDatamanager) og oid (String), f.eks. dm.getValue(\"Project*Id\", String.class).getValue()\n"
				+ "return " + standard[type.ordinal()] + ";\n";
	}

	public String replaceCodeWithCR(String stored) {
		return stored.replace(CR_CODE, "\n");
	}

	public String replaceCRWithCode(String edited) {
		// CRLF is replaced before LF, so "a\r\nb" becomes "a#CR#b" with one marker, and
		// replaceCodeWithCR turns that back into "a\nb". A lone CR is left as it is.
		return edited.replace("\r\n", CR_CODE).replace("\n", CR_CODE);
	}

	// ------------------------------------------------------------------ katalog og regelmotor

	/** Et katalogdokument (komponenter, fordelinger, kabler, regeltabeller), hentet en gang. */
	private synchronized <T> T katalog(String navn, Class<T> type) throws DatamanagerException {
		// The cache is keyed by name only; asking for one name with two different classes fails in
		// type.cast.
		Object o = katalog.get(navn);
		if (o == null) {
			o = hent(type, "SELECT xml FROM katalog WHERE navn = ?", navn);
			if (o == null) {
				throw new DatamanagerException("Katalogen mangler " + navn);
			}
			katalog.put(navn, o);
		}
		// The cached object itself is returned, not a copy, so callers that change it change it
		// for every later caller.
		return type.cast(o);
	}

	public KomponenterType getKomponenter() throws DatamanagerException {
		return katalog("komponenter", KomponenterType.class);
	}

	public FordelingerType getFordelinger() throws DatamanagerException {
		return katalog("fordelinger", FordelingerType.class);
	}

	public KomponenterType getHovedbryterKomponenter() throws DatamanagerException {
		return katalog("hovedbrytere", KomponenterType.class);
	}

	public NettDokKabelListeType getKabler() throws DatamanagerException {
		return katalog("kabler", NettDokKabelListeType.class);
	}

	/** Regelrader der alle Input-felt som er satt i forespoerselen er like; et tomt felt i raden passer alt. */
	private static <T> List<T> passer(List<T> rader, Object inn) {
		List<T> treff = new ArrayList<T>();
		for (T rad : rader) {
			boolean ok = true;
			// Only getInput… getters of the request are compared, read by the same property name
			// on the row. A row without such a getter makes les throw.
			for (Method m : inn.getClass().getMethods()) {
				if (m.getName().startsWith("getInput") && m.getParameterCount() == 0) {
					Object krav = les(inn, m.getName().substring(3));
					Object verdi = les(rad, m.getName().substring(3));
					// A null on either side matches, and the rest compare as text ignoring case: a
					// request "16a" matches a row "16A". With no getInput getters every row
					// matches.
					ok &= krav == null || verdi == null || krav.toString().equalsIgnoreCase(verdi.toString());
				}
			}
			if (ok) {
				treff.add(rad);
			}
		}
		return treff;
	}

	private RegelmotorObjektKlemmerType foersteKlemme(String tabell, RegelmotorObjektKlemmerType in) throws DatamanagerException {
		List<RegelmotorObjektKlemmerType> treff = passer(
				katalog(tabell, RegelmotorObjektKlemmerListeType.class).getRegelmotorObjektKlemmer(), in);
		if (treff.isEmpty()) {
			throw new DatamanagerException("Ingen klemmeregel for " + tabell + " passer");
		}
		// svaret er forespoerselens Input-felt med radens Output-felt
		RegelmotorObjektKlemmerType svar = kopi(treff.get(0));
		// For each non-null getInputX on the request, the answer's setInputX is called with it,
		// taking the getter's return type as the parameter type. Rows matching through a null
		// field thus carry the requested value.
		for (Method m : in.getClass().getMethods()) {
			Object krav = m.getName().startsWith("getInput") ? les(in, m.getName().substring(3)) : null;
			if (krav != null) {
				try {
					// Turns "getInputA" into "setInputA" by replacing the leading g with s.
					svar.getClass().getMethod("s" + m.getName().substring(1), m.getReturnType()).invoke(svar, krav);
				} catch (ReflectiveOperationException exc) {
					throw new IllegalStateException(m.getName(), exc);
				}
			}
		}
		return svar;
	}

	public RegelmotorObjektKlemmerType getKlemmer(RegelmotorObjektKlemmerType in) throws DatamanagerException {
		return foersteKlemme("klemmer", in);
	}

	public RegelmotorObjektKlemmerType getKlemmerAvgang(RegelmotorObjektKlemmerType in) throws DatamanagerException {
		return foersteKlemme("klemmer_avgang", in);
	}

	public RegelmotorObjektKlemmerListeType getKlemmerListe(RegelmotorObjektKlemmerType in) throws DatamanagerException {
		RegelmotorObjektKlemmerListeType liste = objectFactory.createRegelmotorObjektKlemmerListeType();
		// Filters the klemmer table; the other lookups use the table named in their own call.
		liste.getRegelmotorObjektKlemmer().addAll(passer(getKlemmerListe().getRegelmotorObjektKlemmer(), in));
		return liste;
	}

	public RegelmotorObjektKlemmerListeType getKlemmerListe() throws DatamanagerException {
		return katalog("klemmer", RegelmotorObjektKlemmerListeType.class);
	}

	public RegelmotorObjektOverSpenningVernListeType getOverspenningsvernListe(RegelmotorObjektOverSpenningVernType in)
			throws DatamanagerException {
		RegelmotorObjektOverSpenningVernListeType liste = objectFactory.createRegelmotorObjektOverSpenningVernListeType();
		liste.getRegelmotorObjektOverSpenningVern().addAll(passer(
				katalog("overspenningsvern", RegelmotorObjektOverSpenningVernListeType.class).getRegelmotorObjektOverSpenningVern(), in));
		return liste;
	}

	public String getStyrestromVernId(String vernfabrikat) throws DatamanagerException {
		// Returns the component id of the first matching row and throws when there is none.
		String id = (String) verdi("SELECT komponentid FROM styrestromvern WHERE fabrikat = ?", vernfabrikat);
		if (id == null) {
			throw new DatamanagerException("Ingen styrestroemsvern for " + vernfabrikat);
		}
		return id;
	}

	public String getVelgKontaktor(String key) throws DatamanagerException {
		String id = (String) verdi("SELECT komponentid FROM kontaktor WHERE noekkel = ?", key);
		if (id == null) {
			throw new DatamanagerException("Ingen kontaktor for " + key);
		}
		return id;
	}

	/** Brukerens standardfabrikat per rolle (H vern, E overspenningsvern, J kontaktor). */
	public synchronized KomponenterType getDefaultFabrikat() throws DatamanagerException {
		KomponenterType liste = objectFactory.createKomponenterType();
		// DISTINCT ON keeps the first row per role. Sorting brukernavn descending puts the user's
		// own row before the '' row, so a personal choice overrides the default.
		for (Object[] rad : rader("SELECT DISTINCT ON (rolle) rolle, fabrikat FROM standardfabrikat"
				+ " WHERE brukernavn IN (?, '') ORDER BY rolle, brukernavn DESC", brukernavn())) {
			KomponentType k = objectFactory.createKomponentType();
			k.setLayoutDiagramRolleID((String) rad[0]);
			k.setFabrikat((String) rad[1]);
			liste.getKomponent().add(k);
		}
		return liste;
	}

	public synchronized void setDefaultFabrikat(KomponenterType fabrikater) throws DatamanagerException {
		for (KomponentType k : fabrikater.getKomponent()) {
			// Upserts one row per role for the current user, so a role already set for the user is
			// overwritten and other roles stay as they are.
			oppdater("INSERT INTO standardfabrikat (brukernavn, rolle, fabrikat) VALUES (?, ?, ?)"
					+ " ON CONFLICT (brukernavn, rolle) DO UPDATE SET fabrikat = excluded.fabrikat", brukernavn(),
					k.getLayoutDiagramRolleID(), k.getFabrikat());
		}
	}

	// ------------------------------------------------------------------ pris, bestilling, arkiv og tilgang

	/** Elnummeret (eller varenummeret) er siste del av komponent-id-en "leverandoer;type;nummer". */
	private static String elnummer(String komponentId) {
		// For example "lev;type;12345" gives "12345"; an id without ';' is returned whole.
		String[] deler = komponentId.split(";");
		return deler[deler.length - 1];
	}

	private double pris(String elnummer, String kolonne) throws DatamanagerException {
		// The column name is joined into the SQL text; it only comes from the two fixed names in
		// lagreMaterialliste.
		Number pris = (Number) verdi("SELECT " + kolonne + " FROM pris WHERE elnummer = ?", elnummer);
		if (pris == null) {
			throw new DatamanagerException("Mangler pris for elnummer " + elnummer);
		}
		return pris.doubleValue();
	}

	/**
	 * Lagrer materiallisten for prosjektet og gir prisen: summen av antall * pris per elnummer pluss
	 * fordelingen, som komponentpakke (flagg "2") eller ferdigbygget (flagg "3").
	 */
	public synchronized Double lagreMaterialliste(ProjectType project, FordelingType fordeling, KomponenterType komponenter,
			String flagg) throws DatamanagerException {
		// "2" chooses the component-package price; every other flag, including null, chooses the
		// prebuilt price.
		String kolonne = "2".equals(flagg) ? "komponentpakke" : "ferdigbygget";
		// The distribution's article number is the third '-' part up to '_': "F-X-1234_2" gives
		// "1234". An id with fewer than three parts throws ArrayIndexOutOfBoundsException.
		double sum = pris(fordeling.getFordelingID().split("-")[2].split("_")[0], kolonne);
		for (KomponentType k : komponenter.getKomponent()) {
			// Each line adds quantity times unit price: 3 items at 10.0 on top of a distribution
			// price of 500.0 give 530.0. A missing price aborts before anything is stored.
			sum += k.getAntall() * pris(elnummer(k.getKomponentID()), kolonne);
		}
		// One list per project: a second save replaces the distribution, flag, XML and price and
		// renews the stored time.
		oppdater("INSERT INTO materialliste (prosjektid, fordelingid, flagg, xml, pris) VALUES (?, ?, ?, ?, ?)"
				+ " ON CONFLICT (prosjektid) DO UPDATE SET fordelingid = excluded.fordelingid, flagg = excluded.flagg,"
				+ " xml = excluded.xml, pris = excluded.pris, lagret = now()", project.getProjectid(),
				fordeling.getFordelingID(), flagg, tilXml(komponenter), sum);
		return sum;
	}

	public synchronized KomponenterType getEkstraElnummerIfmLoessalg(String elnrFordeling, String antallPoler, String nettype)
			throws DatamanagerException {
		KomponenterType liste = objectFactory.createKomponenterType();
		for (Object[] rad : rader("SELECT elnummer, antall FROM loessalg WHERE elnr_fordeling = ? AND antall_poler = ?"
				+ " AND nettype = ?", elnrFordeling, antallPoler, nettype)) {
			KomponentType k = objectFactory.createKomponentType();
			k.setElnummer((String) rad[0]);
			// The antall column must come back as Integer; another numeric type would make this
			// cast fail.
			k.setAntall((Integer) rad[1]);
			liste.getKomponent().add(k);
		}
		return liste;
	}

	public synchronized void opprettBestilling(ProjectType project) throws DatamanagerException {
		// Stores a snapshot of the project XML with the current user as owner.
		oppdater("INSERT INTO bestilling (prosjektid, eier, xml) VALUES (?, ?, ?)", project.getProjectid(), brukernavn(),
				tilXml(project));
	}

	/** Tjeneren gir ikke tilgang til aa lagre dokumentasjonen lokalt. */
	public String accessLagreDiagramLokalt(String seed) throws DatamanagerException {
		// Always throws, so callers must handle the refusal as a normal outcome.
		throw new DatamanagerException("Tjeneren gir ikke tilgang til \u00e5 lagre dokumentasjonen lokalt.");
	}

	public SkapType hentElCadBeregning(String projectid) throws DatamanagerException {
		// Returns null when no calculation is stored for the project.
		return hent(SkapType.class, "SELECT xml FROM elcadberegning WHERE prosjektid = ?", projectid);
	}

	public synchronized void lagreArkivElement(ArkivElementType element) throws DatamanagerException {
		// Keyed on the project id: a later save replaces reference and XML and renews the stored
		// time, while the owner stays as first saved.
		oppdater("INSERT INTO arkivelement (prosjektid, eier, referanse, xml) VALUES (?, ?, ?, ?)"
				+ " ON CONFLICT (prosjektid) DO UPDATE SET referanse = excluded.referanse, xml = excluded.xml, lagret = now()",
				element.getHandelsprosjektId(), brukernavn(), element.getHandlekurvReferanse(), tilXml(element));
	}

	public ArkivElementType getArkivElement(String projectid) throws DatamanagerException {
		return hent(ArkivElementType.class, "SELECT xml FROM arkivelement WHERE prosjektid = ? AND eier = ?", projectid,
				brukernavn());
	}

	/** Brukerens arkiverte konfigurasjoner lagret i tidsrommet med referanse som inneholder teksten. */
	public synchronized ArkivElementListeType getArkivElementer(String referanseTekst, String fraMillis, String tilMillis)
			throws DatamanagerException {
		// A null reference is compared as '', so an empty search text also matches elements
		// without a reference.
		List<Object[]> r = rader("SELECT xml FROM arkivelement WHERE eier = ? AND coalesce(referanse, '') ILIKE ?"
				+ " AND lagret BETWEEN to_timestamp(? / 1000.0) AND to_timestamp(? / 1000.0) ORDER BY lagret DESC", brukernavn(),
				"%" + referanseTekst + "%", Long.valueOf(fraMillis), Long.valueOf(tilMillis));
		ArkivElementListeType liste = objectFactory.createArkivElementListeType();
		// At most the 100 newest elements are unmarshalled; Mulige reports how many matched in
		// total.
		for (Object[] rad : r.subList(0, Math.min(100, r.size()))) {
			liste.getListe().add(fraXml((String) rad[0], ArkivElementType.class));
		}
		liste.setLevert(liste.getListe().size());
		liste.setMulige(r.size());
		return liste;
	}

	public void deleteArkivElement(String projectid) throws DatamanagerException {
		oppdater("DELETE FROM arkivelement WHERE prosjektid = ? AND eier = ?", projectid, brukernavn());
	}

	// ------------------------------------------------------------------ figurmaler

	public synchronized TemplateGroupeListType getTemplateGroupeListType() throws DatamanagerException {
		TemplateGroupeListType liste = objectFactory.createTemplateGroupeListType();
		Map<Integer, TemplateGroupeType> grupper = new HashMap<Integer, TemplateGroupeType>();
		// Groups are indexed by database id so the second query can attach each template to its
		// group in one pass.
		for (Object[] rad : rader("SELECT id, navn, beskrivelse FROM malgruppe ORDER BY id")) {
			TemplateGroupeType g = objectFactory.createTemplateGroupeType();
			g.setDatabaseID((Integer) rad[0]);
			g.setName((String) rad[1]);
			g.setDescription((String) rad[2]);
			grupper.put(g.getDatabaseID(), g);
			liste.getTemplateGroupeList().add(g);
		}
		for (Object[] rad : rader("SELECT id, gruppe_id, navn, beskrivelse FROM mal ORDER BY id")) {
			TemplateType t = objectFactory.createTemplateType();
			t.setDatabaseID((Integer) rad[0]);
			t.setFkDatabaseIDTemplateGroupe((Integer) rad[1]);
			t.setName((String) rad[2]);
			t.setDescription((String) rad[3]);
			// Templates keep the id order of their query within each group.
			grupper.get(t.getFkDatabaseIDTemplateGroupe()).getTemplate().add(t);
		}
		return liste;
	}

	public synchronized TemplateGroupeType insertTemplateGroupeType(TemplateGroupeType group) throws DatamanagerException {
		// RETURNING id gives the generated key, which is written back into the caller's object.
		group.setDatabaseID(((Number) verdi("INSERT INTO malgruppe (navn, beskrivelse) VALUES (?, ?) RETURNING id",
				group.getName(), group.getDescription())).intValue());
		return group;
	}

	public synchronized TemplateType insertTemplateType(TemplateType template) throws DatamanagerException {
		template.setDatabaseID(((Number) verdi("INSERT INTO mal (gruppe_id, navn, beskrivelse) VALUES (?, ?, ?) RETURNING id",
				template.getFkDatabaseIDTemplateGroupe(), template.getName(), template.getDescription())).intValue());
		return template;
	}

	/**
	 * An unknown id updates nothing and still returns the group unchanged.
	 */
	public TemplateGroupeType updateTemplateGroupeType(TemplateGroupeType group) throws DatamanagerException {
		oppdater("UPDATE malgruppe SET navn = ?, beskrivelse = ? WHERE id = ?", group.getName(), group.getDescription(),
				group.getDatabaseID());
		return group;
	}

	public TemplateType updateTemplateType(TemplateType template) throws DatamanagerException {
		oppdater("UPDATE mal SET navn = ?, beskrivelse = ? WHERE id = ?", template.getName(), template.getDescription(),
				template.getDatabaseID());
		return template;
	}

	public void deleteTemplateGroupeType(TemplateGroupeType group) throws DatamanagerException {
		oppdater("DELETE FROM malgruppe WHERE id = ?", group.getDatabaseID());
	}

	public void deleteTemplateType(TemplateType template) throws DatamanagerException {
		oppdater("DELETE FROM mal WHERE id = ?", template.getDatabaseID());
	}

	public void insertShapeTemplate(ShapeTemplateType shapeTemplate) throws DatamanagerException {
		// The shape XML is stored as given; getShapeTypeFromTemplate later needs it to unmarshal
		// to a ShapeType element.
		oppdater("INSERT INTO figurmal (mal_id, navn, beskrivelse, xml) VALUES (?, ?, ?, ?)",
				shapeTemplate.getFkDatabaseIDTemplate(), shapeTemplate.getName(), shapeTemplate.getDescription(),
				shapeTemplate.getXml());
	}
}
