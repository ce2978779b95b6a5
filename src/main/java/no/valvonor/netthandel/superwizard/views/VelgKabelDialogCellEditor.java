/*
 * Cell editor whose button opens VelgKabelDialog over a stored cable list and returns the chosen
 * cable as the new cell value.
 */
package no.valvonor.netthandel.superwizard.views;

import no.valvonor.haltrix.model.NettDokKabelListeType;
import no.valvonor.haltrix.model.NettDokKabelType;
import no.valvonor.netthandel.superwizard.model.KabelSelectionFilterDTO;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class VelgKabelDialogCellEditor extends DialogCellEditor {

	NettDokKabelListeType input;
	
	/**
	 * Only this constructor sets input; the style constructor leaves it null.
	 */
	public VelgKabelDialogCellEditor(Composite parent, NettDokKabelListeType input) {
		this(parent, SWT.NONE);
		this.input = input;
		
	}
	
	public VelgKabelDialogCellEditor(Composite parent, int style) {
		super(parent, style);
		
		doSetValue("ingen kabel valgt");
	}

	@Override
	protected Object openDialogBox(Control cellEditorWindow) {

		// Each opening starts with Al, Cu and PN checked and every other type off.
		KabelSelectionFilterDTO filter = new KabelSelectionFilterDTO();
		filter.setAL(true);
		filter.setCU(true);
		filter.setPN(true);
		
		VelgKabelDialog dialog = new VelgKabelDialog(cellEditorWindow.getShell(), input, filter);
		Object value = getValue();
		// The current value is passed in only when it is a cable, so the start text is skipped.
		if (value != null && value instanceof NettDokKabelType) {
			
			dialog.setKabel((NettDokKabelType) value);
		}

		dialog.open();

		return dialog.getKabel();
	}
	
}
