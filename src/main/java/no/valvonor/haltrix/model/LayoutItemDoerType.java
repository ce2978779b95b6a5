package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/** Dor i et felt. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LayoutItemDoerType", propOrder = {})
public class LayoutItemDoerType {

}
