/*
 * Moves a shape's description and XML form back and forth between the shape model and the two text
 * fields of ShapeConfigDialog. init fills the fields. It reads the "description" extended
 * property, first creating it with placeholder text if it is absent, then marshals the whole shape
 * into XML. preShutdown goes the other way. It writes the description back, unmarshals the edited
 * XML, replaces the terminal lists, rebuilds the point lists of matching polygons, then marks the
 * factory dirty and refreshes the active diagram. Both methods read the dialog's text fields
 * directly, so those widgets must exist before either is called.
 */
package no.valvonor.netthandel.dialog.shapeconfig;

import java.util.ArrayList;

import javax.xml.bind.JAXBElement;

import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.ExPropertiesType;
import no.valvonor.haltrix.model.ExtendedAnyType;
import no.valvonor.haltrix.model.ObjectFactory;
import no.valvonor.haltrix.model.PolygonType;
import no.valvonor.haltrix.model.ShapeType;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.HaltrixDrawObjectPolygon;
import no.valvonor.netthandel.model.HaltrixDrawObjects;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.model.HaltrixSubpart;

import org.apache.log4j.Logger;

public class Controller {
    private static final Logger logger = Logger.getLogger(Controller.class);
    /**
     * Key of the extended property that holds the description text, shared by init, preShutdown
     * and setDescription.
     */
    private static final String SHAPE_DESCRIPTION = "description";
    private HaltrixShape haltrixShape = null;
    private ShapeConfigDialog shapeConfigDialog = null;
    private HaltrixFactory f = HaltrixFactory.getInstance();

    public Controller(ShapeConfigDialog shapeConfigDialog, HaltrixShape haltrixShape) {
        this.shapeConfigDialog = shapeConfigDialog;
        this.haltrixShape = haltrixShape;
    }

    /**
     * Any exception, including a marshalling failure, is only logged as a warning, and any field
     * not yet set keeps its previous text.
     */
    protected void init() {
        // Find SHAPE_DESCRIPTION
        HaltrixFactory f = HaltrixFactory.getInstance();
        IDatamanager d = f.getDatamanager();
        try {
            Object obj = haltrixShape.getExPropValue(SHAPE_DESCRIPTION);
            if (obj != null) {
                // A value that is not a String leaves the description field unchanged.
                if (obj instanceof String) {
                    shapeConfigDialog.styledText.setText((String) obj);
                }
            } else
            if ((obj == null)) {
                // Creating the property here means setDescription later finds it and can overwrite
                // it. Without this, text typed into a new shape's description would be silently
                // dropped.
                ObjectFactory o = d.getObjectFactory();
                ExPropertiesType prop = o.createExPropertiesType();
                prop.setName(SHAPE_DESCRIPTION);
                ExtendedAnyType eat = o.createExtendedAnyType();
                eat.setValue(new String("TODO: Describe this shape..."));
                prop.setData(eat);
                haltrixShape.addExProperty(prop);
                // The value is re-read through the model so the field shows what was actually
                // stored, not the literal placeholder.
                obj = haltrixShape.getExPropValue(SHAPE_DESCRIPTION);
                if (obj != null) {
                    if (obj instanceof String) {
                        shapeConfigDialog.styledText.setText((String) obj);
                    }
                }
            }
            // The XML is produced after the description is shown, so a marshalling failure still
            // leaves the description tab filled.
            ShapeType s = haltrixShape.getShape();
            JAXBElement<ShapeType> theElement = d.getObjectFactory().createShape(s);
            shapeConfigDialog.styledTextXML.setText(d.marshall(theElement));
        } catch (Exception exc) {
            logger.warn("init() - exception ignored", exc);
        }
    }
    /**
     * The description is written outside the try, so it is kept even if the XML cannot be parsed.
     * setDirty and refreshActiveDiagram run whether or not the XML part fails.
     */
    protected void preShutdown() {
        // From view to model
        // Find SHAPE_DESCRIPTION
        HaltrixFactory f = HaltrixFactory.getInstance();
        IDatamanager d = f.getDatamanager();
        String desc = shapeConfigDialog.styledText.getText();
        setDescription(desc);
        try {
            String xml = shapeConfigDialog.styledTextXML.getText();
            // A parse error, or a root element whose value is not a ShapeType, throws and jumps to
            // the catch. The rest of the XML changes are then skipped.
            JAXBElement<ShapeType> theElement = (JAXBElement<ShapeType>) d.unmarshall(xml);
            ShapeType shape = theElement.getValue();
            // Each list is cleared and refilled in place rather than swapped, so the shape keeps
            // the same list objects. If a later step throws, the terminals stay replaced while the
            // polygons are untouched.
            haltrixShape.getShape().getInputConnectionTerminals().clear();
            haltrixShape.getShape().getInputConnectionTerminals().addAll(shape.getInputConnectionTerminals());
            haltrixShape.getShape().getOutputConnectionTerminals().clear();
            haltrixShape.getShape().getOutputConnectionTerminals().addAll(shape.getOutputConnectionTerminals());

            // Update the haltrixShape tree -- scan for all HaltrixDrawObjectPolygon and update their lists
            HaltrixDrawObjects haltrixDrawObjects = null;
            // Only the first HaltrixDrawObjects child is used. Without one, no polygon is updated.
            for (HaltrixSubpart item : haltrixShape.getChildren()) {
                if (item instanceof HaltrixDrawObjects) {
                    haltrixDrawObjects = (HaltrixDrawObjects) item;
                    break;
                }
            }
            if (haltrixDrawObjects != null) {
                for (HaltrixSubpart item : haltrixDrawObjects.getChildren()) {
                    if (item instanceof HaltrixDrawObjectPolygon) {
                        HaltrixDrawObjectPolygon p = (HaltrixDrawObjectPolygon) item;
                        // The children are copied into a separate list first, so removing them
                        // does not iterate the list being changed.
                        ArrayList<HaltrixSubpart> l = new ArrayList<HaltrixSubpart>();
                        for (HaltrixSubpart item2 : p.getChildren()) {
                            l.add(item2);
                        }
                        for (HaltrixSubpart item3 : l) {
                          p.removeChild(item3);
                        }
                        // Add new shapePT items
                        for (PolygonType pt : shape.getDrawObjects().getPolygon()) {
                            // A polygon's points are rebuilt only from parsed polygons whose ID
                            // value is equal to its own. A polygon with no match keeps no
                            // children. If several polygons match, each of them is applied in
                            // turn.
                            if (pt.getID().getValue().compareTo(p.getPolygonType().getID().getValue()) == 0) {
                                f.updatePointList(p, pt.getPoints());
                            }
                        }
                    }
                }
            }
        } catch (Exception exc) {
            logger.error(exc);
        }
        HaltrixFactory.getInstance().setDirty(true);
        HaltrixFactory.getInstance().refreshActiveDiagram();
    }

    /**
     * Does nothing when the description property does not exist. init creates it, so after init it
     * is normally present.
     */
    protected void setDescription(String desc) {
        try {
            ExPropertiesType prop = haltrixShape.getExPropertiesType(SHAPE_DESCRIPTION);
            if (prop == null) {
                return;
            }
            prop.getData().setValue(desc);
        } catch (Exception exc) {
            logger.warn("setDescription(String) - exception ignored", exc);
        }
    }
    /**
     * The "<unknown>" fallback keeps the dialog title usable when no shape was given.
     */
    protected String getShapeid() {
        if (haltrixShape == null) {
            return "<unknown>"; // TODO: translate
        }
        return haltrixShape.getShape().getShapeid();
    }
}
