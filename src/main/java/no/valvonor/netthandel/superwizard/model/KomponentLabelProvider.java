/*
 * Supplies text for three columns of a JFace table whose rows are GUIDTOKomponent items: tree
 * name, item number and make. There are no images, listener calls are ignored, and no property
 * change asks for a relabel. Any other element type fails at the cast.
 */
package no.valvonor.netthandel.superwizard.model;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class KomponentLabelProvider implements ITableLabelProvider {

    public KomponentLabelProvider() {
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

    	GUIDTOKomponent item = (GUIDTOKomponent) element;
        switch (columnIndex) {
            case 0:
        		return item.getTreeName();
        	case 1:
            	return item.getVarenummer();
            case 2:
            	return item.getFabrikat();
            // Column indexes other than 0 to 2 show a placeholder instead of failing.
            default:
                return "<ukjent verdi>";
        }


    }
}
