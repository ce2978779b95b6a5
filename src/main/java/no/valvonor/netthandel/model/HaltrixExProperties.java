/*
 * Groups a shape's extended properties as one node, with one child per ExPropertiesType entry,
 * built in list order from the shape at construction. addExProperty and deleteExProperty change
 * the stored list and the child nodes together, so the two stay in step. getOID appends *ExProp to
 * the shape's identifier.
 */
package no.valvonor.netthandel.model;

import java.util.List;

import no.valvonor.haltrix.model.ExPropertiesType;
import no.valvonor.netthandel.model.property.HaltrixExPropertiesPropertySource;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertySource;

public class HaltrixExProperties extends HaltrixSubpart implements IAdaptable {

	private List<ExPropertiesType> exPropertiesList;
	private HaltrixShape parent_shape;
	
	public HaltrixExProperties(HaltrixShape parent_shape) {
		this.parent_shape = parent_shape;
		exPropertiesList = parent_shape.getShape().getExProperties();
		for (ExPropertiesType prop : exPropertiesList) {
			children.add(new HaltrixExProperty(this, prop));
		}
	}

	public List<ExPropertiesType> getModel() {
		return exPropertiesList;
	}
	
	public String getOID() {
		return parent_shape.getOID()+"*"+"ExProp";
	}
	
	public HaltrixShape getParentShape() {
		return parent_shape;
	}

	@Override
	public Image getIconImage() {
	    return null;
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				// Created on the first request and reused afterwards; any other adapter type
				// yields null.
				propertySource = new HaltrixExPropertiesPropertySource(this);
			}
			return propertySource;
		}
		return null;
	}
	
	public void addExProperty(ExPropertiesType prop) {
		exPropertiesList.add(prop);
		addChild(new HaltrixExProperty(this, prop));
	}
	
	public void deleteExProperty(HaltrixExProperty prop) {
		// List.remove drops only the first entry equal to the property's model; the matching child
		// node is then removed.
		exPropertiesList.remove(prop.getModel());
		removeChild(prop);
	}
	
	@Override
	public void setLocation_model(int x, int y) {
	}
	
	@Override
	public void setSize_model(int w, int h) {
	}
}
