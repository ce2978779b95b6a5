/*
 * Deep-copies diagram shapes, gives the copies fresh shape ids, and stores them in both the data
 * manager and a diagram. A copy is made by marshalling a shape to XML and unmarshalling it into a
 * new object graph. cloneShapeList copies ShapeType objects into a given project and diagram.
 * cloneHaltrixShapeList copies HaltrixShape models into the active diagram with a null project id.
 * Both end in insertShapeList, which derives one new id from the lowest original id and rewrites
 * every shape id and shape reference with it.
 */
package no.valvonor.netthandel.factory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.bind.JAXBElement;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.ShapeRefType;
import no.valvonor.haltrix.model.ShapeType;
import no.valvonor.netthandel.model.HaltrixDiagram;
import no.valvonor.netthandel.model.HaltrixShape;

import org.apache.log4j.Logger;

public class UtilCloneHaltrixShape {
	/**
	 * Taken once from HaltrixFactory when the object is built; later used for marshalling, id
	 * lookups and storing shapes.
	 */
	IDatamanager d = null;
	private static final Logger logger = Logger.getLogger(BaseFactory.class);
	
	public UtilCloneHaltrixShape() {
		this.d = HaltrixFactory.getInstance().getDatamanager();
	}
	
	/**
	 * Reused by cloneShapeList and cleared at the start of each call; cloneHaltrixShapeList uses a
	 * local list of its own.
	 */
	private ArrayList<ShapeType> cloneList = new ArrayList<ShapeType>();
	
	public ArrayList<HaltrixShape> cloneShapeList(String prosjektid, HaltrixDiagram haltrixDiagram,ArrayList<ShapeType> list) throws Exception {
		cloneList.clear();
		for (ShapeType shapeType : list) {
			cloneList.add(cloneShape(shapeType));
		}
		return insertShapeList(prosjektid,haltrixDiagram,cloneList);
	}
	
	public ArrayList<HaltrixShape> cloneHaltrixShapeList(ArrayList<HaltrixShape> list) throws Exception {
		HaltrixDiagram haltrixDiagram = HaltrixFactory.getInstance().getActiveDiagram();
		
		ArrayList<ShapeType> cloneList = new ArrayList<ShapeType>();
		for (HaltrixShape haltrixShape : list) {
			cloneList.add(cloneHaltrixShape(haltrixShape));
		}
		return insertShapeList(null,haltrixDiagram,cloneList);
	}
	
	/**
	 * The XML round trip yields a copy that shares no objects with the source, so later id changes
	 * do not touch the original shape.
	 */
	private ShapeType cloneShape(ShapeType shapeType) throws Exception {
		JAXBElement<ShapeType> theElement = d.getObjectFactory().createShape(shapeType);
		String xml = d.marshall(theElement);
		
		// Reverser til JAXB-bean...
		theElement = (JAXBElement<ShapeType>)d.unmarshall(xml);
		ShapeType shapeTypeClone = theElement.getValue();
		return shapeTypeClone;
	}


	private ShapeType cloneHaltrixShape(HaltrixShape haltrixShape) throws Exception {
		return cloneShape(haltrixShape.getShape());
	}
	
	
	
	/**
	 * Keeps the text up to the last "(" and from the last ")", and increments the number between
	 * them until the data manager reports the id as unused in the diagram. For example, "Pump(3)"
	 * tries "Pump(4)", and then "Pump(5)" if "Pump(4)" exists. The id must hold both brackets with
	 * an integer between them.
	 */
	private String makeNewShapeId(String diagramid,String id) throws Datamanager.DatamanagerException {
		//TODO sjekke at dette er en integer!!!!!
		int x = id.lastIndexOf("(");
		int y = id.lastIndexOf(")");
		String nr = id.substring(x + 1,y);
		String delA = id.substring(0,x+1);
		String delB = id.substring(y,id.length());
		do {
			int i = Integer.parseInt(nr) + 1;
			nr = String.valueOf(i);
			id = delA + nr + delB;
		} while (d.existShapeid(diagramid, id));
		
		return id;
	}
	
	private ArrayList<HaltrixShape> insertShapeList(String prosjektid, HaltrixDiagram haltrixDiagram,ArrayList<ShapeType> cloneList) throws Exception {
		
		//Sorterer i tilfelle klone-listen er usortert
		String diagramid = haltrixDiagram.getDiagram().getDiagramid();
		// Ids are sorted as plain strings, so "A(10)" comes before "A(9)"; the first id after
		// sorting is the one that gets renamed.
		Collections.sort(cloneList, new Comparator<ShapeType>() {
			public int compare(ShapeType o1, ShapeType o2) {
				String a = o1.getShapeid();
				String b = o2.getShapeid();
				return a.compareTo(b);
			}
		});
		
		ArrayList<HaltrixShape> haltrixShapeList = new ArrayList<HaltrixShape>();
		
		// The list must not be empty, or get(0) throws.
		String originalShapeid = cloneList.get(0).getShapeid();
		String newShapeid = makeNewShapeId(diagramid,originalShapeid);
		
		for (ShapeType shape : cloneList) {
			String shapeid = shape.getShapeid();
			// Every occurrence of the original id inside an id is replaced. If "Pump(3)" becomes
			// "Pump(4)", then "Pump(3)/a" becomes "Pump(4)/a", so related shapes move to the new
			// id together.
			shapeid = shapeid.replace(originalShapeid, newShapeid);
			shape.setShapeid(shapeid);
			
			// Shape references are rewritten the same way, so references inside the copied group
			// point to the copies instead of the originals.
			List<ShapeRefType> srtl = shape.getDrawObjects().getShaperef();
			for (ShapeRefType item : srtl) {
				String shaperefid = item.getShapeid().getValue();
				shaperefid = shaperefid.replace(originalShapeid, newShapeid);
				item.getShapeid().setValue(shaperefid);
			}
			
			// Each shape is stored in the data manager before it is wrapped in a model object and
			// added to the diagram as a child.
			d.addShape(prosjektid, diagramid, shape);
			HaltrixShape haltrixShape = new HaltrixShape(haltrixDiagram,shape);
			haltrixShapeList.add(haltrixShape);
			haltrixDiagram.addChild(haltrixShape);
		}
		return haltrixShapeList;
	}
}
