/*
 * Common base for drawable items held by a HaltrixDrawObjects collection: subclasses supply the id
 * and a draw index, and z-order moves go through the parent collection.
 */
package no.valvonor.netthandel.model;

public abstract class HaltrixDrawObject extends HaltrixSubpart {
	
	/**
	 * The HaltrixDrawObjects I am part of.
	 */
	private HaltrixDrawObjects parent_drawobjects = null;
	
	public HaltrixDrawObject(HaltrixDrawObjects parent_drawobjects) {
		this.parent_drawobjects = parent_drawobjects;
	}
	
	public abstract String getOID();
	
	public abstract int getDrawIndex();
	public abstract void setDrawIndex(int i);
	
	public HaltrixDrawObjects getParentDrawObjects() {
		return parent_drawobjects;
	}
	
	public void setParentDrawObjects(HaltrixDrawObjects parent_drawobjects) {
		this.parent_drawobjects = parent_drawobjects;
	}
	
	@Override
	public void setLocation_model(int x, int y) {
		
	}

	@Override
	public void setSize_model(int w, int h) {
		
	}
	
	/**
	 * Both reorder calls need a parent; with parent_drawobjects still null they throw a
	 * NullPointerException.
	 */
	public void bringToFront() {
		getParentDrawObjects().bringToFront(this);
	}
	
	public void sendToBack() {
		getParentDrawObjects().sendToBack(this);
	}
}
