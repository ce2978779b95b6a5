/*
 * Binds a project record: Projectid, Title and Comments strings, three dateTime timestamps, a list
 * of DiagramType, a block of Bestilling fields, a Handlestatus int and a PDF held as BinaryType.
 * Most fields have setters but no getters. Outside the package they can be written and marshalled
 * but not read back; only Projectid, Title, Accessed and the Diagram list can be read. JAXB reads
 * and writes the fields directly, in propOrder sequence, whatever accessors exist.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** Prosjekt. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProjectType", propOrder = {
	"projectid",
	"title",
	"comments",
	"created",
	"accessed",
	"lastModified",
	"diagram",
	"bestillingAntall",
	"bestillingFakAdr0",
	"bestillingFakAdr1",
	"bestillingFakAdr2",
	"bestillingFakAdr3",
	"bestillingFerdigBygget",
	"bestillingKommentar",
	"bestillingPris",
	"bestillingReferanse",
	"bestillingVareAdr0",
	"bestillingVareAdr1",
	"bestillingVareAdr2",
	"bestillingVareAdr3",
	"handlestatus",
	"pdf"
})
public class ProjectType {

	@XmlElement(name = "Projectid")
	protected String projectid;
	@XmlElement(name = "Title")
	protected String title;
	@XmlElement(name = "Comments")
	protected String comments;
	// The timestamps are XMLGregorianCalendar mapped to xsd:dateTime. A null value means the
	// element is left out when marshalling.
	@XmlElement(name = "Created")
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar created;
	@XmlElement(name = "Accessed")
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar accessed;
	@XmlElement(name = "LastModified")
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar lastModified;
	// Diagram is a repeated element, not a wrapper: each DiagramType in the list becomes one
	// Diagram element directly under the project.
	@XmlElement(name = "Diagram")
	protected List<DiagramType> diagram;
	// The int, boolean and double Bestilling fields are primitives, so they are always written. An
	// unset BestillingAntall goes out as 0, BestillingFerdigBygget as false and BestillingPris as
	// 0.0.
	@XmlElement(name = "BestillingAntall")
	protected int bestillingAntall;
	// The four BestillingFakAdr and four BestillingVareAdr strings are separate elements numbered
	// 0 to 3. Each one is independently null and omitted when null.
	@XmlElement(name = "BestillingFakAdr0")
	protected String bestillingFakAdr0;
	@XmlElement(name = "BestillingFakAdr1")
	protected String bestillingFakAdr1;
	@XmlElement(name = "BestillingFakAdr2")
	protected String bestillingFakAdr2;
	@XmlElement(name = "BestillingFakAdr3")
	protected String bestillingFakAdr3;
	@XmlElement(name = "BestillingFerdigBygget")
	protected boolean bestillingFerdigBygget;
	@XmlElement(name = "BestillingKommentar")
	protected String bestillingKommentar;
	// Held as a double, so decimal amounts are stored as binary approximations rather than exact
	// values.
	@XmlElement(name = "BestillingPris")
	protected double bestillingPris;
	@XmlElement(name = "BestillingReferanse")
	protected String bestillingReferanse;
	@XmlElement(name = "BestillingVareAdr0")
	protected String bestillingVareAdr0;
	@XmlElement(name = "BestillingVareAdr1")
	protected String bestillingVareAdr1;
	@XmlElement(name = "BestillingVareAdr2")
	protected String bestillingVareAdr2;
	@XmlElement(name = "BestillingVareAdr3")
	protected String bestillingVareAdr3;
	// Plain int with no range check; any value passed to setHandlestatus is stored and written as
	// is.
	@XmlElement(name = "Handlestatus")
	protected int handlestatus;
	@XmlElement(name = "PDF")
	protected BinaryType pdf;

	public String getProjectid() {
		return projectid;
	}

	public void setProjectid(String value) {
		this.projectid = value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String value) {
		this.title = value;
	}

	public void setComments(String value) {
		this.comments = value;
	}

	public void setCreated(XMLGregorianCalendar value) {
		this.created = value;
	}

	public XMLGregorianCalendar getAccessed() {
		return accessed;
	}

	public void setAccessed(XMLGregorianCalendar value) {
		this.accessed = value;
	}

	public void setLastModified(XMLGregorianCalendar value) {
		this.lastModified = value;
	}

	// Returns the list itself, creating it if null. Adding DiagramType objects here is the only
	// way from outside the package to attach diagrams, since there is no setter.
	public List<DiagramType> getDiagram() {
		if (diagram == null) {
			diagram = new ArrayList<DiagramType>();
		}
		return this.diagram;
	}

	public void setBestillingAntall(int value) {
		this.bestillingAntall = value;
	}

	public void setBestillingFakAdr0(String value) {
		this.bestillingFakAdr0 = value;
	}

	public void setBestillingFakAdr1(String value) {
		this.bestillingFakAdr1 = value;
	}

	public void setBestillingFakAdr2(String value) {
		this.bestillingFakAdr2 = value;
	}

	public void setBestillingFakAdr3(String value) {
		this.bestillingFakAdr3 = value;
	}

	public void setBestillingFerdigBygget(boolean value) {
		this.bestillingFerdigBygget = value;
	}

	public void setBestillingKommentar(String value) {
		this.bestillingKommentar = value;
	}

	public void setBestillingPris(double value) {
		this.bestillingPris = value;
	}

	public void setBestillingReferanse(String value) {
		this.bestillingReferanse = value;
	}

	public void setBestillingVareAdr0(String value) {
		this.bestillingVareAdr0 = value;
	}

	public void setBestillingVareAdr1(String value) {
		this.bestillingVareAdr1 = value;
	}

	public void setBestillingVareAdr2(String value) {
		this.bestillingVareAdr2 = value;
	}

	public void setBestillingVareAdr3(String value) {
		this.bestillingVareAdr3 = value;
	}

	public void setHandlestatus(int value) {
		this.handlestatus = value;
	}

	// Stores the reference only, so the BinaryType object is shared with the caller and later
	// changes to it show up when the project is marshalled.
	public void setPDF(BinaryType value) {
		this.pdf = value;
	}

}
