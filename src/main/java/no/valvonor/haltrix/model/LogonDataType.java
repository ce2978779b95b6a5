/*
 * Pairs a SessionType and a UserType in that element order. There are no setters, so both come
 * from unmarshalling and are null when their element is missing.
 */
package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Palogingsdata: sesjon og bruker. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LogonDataType", propOrder = {
	"session",
	"user"
})
public class LogonDataType {

	@XmlElement(name = "Session")
	protected SessionType session;
	@XmlElement(name = "User")
	protected UserType user;

	public SessionType getSession() {
		return session;
	}

	public UserType getUser() {
		return user;
	}

}
