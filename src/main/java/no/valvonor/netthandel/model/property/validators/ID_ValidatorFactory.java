/*
 * Builds JFace cell-editor validators for the id of a diagram, a shape, four kinds of draw object
 * and a flow container, each validator bound to the model object it checks. One lazily created
 * instance holds the HaltrixFactory and its data manager, which the inner validators reach through
 * the enclosing instance to ask whether an id is taken. Every validator returns null to accept:
 * non-strings and ids containing '*' are refused, an unchanged id passes, and other ids must be
 * unused in their scope. That scope is the id alone for diagrams, the owning diagram for shapes
 * and flow containers, and the parent shape for draw objects. Lookup exceptions are logged and the
 * id accepted.
 */
package no.valvonor.netthandel.model.property.validators;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.EllipseType;
import no.valvonor.haltrix.model.FlowContainerType;
import no.valvonor.haltrix.model.PolygonType;
import no.valvonor.haltrix.model.RectangleType;
import no.valvonor.haltrix.model.TextType;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.HaltrixDiagram;
import no.valvonor.netthandel.model.HaltrixDrawObjectEllipse;
import no.valvonor.netthandel.model.HaltrixDrawObjectPolygon;
import no.valvonor.netthandel.model.HaltrixDrawObjectRectangle;
import no.valvonor.netthandel.model.HaltrixDrawObjectText;
import no.valvonor.netthandel.model.HaltrixFlowContainer;
import no.valvonor.netthandel.model.HaltrixShape;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ICellEditorValidator;

public class ID_ValidatorFactory {
	
	private static final Logger logger = Logger.getLogger(ID_ValidatorFactory.class);

	/**
	 * Filled by the first getIntance call and reused afterwards; the constructor is private, so
	 * this is the only way to get an instance.
	 */
	private static ID_ValidatorFactory instance = null;
	/**
	 * Field initializers run in declaration order, so haltrixFactory is set before datamanager is
	 * read from it; both are fetched once per instance and shared by every validator it creates
	 * through the enclosing reference.
	 */
	private HaltrixFactory haltrixFactory = HaltrixFactory.getInstance();
	private IDatamanager datamanager = haltrixFactory.getDatamanager();

	private ID_ValidatorFactory() {
		super();
		
	}
	/**
	 * Creates the instance on the first call and returns that same one on every later call.
	 */
	public static ID_ValidatorFactory getIntance() {
		if (instance==null) instance = new ID_ValidatorFactory();
		return instance;
	}

	/**
	 * Each overload returns a new validator tied to the given object, so each edited object needs
	 * its own validator; Java picks the overload from the argument's static type at compile time.
	 */
	public ICellEditorValidator getValidator(HaltrixDiagram haltrixDiagram) {
		return new ID_Validator_Diagram(haltrixDiagram);
	}

	public ICellEditorValidator getValidator(HaltrixShape haltrixShape) {
		return new ID_Validator_Shape(haltrixShape);
	}

	public ICellEditorValidator getValidator(HaltrixDrawObjectEllipse haltrixDrawObjectEllipse) {
		return new ID_Validator_DrawObjectEllipse(haltrixDrawObjectEllipse);
	}

	public ICellEditorValidator getValidator(HaltrixDrawObjectText haltrixDrawObjectText) {
		return new ID_Validator_DrawObjectText(haltrixDrawObjectText);
	}

	public ICellEditorValidator getValidator(HaltrixDrawObjectRectangle haltrixDrawObjectRectangle) {
		return new ID_Validator_DrawObjectRectangle(haltrixDrawObjectRectangle);
	}

	public ICellEditorValidator getValidator(HaltrixDrawObjectPolygon haltrixDrawObjectPolygon) {
		return new ID_Validator_DrawObjectPolygon(haltrixDrawObjectPolygon);
	}

	public ICellEditorValidator getValidator(HaltrixFlowContainer haltrixFlowContainer) {
		return new ID_Validator_HaltrixFlowContainer(haltrixFlowContainer);
	}
	
	
	private class ID_Validator_Diagram implements ICellEditorValidator {

		private HaltrixDiagram haltrixDiagram;		

		public ID_Validator_Diagram(HaltrixDiagram haltrixDiagram) {
			super();
			this.haltrixDiagram = haltrixDiagram;
		}

