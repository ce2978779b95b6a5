package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/** Tak i et felt. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LayoutItemTak", propOrder = {})
public class LayoutItemTak {

}
