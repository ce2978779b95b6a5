/*
 * Sorts GUIDTOKursKomponentListe rows in a JFace viewer by their kursnr, using that value's own
 * compareTo. The order therefore follows whatever natural ordering the kursnr type defines.
 */
package no.valvonor.netthandel.superwizard.model;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class KomponentKurslisteSorter extends ViewerSorter {

    public KomponentKurslisteSorter() {
    }

    public int compare(Viewer viewer, Object o1, Object o2) {

		GUIDTOKursKomponentListe e1 = (GUIDTOKursKomponentListe) o1;
        GUIDTOKursKomponentListe e2 = (GUIDTOKursKomponentListe) o2;

        return (e1.getKursnr()).compareTo(e2.getKursnr());


    }

}
