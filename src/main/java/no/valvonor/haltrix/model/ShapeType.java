/*
 * Models one figure: its id, visibility, frame, line, fill and text formats, its draw objects, two
 * lists of connection terminals and a list of extra properties, each bound to an XML element in
 * propOrder sequence. Single-valued parts come through plain getters and are null when their
 * element is absent. The three repeated elements are lazily created lists that callers change in
 * place.
 */
package no.valvonor.haltrix.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Figur (XML-rot "Shape"). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShapeType", propOrder = {
	"shapeid",
	"isVisible",
	"frame",
	"lineFormat",
	"fillFormat",
	"textFormat",
	"drawObjects",
	"inputConnectionTerminals",
	"outputConnectionTerminals",
	"exProperties"
})
public class ShapeType {

	@XmlElement(name = "Shapeid")
	protected String shapeid;
	@XmlElement(name = "IsVisible")
	protected ExtendedBooleanType isVisible;
	@XmlElement(name = "Frame")
	protected FrameType frame;
	@XmlElement(name = "LineFormat")
	protected LineFormatType lineFormat;
	@XmlElement(name = "FillFormat")
	protected FillFormatType fillFormat;
	@XmlElement(name = "TextFormat")
	protected TextFormatType textFormat;
	@XmlElement(name = "DrawObjects")
	protected DrawObjectsType drawObjects;
	// Input and output terminals share ConnectionTerminalType and are told apart only by which
	// list and which XML element name they belong to.
	@XmlElement(name = "InputConnectionTerminals")
	protected List<ConnectionTerminalType> inputConnectionTerminals;
	@XmlElement(name = "OutputConnectionTerminals")
	protected List<ConnectionTerminalType> outputConnectionTerminals;
	@XmlElement(name = "ExProperties")
	protected List<ExPropertiesType> exProperties;

	public String getShapeid() {
		return shapeid;
	}

	public void setShapeid(String value) {
		this.shapeid = value;
	}

	public ExtendedBooleanType getIsVisible() {
		return isVisible;
	}

	public FrameType getFrame() {
		return frame;
	}

	public LineFormatType getLineFormat() {
		return lineFormat;
	}

	public FillFormatType getFillFormat() {
		return fillFormat;
	}

	public TextFormatType getTextFormat() {
		return textFormat;
	}

	public DrawObjectsType getDrawObjects() {
		return drawObjects;
	}

	// Never returns null: a missing list is replaced by an empty ArrayList stored in the field, so
	// later additions are kept and marshalled. The two getters below follow the same pattern.
	public List<ConnectionTerminalType> getInputConnectionTerminals() {
		if (inputConnectionTerminals == null) {
			inputConnectionTerminals = new ArrayList<ConnectionTerminalType>();
		}
		return this.inputConnectionTerminals;
	}

	public List<ConnectionTerminalType> getOutputConnectionTerminals() {
		if (outputConnectionTerminals == null) {
			outputConnectionTerminals = new ArrayList<ConnectionTerminalType>();
		}
		return this.outputConnectionTerminals;
	}

	public List<ExPropertiesType> getExProperties() {
		if (exProperties == null) {
			exProperties = new ArrayList<ExPropertiesType>();
		}
		return this.exProperties;
	}

}
