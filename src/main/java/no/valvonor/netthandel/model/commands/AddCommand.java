/*
 * Adds one model subpart to a parent as a GEF undoable command. A caller sets the child, the
 * parent and optionally the index, then execute inserts the child and undo removes it again. When
 * the parent handed in is a shape, execute sends the insertion to that shape's diagram and keeps
 * the diagram as the parent, so later redo and undo also act on the diagram.
 */
package no.valvonor.netthandel.model.commands;

import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.model.HaltrixDiagram;
import no.valvonor.netthandel.model.HaltrixFlowContainer;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.model.HaltrixSubpart;

import org.eclipse.gef.commands.Command;

public class AddCommand extends Command {

	private HaltrixSubpart child;

	/**
	 * A negative index, the default of -1, means append with addChild(child). An index of zero or
	 * more inserts the child at that position.
	 */
	private int index = -1;

	private HaltrixSubpart parent;
	
	public AddCommand() {
		super(Messages.AddCommand_Label);
	}
	
	@Override
	public void execute() {	
		if (parent instanceof HaltrixShape) {
			HaltrixDiagram parentDiagram = ((HaltrixShape)parent).getParentDiagram();
			parent = parentDiagram;
		}
		if (index < 0) {
			parent.addChild(child);
		}
		else {
			parent.addChild(child, index);
		}
	}
	
	public HaltrixSubpart getParent() {
		return parent;
	}

	public void redo() {	
		if (index < 0) {
			parent.addChild(child);
		}
		else {
			parent.addChild(child,index);
		}
	}
	
	public void setChild(HaltrixSubpart subpart) {
		child = subpart;
	}
	
	public void setIndex(int newIndex) {
		index = newIndex;
	}
	
	public void setParent(HaltrixSubpart newParent) {
		parent = newParent;
	}

	public void undo() {
		parent.removeChild(child);

	}

	@Override
	//with debug on, always executable; otherwise true if parent can handle a child of child's type. 
	public boolean canExecute() {
		boolean debug = true;
		if(debug) return true;
		if (parent instanceof HaltrixDiagram && child instanceof HaltrixShape) {
			return true;
		}
		if (parent instanceof HaltrixFlowContainer && child instanceof HaltrixShape) {
			return true;
		}
		
		return false;
	}
}
