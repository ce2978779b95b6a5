/*
 * Feeds a JFace tree viewer from a GUIDTOKomponent tree. getElements returns the input's children,
 * so the input node itself never becomes a row, and getChildren, getParent and hasChildren follow
 * the same node links.
 */
package no.valvonor.netthandel.superwizard.model;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Innholdet i komponenttrærne (vern, overspenningsvern, styring). Input er
 * rotnoden, en GUIDTOKomponent; elementene er barna dens.
 */
public class KomponentContentProvider implements ITreeContentProvider {

	public KomponentContentProvider() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public void dispose() {
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public Object[] getChildren(Object parentElement) {
		if (!(parentElement instanceof GUIDTOKomponent)) {
			return new Object[0];
		}
		ArrayList<GUIDTOKomponent> children = ((GUIDTOKomponent) parentElement).getChildren();
		// A node with no child list counts as a leaf instead of failing.
		if (children == null) {
			return new Object[0];
		}
		return children.toArray();
	}

	public Object getParent(Object element) {
		if (element instanceof GUIDTOKomponent) {
			return ((GUIDTOKomponent) element).getParent();
		}
		return null;
	}

	public boolean hasChildren(Object element) {
		// Builds the child array just to test its size, so a null list or a non-component element
		// gives false.
		return getChildren(element).length > 0;
	}
}
