/*
 * Gives text for three table columns of GUIDTOKursKomponentListe rows: the component description,
 * the circuit label, and one combined string of reference marks. The third column gathers the
 * control, contactor, attachment, earth-fault breaker and switch parts of the row's kurs
 * component. It builds one text piece per group and joins them in a fixed order. For a contactor,
 * the label of its referenced component is resolved through the kursliste controller, which is
 * reached from the HaltrixFactory singleton.
 */
package no.valvonor.netthandel.superwizard.model;

import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.KomponenterType;
import no.valvonor.netthandel.factory.HaltrixFactory;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class KomponentKurslisteLabelProvider2 implements ITableLabelProvider {

    public KomponentKurslisteLabelProvider2() {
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

    	// Each element must be a GUIDTOKursKomponentListe, or the cast throws.
    	GUIDTOKursKomponentListe item = (GUIDTOKursKomponentListe) element;
        switch (columnIndex) {
        //--------------------------------
         case 0:
        	// Fins også i TreeName, men den er egentlig ikke beregnet på å vises (bruke den)
        	return item.getKursKomponentType().getKomponent().getBeskrivelse();
        //--------------------------------
         case 1:
                return item.getKursbetegnelse1();
         //-------------------------       
           case 2:
            	KomponenterType ks = null;
            	KomponentType kk = null;
            	KomponenterType kp = null;
            	KomponentType kjfb = null;
             	KomponentType kbr = null;
                // All five parts are read up front, because the column is empty only when every
                // one of them is null.
                ks = item.getKursKomponentType().getStyring();
                kk = item.getKursKomponentType().getKontaktor();
                kp = item.getKursKomponentType().getPaaheng();
                kjfb = item.getKursKomponentType().getJFB();
                kbr = item.getKursKomponentType().getBryter();

            	if(ks == null && kk == null && kp == null && kjfb == null && kbr == null) {
                 	return "";
            	}
            	/*
            	 * Vis alle referansemerker (ikke bare gå i Styring)
            	 */
                String s00 = ""; // Mulige jordfeilbrytere eller brytere
            	String s0 = ""; // Mulige paahengsiringer som vises for seg
            	String s1 = "";
            	String s2 = "";	// ikke i bruk
            	String s3 = "";	// referansemerke5 fra styring

                // Each control component adds its mark, its index and a space. s3 is overwritten
                // on each pass, so it holds only the last non-null Referansemerke5.
                if (ks != null) {
                	for (KomponentType k : ks.getKomponent()) {
                		s1 += k.getReferansemerke1();
                		s1 += k.getReferansemerke1Index();
                		s1 += " ";
                    	if(k.getReferansemerke5() != null) {
                    		s3 = " (" + k.getReferansemerke5() + ") ";
                    	}
                	}              
                }
                // The contactor shows its own mark, then in parentheses the mark that oidToRef1
                // returns for its RefOID.
                if(kk != null) {
                	s1 += kk.getReferansemerke1(); 
                	s1 += kk.getReferansemerke1Index();
                	s1 += " ";
                	// Kontaktor: vis referansen til tilknyttet komponent
            		s1 += "(";       		  
              		s1 += HaltrixFactory.getInstance().getFormEditorInput().getController().getKurslisteController().oidToRef1(kk.getRefOID());
            		 s1 += ") ";

                }
                s2 = "";
                
            	/*
            	 * Vise paahengskomponenter
            	 */
                if (kp != null) {
                	for (KomponentType k : kp.getKomponent()) {
                		s0 += k.getReferansemerke1();
                		s0 += k.getReferansemerke1Index();
                		s0 += " ";
                	}
                }
                // The earth-fault breaker and the switch share s00, so they appear first, in that
                // order.
                if (kjfb != null) {
                	s00 += kjfb.getReferansemerke1();
                	s00 += kjfb.getReferansemerke1Index();
                	s00 += " ";
                }
                if (kbr != null) {
                	s00 += kbr.getReferansemerke1();
                	s00 += kbr.getReferansemerke1Index();
                	s00 += " ";
                }
            	// Example: an earth-fault breaker "-F" index 2 and one control "-K" index 1 with
            	// Referansemerke5 "X" give s00 "-F2 ", s1 "-K1 " and s3 " (X) ". Together these
            	// return "-F2 -K1  (X) ".
            	return s00 + s0 + s1 + s2 + s3;
        //-------------------------
            default:
                // Any index other than 0, 1 or 2 shows this placeholder.
                return "<?>";
        }
    }
}
