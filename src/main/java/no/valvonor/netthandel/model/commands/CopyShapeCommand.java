/*
 * Collects selected shapes and, when they form one subtree, puts the list on the GEF clipboard for
 * a later paste. addElement builds the list and canExecute checks it; execute repeats that check
 * before copying. The command cannot be undone.
 */
package no.valvonor.netthandel.model.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import no.valvonor.netthandel.model.HaltrixShape;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.Clipboard;

public class CopyShapeCommand extends Command {
	
	private ArrayList<HaltrixShape> list = new ArrayList<HaltrixShape>();
	
	public CopyShapeCommand() {
		
	}
	
	/**
	 * A shape already in the list (judged by equals) is skipped and false is returned, so
	 * selecting it again still adds it once.
	 */
	public boolean addElement(HaltrixShape node) {
		if (!list.contains(node)) {
			return list.add(node);
		}
		return false;
	}

	@Override
	public boolean canExecute() {
	    
		if (list == null || list.isEmpty()) {
			return false;
		}
		else if (list.size() == 1) {
			return true;
		}
		
		//shortest layer (array position 0) has to be unique
		ArrayList<Integer> l = new ArrayList<Integer>();
		for (HaltrixShape shape : list) {
			// The pattern is a character class, so ids split on dots and apostrophes. The segment
			// count is the shape's depth, e.g. "1.2.3" gives 3, and exactly one shape may have the
			// smallest depth.
			String[] x = shape.getShape().getShapeid().split("['.']");
			l.add(x.length);
		}

		
		Collections.sort(l, new Comparator<Integer>(){
			public int compare(Integer o1, Integer o2){
				return o1 - o2;
			}	
		});
		if (l.get(0).intValue() == l.get(1).intValue()) {
			return false;
		}
		
		//all selected ids must start with the smallest id
		Collections.sort(list, new Comparator<HaltrixShape>(){
			public int compare(HaltrixShape h1, HaltrixShape h2){
				String p1 = h1.getShape().getShapeid();
				String p2 = h2.getShape().getShapeid();
				return p1.compareTo(p2);
			}
		});
		
		String startStr = list.get(0).getShape().getShapeid();
		for (HaltrixShape shape : list) {
			String sid = shape.getShape().getShapeid();
			if (!sid.startsWith(startStr)) {
				return false;
			}
		}
		
		return true;
	}

	@Override
	public void execute() {

		if (!canExecute()) {
			return;
		}

		Clipboard.getDefault().setContents(list);

	}
	
	public boolean canUndo() {
		return false;
	}

}
