/*
 * Turns GUIDTOKursKomponentListe rows into the text of a two-column table, with no images and no
 * label change events.
 */
package no.valvonor.netthandel.superwizard.model;

import no.valvonor.haltrix.model.KomponentType;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Kurstabellene i styrings- og påhengswizarden: vern (referansemerke og
 * beskrivelse) og kursbetegnelse.
 */
public class KomponentKurslisteLabelProvider3 implements ITableLabelProvider {

	public KomponentKurslisteLabelProvider3() {
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {

		// The cast is unchecked, so the viewer's content must hold only GUIDTOKursKomponentListe
		// rows.
		GUIDTOKursKomponentListe item = (GUIDTOKursKomponentListe) element;
		switch (columnIndex) {
			case 0:
				String s = "";
				if (item.getRefMerke() != null) {
					// The space separates the mark from the description: mark "F1" and description
					// "Vern 16A" give "F1 Vern 16A".
					s = item.getRefMerke() + " ";
				}
				KomponentType k = item.getKursKomponentType().getKomponent();
				if (k != null && k.getBeskrivelse() != null) {
					s += k.getBeskrivelse();
				}
				return s;
			case 1:
				String t = item.getKursbetegnelse1();
				return t != null ? t : "";
			// Any column after the second shows the marker "<?>".
			default:
				return "<?>";
		}
	}
}
