package no.valvonor.haltrix.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/** Sokkel i et felt. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LayoutItemSokkel", propOrder = {})
public class LayoutItemSokkel {

}
