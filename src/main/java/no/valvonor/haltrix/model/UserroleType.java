package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/** Brukerrolle: CONSTRUCTOR (konstruktor) eller CUSTOMER (vanlig nettbutikkbruker). */
@XmlType(name = "UserroleType")
@XmlEnum
public enum UserroleType {

	/**
	 * These constant names are also the XML values, so renaming one changes the schema.
	 */
	CONSTRUCTOR,
	CUSTOMER;

}
