/*
 * Represents a flow container of a diagram as a node whose child is a HaltrixFrame for the
 * container's frame. It can be built in one step with both the type and the parent diagram. It can
 * also be built empty and then filled through setFlowContainerType and setParentHaltrixDiagram.
 * getOID needs both the diagram and the type to be set, and moves or resizes write into the
 * frame's x, y, width and height.
 */
package no.valvonor.netthandel.model;

import no.valvonor.haltrix.model.FlowContainerType;
import no.valvonor.haltrix.model.FrameType;
import no.valvonor.netthandel.model.property.HaltrixFlowConatinerPropertySource;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertySource;

public class HaltrixFlowContainer extends HaltrixSubpart implements IAdaptable {

	static final long serialVersionUID = 1L;
	
	private FlowContainerType flowContainerType = null;
	private HaltrixDiagram parentHaltrixDiagram = null;
	private String oid = null;

	public HaltrixFlowContainer() {
	}
	
	/**
	 * Each call adds a frame child for the given type's frame.
	 */
	public void setFlowContainerType(FlowContainerType flowContainerType) {
		this.flowContainerType = flowContainerType;
		addChildren();
	}
	
	public void setParentHaltrixDiagram(HaltrixDiagram haltrixDiagram) {
		this.parentHaltrixDiagram = haltrixDiagram;
	}
	
	public HaltrixFlowContainer(FlowContainerType flowContainerType, HaltrixDiagram parentHaltrixDiagram) {
		this.flowContainerType = flowContainerType;
		this.parentHaltrixDiagram = parentHaltrixDiagram;
		addChildren();
	}
	
	private void addChildren() {
		addChild(new HaltrixFrame(this, flowContainerType.getFrame()));
	}
	
	public FlowContainerType getFlowContainerType() {
		return flowContainerType;
	}
	
	public HaltrixDiagram getParentHaltrixDiagram() {
		return parentHaltrixDiagram;
	}

	@Override
	public Image getIconImage() {
	    return null;
	}

	@Override
	public String getOID() {
		// Rebuilt on every call from the diagram's OID and the container id; for example, id 3
		// gives the diagram OID followed by *FlowContainer[3].
		oid = parentHaltrixDiagram.getOID()+"*"+"FlowContainer"
						+"["+flowContainerType.getFlowContainerid()+"]";
		return oid;
	}

	@Override
	public void setLocation_model(int x, int y) {
		FrameType frame = flowContainerType.getFrame();
		frame.getX().setValue(x);
		frame.getY().setValue(y);
	}
	
	@Override
	public void setSize_model(int w, int h) {
		FrameType frame = flowContainerType.getFrame();
		frame.getWidth().setValue(w);
		frame.getHeight().setValue(h);
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new HaltrixFlowConatinerPropertySource(this);
			}
			return propertySource;
		}
		return null;
	}
}
