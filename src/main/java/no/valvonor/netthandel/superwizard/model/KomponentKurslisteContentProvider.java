/*
 * Gives a JFace table viewer its rows, which are the children of a GUIDTOKursKomponentListe input;
 * any other input gives no rows.
 */
package no.valvonor.netthandel.superwizard.model;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Innholdet i kurstabellene. Input er en GUIDTOKursKomponentListe; radene er
 * barna dens.
 */
public class KomponentKurslisteContentProvider implements IStructuredContentProvider {

	public KomponentKurslisteContentProvider() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public void dispose() {
	}

	public Object[] getElements(Object inputElement) {
		if (!(inputElement instanceof GUIDTOKursKomponentListe)) {
			return new Object[0];
		}
		ArrayList<GUIDTOKursKomponentListe> children = ((GUIDTOKursKomponentListe) inputElement).getChildren();
		// A missing child list gives an empty table rather than an error, and the input node
		// itself is never a row.
		if (children == null) {
			return new Object[0];
		}
		return children.toArray();
	}
}