		@Override
		public String isValid(Object value) {
		    if (value instanceof String) {
		    	String id = (String) value;
		    	// Order matters: emptiness is refused first, then the diagram's own current id is
		    	// accepted before the existence lookup, which would otherwise report the diagram
		    	// as clashing with itself.
		    	if (id.length()==0) return "The diagram id must have a value.";
		    	else if (haltrixDiagram.getDiagram().getDiagramid().equals(id)) return null;
		    	else if (id.contains("*")) return "The id can not contain the character '*'";
		    	else try	{
		    		// Accepted only when the factory reports no diagram with this id; the lookup
		    		// takes the id alone, with no diagram or shape scope.
		    		if (haltrixFactory.existDiagramid(id)==false) return null;
					return "A diagram with id '"+id+"' already exists in the project.";
				} catch (Datamanager.DatamanagerException e) {
					// A failed lookup is logged and treated as acceptance, so the edit goes
					// through unchecked.
					logger.warn("isValid(Object) - exception ignored", e);
					return null;
				}
		    } else {
	            return "This is not a string." ;
		    }
		}

	}

	/**
	 * Checks a new shape id in stages: emptiness, the current id and '*' as in the diagram
	 * validator, a duplicate check within the owning diagram, then the dotted name(nr) format and,
	 * for a nested id, that its parent exists.
	 */
	private class ID_Validator_Shape implements ICellEditorValidator {

		private HaltrixShape haltrixShape;		

		public ID_Validator_Shape(HaltrixShape haltrixShape) {
			super();
			this.haltrixShape = haltrixShape;
		}

		@Override
		public String isValid(Object value) {
		    if (value instanceof String) {
		    	String id = (String) value;
		    	if (id.length()==0) return "The diagram id must have a value.";
		    	else if (haltrixShape.getShape().getShapeid().equals(id)) return null;
		    	else if (id.contains("*")) return "The id can not contain the character '*'";
		    	else try	{
		    		String shapeid = id;
		    		// The owning diagram's id scopes both the duplicate check and the later parent
		    		// lookup.
		    		String diagramid = haltrixShape.getParentDiagram().getDiagram().getDiagramid();
		    		if (haltrixFactory.existShapeid(diagramid, shapeid)) return "A shape with id '"+id+"' already exists in the diagram.";
		    		// Worked example for 'box(1).lid(2)': the last '(' is at 10 and the last ')'
		    		// at 12, nr is '2', length 13 equals 12+1, the first ')' at 5 is followed by
		    		// the '.' at 6, and the parent 'box(1)' must then exist.
		    		String msg = "Bad shape id format. Valid format is: name(nr)[.name(nr)[.name(nr)]]";
		    		boolean ok = false;
		    		ok = (shapeid.contains("(") && shapeid.contains(")"));
		    		if (ok==false) {
		    			logger.debug("!ok - shapeid.contains(\"(\") && shapeid.contains(\")\")");
		    			return msg;
		    		}
		    		// Only the number inside the last pair of parentheses is parsed; earlier
		    		// segments are not.
		    		int openIndex = shapeid.lastIndexOf("(");
		    		int closeIndex = shapeid.lastIndexOf(")");
		    		int firstCloseIndex = shapeid.indexOf(")");
		    		if (closeIndex < openIndex) {
		    			logger.debug("!ok - the last ')' must follow the last '('");
		    			return msg;
		    		}
		    		// For 'box()' nr is empty and parseInt throws, as it does for 'box(x)'; a sign
		    		// is allowed, so 'box(-1)' passes this step.
		    		String nr = shapeid.substring(openIndex+1, closeIndex);
		    		try	{
		    			Integer.parseInt(nr) ;
		    		} catch (Exception ex) {
		    			logger.debug("!ok - Integer.parseInt(nr), nr="+nr);
		    			return msg;
		    		}
		    		// Rejects trailing text such as 'box(1)x', where the last ')' is not the final
		    		// character.
		    		if (shapeid.length()!=closeIndex+1) 		{
		    			logger.debug("!ok - ')' must be the last character in the shape id string.");
		    			return msg;
		    		}
		    		// With a single ')' this is skipped; with several, only the first must sit
		    		// directly before the first '.', so 'a(1)b.c(2)' fails.
		    		if (closeIndex!=firstCloseIndex) {
		    			int dotIndex = shapeid.indexOf(".");
		    			if (firstCloseIndex+1!=dotIndex) {
		    				logger.debug("!ok - If we got several ')', then the first occurrence must be followed by the '.'");
		    				return msg;
		    			}
		    		}

		    		// a nested shape id requires its parent shape to exist
		    		int lastDot = shapeid.lastIndexOf(".");
		    		// For 'box(1).lid(2)' parentId is 'box(1)'; with three levels the parent is
		    		// the first two, so each level must already exist in the diagram before a
		    		// child id is accepted.
		    		if (lastDot > 0) {
		    			String parentId = shapeid.substring(0, lastDot);
		    			if (haltrixFactory.existShapeid(diagramid, parentId)==false) {
		    				return "Parent shape id '"+parentId+"' doesn't exists in the diagram.";
		    			}
		    		}
				} catch (Datamanager.DatamanagerException e) {
					// A lookup failure skips any checks not yet reached, and control falls through
					// to the accepting return.
					logger.warn("isValid(Object) - exception ignored", e);
				}
				logger.debug("ok - return null");
		    	return null;
		    } else {
	            return "This is not a string." ;
		    }
		}

	}

