/*
 * Supplies GEF with new model objects for palette tools, built either from a model class or from a
 * shape template. getNewObject compares the stored class with seven known model classes and
 * constructs an empty object of the matching class. Template-based factories call HaltrixFactory
 * instead, and a data manager failure is logged and gives null. getObjectType returns the stored
 * class.
 */
package no.valvonor.netthandel.factory;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.model.ShapeTemplateType;
import no.valvonor.netthandel.model.HaltrixDrawObjectEllipse;
import no.valvonor.netthandel.model.HaltrixDrawObjectPolygon;
import no.valvonor.netthandel.model.HaltrixDrawObjectRectangle;
import no.valvonor.netthandel.model.HaltrixDrawObjectShapeRef;
import no.valvonor.netthandel.model.HaltrixDrawObjectText;
import no.valvonor.netthandel.model.HaltrixFlowContainer;
import no.valvonor.netthandel.model.HaltrixShape;

import org.apache.log4j.Logger;
import org.eclipse.gef.requests.CreationFactory;

public class ShapeCreationFactory implements CreationFactory {
	
	private static final Logger logger = Logger.getLogger(ShapeCreationFactory.class);
	
	/**
	 * Set only by the class constructor; it stays null for factories built from a template.
	 */
	private Class<?> template;
	public ShapeCreationFactory(Class<?> clazz) {
		this.template = clazz;
	}	
	
	/**
	 * Set only by the template constructor; it stays null for factories built from a class.
	 */
	private ShapeTemplateType shapeTemplateType = null;
	public ShapeCreationFactory(ShapeTemplateType shapeTemplateType) {
		this.shapeTemplateType = shapeTemplateType;
	}

	public ShapeTemplateType getShapeTemplateType() {
		return shapeTemplateType;
	}
	
	/**
	 * Every call returns a new object. The class test uses identity, so a class that is none of
	 * the seven listed here, and has no template, gives null.
	 */
	@Override
	public Object getNewObject() {
		
		if (this.template == HaltrixDrawObjectText.class) {
			return new HaltrixDrawObjectText();
			
		} else if (this.template == HaltrixDrawObjectRectangle.class) {
			return new HaltrixDrawObjectRectangle();
			
		} else if (this.template == HaltrixDrawObjectEllipse.class) {
			return new HaltrixDrawObjectEllipse();

		} else if (this.template == HaltrixDrawObjectPolygon.class) {
			return new HaltrixDrawObjectPolygon();

		} else if (this.template == HaltrixDrawObjectShapeRef.class) {
			return new HaltrixDrawObjectShapeRef();			

		} else if (this.template == HaltrixFlowContainer.class) {
			return new HaltrixFlowContainer();	

		} else if (this.template == HaltrixShape.class) {
			return new HaltrixShape();
			
		} else if (shapeTemplateType != null) {
			try {
				HaltrixShape hs = null;
				hs = HaltrixFactory.getInstance().newHaltrixShape(shapeTemplateType);
				return hs;
			} catch (Datamanager.DatamanagerException e) {
				logger.error("getNewObject()",e);
			}
		}
		return null;
	}

	/**
	 * For a template-based factory this returns null, because only the class constructor sets the
	 * template class.
	 */
	@Override
	public Object getObjectType() {
		return template;
	}

}
