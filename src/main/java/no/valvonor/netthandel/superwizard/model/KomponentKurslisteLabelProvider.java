/*
 * Supplies text for eight columns of a JFace table whose rows are GUIDTOKursKomponentListe items.
 * There are no images, listener calls are ignored, and no property change asks for a relabel.
 */
package no.valvonor.netthandel.superwizard.model;

import no.valvonor.haltrix.model.NettDokKabelType;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class KomponentKurslisteLabelProvider implements ITableLabelProvider {

    public KomponentKurslisteLabelProvider() {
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

    	// Any other element type fails here with ClassCastException.
    	GUIDTOKursKomponentListe item = (GUIDTOKursKomponentListe) element;
        switch (columnIndex) {
            case 0:
                return item.getTreeName();
            case 1:
                return item.getKursbetegnelse1();
            case 2:
            	// The cable column joins cable type, conductor id and cross-section with single
            	// spaces. It stays "" when the row has no cable.
            	String s="";
            	NettDokKabelType k = item.getKabel();
            	if(k != null) {
                	s = k.getSKabelType();
                	s += " ";
                	s += k.getSLederId();
                	s += " ";
                	s += k.getDTverrsnitt();
            	}
            	return s;
            case 3:
            	return item.getForlegning();
            case 4:
            	// The value is converted by string concatenation and given a unit, so a length of
            	// 25 shows as "25 meter".
            	return item.getLengde() + " meter";
            case 5:
            	return item.getKW() + " kW";
            case 6:
            	return item.getCos();
            case 7:
            	return item.getRefMerke();
            // Indexes outside 0 to 7 show this placeholder instead of failing.
            default:
                return "<?>";
        }


    }
}