	/**
	 * Checks an ellipse id: the current id passes, '*' is refused, and otherwise the id must be
	 * new within its parent shape. There is no empty-id check, so an empty string reaches the
	 * lookup.
	 */
	private class ID_Validator_DrawObjectEllipse implements ICellEditorValidator {

		private HaltrixDrawObjectEllipse haltrixDrawObjectEllipse;		

		public ID_Validator_DrawObjectEllipse(HaltrixDrawObjectEllipse haltrixDrawObjectEllipse) {
			super();
			this.haltrixDrawObjectEllipse = haltrixDrawObjectEllipse;
		}

		@Override
		public String isValid(Object value) {
		    if (value instanceof String) {
		    	String id = (String) value;
		    	EllipseType ellipse = haltrixDrawObjectEllipse.getEllipseType();
		    	if (ellipse.getID().getValue().equals(id)) return null;
		    	else if (id.contains("*")) return "The id can not contain the character '*'";
		    	else try	{
		    		String ellipseid = id;
		    		// Shape and diagram ids are both reached through the parent draw-objects
		    		// container's shape, so uniqueness is scoped to that shape in that diagram.
		    		String shapeid = haltrixDrawObjectEllipse.getParentDrawObjects().getParentShape().getShape().getShapeid();
		    		String diagramid = haltrixDrawObjectEllipse.getParentDrawObjects().getParentShape().getParentDiagram().getDiagram().getDiagramid();
					if (haltrixFactory.existEllipseid(diagramid, shapeid, ellipseid)==false) return null;
					else return "An ellipse with id '"+id+"' already exists in the shape.";
				} catch (Datamanager.DatamanagerException e) {
					logger.warn("isValid(Object) - exception ignored", e);
					return null;
				}
		    	
		    } else {
	            return "This is not a string." ;
		    }
		}
	}
	
	/**
	 * Same steps and scope as the ellipse validator, using the text type's id and existTextid.
	 */
	private class ID_Validator_DrawObjectText implements ICellEditorValidator {

		private HaltrixDrawObjectText haltrixDrawObjectText;		

		public ID_Validator_DrawObjectText(HaltrixDrawObjectText haltrixDrawObjectText) {
			super();
			this.haltrixDrawObjectText = haltrixDrawObjectText;
		}

		@Override
		public String isValid(Object value) {
		    if (value instanceof String) {
		    	String id = (String) value;
		    	TextType text = haltrixDrawObjectText.getTextType();
		    	if (text.getID().getValue().equals(id)) return null;
		    	else if (id.contains("*")) return "The id can not contain the character '*'";
		    	else try	{
		    		String textid = id;
		    		String shapeid = haltrixDrawObjectText.getParentDrawObjects().getParentShape().getShape().getShapeid();
		    		String diagramid = haltrixDrawObjectText.getParentDrawObjects().getParentShape().getParentDiagram().getDiagram().getDiagramid();
					if (haltrixFactory.existTextid(diagramid, shapeid, textid)==false) return null;
					else return "A text with id '"+id+"' already exists in the shape.";
				} catch (Datamanager.DatamanagerException e) {
					logger.warn("isValid(Object) - exception ignored", e);
					return null;
				}
		    	
		    } else {
	            return "This is not a string." ;
		    }
		}
	}

	/**
	 * Same steps and scope as the ellipse validator, using the rectangle type's id and
	 * existRectangleid.
	 */
	private class ID_Validator_DrawObjectRectangle implements ICellEditorValidator {

		private HaltrixDrawObjectRectangle haltrixDrawObjectRectangle;		

