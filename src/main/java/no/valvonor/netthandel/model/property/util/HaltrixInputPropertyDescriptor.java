/*
 * A property descriptor that edits its property through HaltrixInputCellEditor, passing on the
 * wrapper given at construction.
 */
package no.valvonor.netthandel.model.property.util;

import no.valvonor.haltrix.dao.evaluate.ExtendedTypeWrapper;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class HaltrixInputPropertyDescriptor extends PropertyDescriptor {
	ExtendedTypeWrapper extendedTypeWrapper;

	public HaltrixInputPropertyDescriptor(Object id, String displayName, ExtendedTypeWrapper extendedTypeWrapper) {
		super(id, displayName);
		this.extendedTypeWrapper=extendedTypeWrapper;
	}

	/**
	 * Makes a new editor on each call and copies the descriptor's validator onto it when one is
	 * set.
	 */
	public CellEditor createPropertyEditor(Composite parent) {
		CellEditor editor = new HaltrixInputCellEditor(parent,extendedTypeWrapper);
		if (getValidator() != null)
			editor.setValidator(getValidator());
		return editor;
	}
}
