/*
 * Wraps the Connections element of a diagram around its repeated Connection children.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Liste av forbindelser i et diagram. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConnectionsType", propOrder = {
	"connection"
})
public class ConnectionsType {

	@XmlElement(name = "Connection")
	protected List<ConnectionType> connection;

	// Created on first use and returned live, with no setter. Connections are added and removed
	// through this list.
	public List<ConnectionType> getConnection() {
		if (connection == null) {
			connection = new ArrayList<ConnectionType>();
		}
		return this.connection;
	}

}
