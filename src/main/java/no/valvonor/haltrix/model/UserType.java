/*
 * Holds the logged-on user's first name, last name and username, along with the company's name,
 * phone and address lines. All are strings bound to XML elements and have getters only. With no
 * setters, the values arrive only through field binding when the XML is unmarshalled and cannot be
 * changed through this class.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Pologget bruker. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserType", propOrder = {
	"companyAdr11",
	"companyAdr12",
	"companyAdr13",
	"companyAdr14",
	"companyAdr21",
	"companyAdr22",
	"companyAdr23",
	"companyAdr24",
	"companyName",
	"companyPhone",
	"firstname",
	"lastname",
	"username"
})
public class UserType {

	// The address lines come in two groups of four, CompanyAdr11 to 14 and CompanyAdr21 to 24.
	// Each is its own element and field, and any absent element stays null.
	@XmlElement(name = "CompanyAdr11")
	protected String companyAdr11;
	@XmlElement(name = "CompanyAdr12")
	protected String companyAdr12;
	@XmlElement(name = "CompanyAdr13")
	protected String companyAdr13;
	@XmlElement(name = "CompanyAdr14")
	protected String companyAdr14;
	@XmlElement(name = "CompanyAdr21")
	protected String companyAdr21;
	@XmlElement(name = "CompanyAdr22")
	protected String companyAdr22;
	@XmlElement(name = "CompanyAdr23")
	protected String companyAdr23;
	@XmlElement(name = "CompanyAdr24")
	protected String companyAdr24;
	@XmlElement(name = "CompanyName")
	protected String companyName;
	@XmlElement(name = "CompanyPhone")
	protected String companyPhone;
	@XmlElement(name = "Firstname")
	protected String firstname;
	@XmlElement(name = "Lastname")
	protected String lastname;
	@XmlElement(name = "Username")
	protected String username;

	// Every getter returns the stored string as is, or null for a missing element.
	public String getCompanyAdr11() {
		return companyAdr11;
	}

	public String getCompanyAdr12() {
		return companyAdr12;
	}

	public String getCompanyAdr13() {
		return companyAdr13;
	}

	public String getCompanyAdr14() {
		return companyAdr14;
	}

	public String getCompanyAdr21() {
		return companyAdr21;
	}

	public String getCompanyAdr22() {
		return companyAdr22;
	}

	public String getCompanyAdr23() {
		return companyAdr23;
	}

	public String getCompanyAdr24() {
		return companyAdr24;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCompanyPhone() {
		return companyPhone;
	}

	public String getFirstname() {
		return firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public String getUsername() {
		return username;
	}

}