		public ID_Validator_DrawObjectRectangle(HaltrixDrawObjectRectangle haltrixDrawObjectRectangle) {
			super();
			this.haltrixDrawObjectRectangle = haltrixDrawObjectRectangle;
		}

		@Override
		public String isValid(Object value) {
		    if (value instanceof String) {
		    	String id = (String) value;
		    	RectangleType rectangle = haltrixDrawObjectRectangle.getRectangleType();
		    	if (rectangle.getID().getValue().equals(id)) return null;
		    	else if (id.contains("*")) return "The id can not contain the character '*'";
		    	else try	{
		    		String rectangleid = id;
		    		String shapeid = haltrixDrawObjectRectangle.getParentDrawObjects().getParentShape().getShape().getShapeid();
		    		String diagramid = haltrixDrawObjectRectangle.getParentDrawObjects().getParentShape().getParentDiagram().getDiagram().getDiagramid();
					if (haltrixFactory.existRectangleid(diagramid, shapeid, rectangleid)==false) return null;
					else return "A rectangle with id '"+id+"' already exists in the shape.";
				} catch (Datamanager.DatamanagerException e) {
					logger.warn("isValid(Object) - exception ignored", e);
					return null;
				}
		    	
		    } else {
	            return "This is not a string." ;
		    }
		}
	}
	
	/**
	 * Same steps and scope as the ellipse validator, using the polygon type's id and
	 * existPolygonid.
	 */
	private class ID_Validator_DrawObjectPolygon implements ICellEditorValidator {

		private HaltrixDrawObjectPolygon haltrixDrawObjectPolygon;		

		public ID_Validator_DrawObjectPolygon(HaltrixDrawObjectPolygon haltrixDrawObjectPolygon) {
			super();
			this.haltrixDrawObjectPolygon = haltrixDrawObjectPolygon;
		}

		@Override
		public String isValid(Object value) {
		    if (value instanceof String) {
		    	String id = (String) value;
		    	PolygonType polygon = haltrixDrawObjectPolygon.getPolygonType();
		    	if (polygon.getID().getValue().equals(id)) return null;
		    	else if (id.contains("*")) return "The id can not contain the character '*'";
				else try	{
		    		String polygonid = id;
		    		String shapeid = haltrixDrawObjectPolygon.getParentDrawObjects().getParentShape().getShape().getShapeid();
		    		String diagramid = haltrixDrawObjectPolygon.getParentDrawObjects().getParentShape().getParentDiagram().getDiagram().getDiagramid();
					if (haltrixFactory.existPolygonid(diagramid, shapeid, polygonid)==false) return null;
					else return "A polygon with id '"+id+"' already exists in the shape.";
				} catch (Datamanager.DatamanagerException e) {
					logger.warn("isValid(Object) - exception ignored", e);
					return null;
				}
		    	
		    } else {
	            return "This is not a string." ;
		    }
		}
	}

	/**
	 * Checks a flow container id, scoped to the parent diagram rather than a shape, with no
	 * empty-id check.
	 */
	private class ID_Validator_HaltrixFlowContainer implements ICellEditorValidator {

		private HaltrixFlowContainer haltrixFlowContainer;		

		public ID_Validator_HaltrixFlowContainer(HaltrixFlowContainer haltrixFlowContainer) {
			super();
			this.haltrixFlowContainer = haltrixFlowContainer;
		}

		@Override
		public String isValid(Object value) {
		    if (value instanceof String) {
		    	String id = (String) value;
		    	FlowContainerType flowContainer = haltrixFlowContainer.getFlowContainerType();
		    	// For Strings compareTo returns 0 exactly when equals would return true, so an
		    	// unchanged id passes here.
		    	if (flowContainer.getFlowContainerid().compareTo(id)==0) return null;
		    	else if (id.contains("*")) return "The id can not contain the character '*'";
		    	else try	{
		    		String flowContainerid = id;
		    		String diagramid = haltrixFlowContainer.getParentHaltrixDiagram().getDiagram().getDiagramid();
					// The one lookup made through the shared data manager instead of
					// HaltrixFactory.
					if (datamanager.existFlowContainerid(diagramid, flowContainerid)==false) return null;
					else return "A flowcontainer with id '"+id+"' already exists in the diagram.";
				} catch (Datamanager.DatamanagerException e) {
					logger.warn("isValid(Object) - exception ignored", e);
					return null;
				}
		    	
		    } else {
	            return "This is not a string." ;
		    }
		}
	}
}
