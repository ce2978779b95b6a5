/*
 * Holds a logged-on session read from XML: company and user ids, the logon time and the user's
 * role. Only the logon timestamp has a setter; the other values arrive through field binding.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Pologget sesjon. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SessionType", propOrder = {
	"companyDERPId",
	"logonTimestamp",
	"userDERPId",
	"userrole"
})
public class SessionType {

	@XmlElement(name = "CompanyDERPId")
	protected String companyDERPId;
	// Primitive long, so a missing LogonTimestamp element leaves 0 rather than null.
	@XmlElement(name = "LogonTimestamp")
	protected long logonTimestamp;
	@XmlElement(name = "UserDERPId")
	protected String userDERPId;
	@XmlElement(name = "Userrole")
	protected UserroleType userrole;

	public String getCompanyDERPId() {
		return companyDERPId;
	}

	public long getLogonTimestamp() {
		return logonTimestamp;
	}

	public void setLogonTimestamp(long value) {
		this.logonTimestamp = value;
	}

	public String getUserDERPId() {
		return userDERPId;
	}

	public UserroleType getUserrole() {
		return userrole;
	}

}
