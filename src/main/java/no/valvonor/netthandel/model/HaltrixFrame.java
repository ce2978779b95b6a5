/*
 * Wraps a FrameType as a child node of any HaltrixSubpart, such as a flow container, and offers a
 * property source for editing it.
 */
package no.valvonor.netthandel.model;

import no.valvonor.haltrix.model.FrameType;
import no.valvonor.netthandel.model.property.HaltrixFramePropertySource;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertySource;

public class HaltrixFrame extends HaltrixSubpart implements IAdaptable {
	
	private FrameType frame;
	private HaltrixSubpart parent;
	
	public HaltrixFrame(HaltrixSubpart parent_shape, FrameType frame) {
		this.parent = parent_shape;
		this.frame = frame;
	}
	
	public String getOID() {
		// Chained under the parent's identifier, so a frame in a flow container gets that
		// container's OID followed by *Frame.
		return parent.getOID()+"*"+"Frame";
	}
	
	public FrameType getFrame() {
		return frame;
	}
	
	public HaltrixSubpart getParent() {
		return parent;
	}

	@Override
	public Image getIconImage() {
	    return null;
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new HaltrixFramePropertySource(this);
			}
			return propertySource;
		}
		return null;
	}
	
	/**
	 * Left empty, since position and size are written by the owner, as HaltrixFlowContainer does
	 * through its own type.
	 */
	@Override
	public void setLocation_model(int x, int y) {
	}
	
	@Override
	public void setSize_model(int w, int h) {
	}

}
