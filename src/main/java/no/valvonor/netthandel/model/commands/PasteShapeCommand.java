/*
 * Pastes the shapes on the GEF clipboard by having the HaltrixFactory singleton clone them.
 * canExecute filters the clipboard contents into the list field. execute calls it again, so
 * cloning uses a list built at paste time. The paste cannot be undone.
 */
package no.valvonor.netthandel.model.commands;

import java.util.ArrayList;
import java.util.Iterator;

import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.model.HaltrixSubpart;

import org.apache.log4j.Logger;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.Clipboard;

public class PasteShapeCommand extends Command {
	private static final Logger logger = Logger.getLogger(PasteShapeCommand.class);
	
	private ArrayList<HaltrixShape> list = null;
	
	public PasteShapeCommand() {
		
	}
	
	@Override
	public boolean canExecute() {
		
		Object o = Clipboard.getDefault().getContents();
		// The contents are taken to be an ArrayList. The generic cast is unchecked, so each
		// element's type is tested in the loop below.
		@SuppressWarnings("unchecked")
		ArrayList<HaltrixSubpart> bList = (ArrayList<HaltrixSubpart>) o;
		if (bList == null || bList.isEmpty()) {
			return false;
		}
		
		Iterator<HaltrixSubpart> it = bList.iterator();
		// The list is rebuilt on every call and keeps only HaltrixShape entries. For example, a
		// clipboard holding one shape and one other subpart yields a list of one.
		list = new ArrayList<HaltrixShape>();
		while (it.hasNext()) {
			HaltrixSubpart node = it.next();
			if (isPastableHaltrixSubpart(node)) {
				list.add((HaltrixShape) node);
			}
		}
		if (list.size() > 0) {
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public void execute() {
		
		if (!canExecute()) {
			return;
		}
		
        HaltrixFactory haltrixFactory = HaltrixFactory.getInstance();
        try {
        	haltrixFactory.cloneHaltrixShapeList(list);
        }
        catch (Exception e) {
            logger.error("paste(HaltrixShape)", e);
        }
	}
	
	public boolean canUndo() {
		return false;
	}

	public void undo() {
		//Not necessary to implement.
	}
	
	public boolean isPastableHaltrixSubpart (HaltrixSubpart node) {
		if (node instanceof HaltrixShape) {
			return true;
		}
		return false;
	}

}
