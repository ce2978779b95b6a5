package no.valvonor.netthandel.superwizard.composer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.handlekurv.Handlekurv;

import org.apache.log4j.Logger;
import org.eclipse.ui.IEditorPart;

/**
 * Builds the component list form as one or more diagram pages with at most 37 rows each.
 */
public class ListeskjemaComposer extends ListeskjemaComposerBase
{
	private static final Logger logger = Logger
			.getLogger(ListeskjemaComposer.class);
    /**
     * Listeskjema.
     */
    public ListeskjemaComposer(FormEditorInput editor) {
        super(editor);
    }

    /**
     * Composer for Listeskjema. Kaller tegnemotoren for å tegne nye diagrammer. Bygger
     * listeskjema ut ifra komponentlisten.
     * 
     * @param eListe
     *            En liste med editorer. Alle nyopprettede editorer tilføyes listen.
     * 
     * @return En liste med editorer. Denne listen er lik eller utvidet med evt editorer som er
     *         opprettet av Composeren.
     */
	public ArrayList<IEditorPart> compose(ArrayList<IEditorPart> eListe) throws Exception
	{
		logger.debug("compose() - Enter method.");
		
        // Initialiser tegnemotoren:
		initializeTegnemotor();

        // Opprett listen over komponenter som skal på listeskjemaet:
		List<KomponentType> liste = controller.getKurslisteController().hentKomponentListe();                
        
		if (harKortsluttningsvern()) {
			liste.addAll(getModel().getSkuffKomponenter());
			liste.addAll(getModel().getVernKomponenter());
		}
		
		if (harAvgangsklemmer()) {
			liste.addAll(getModel().getAvgangsklemmer());
		}
				
		// Sorts by referansemerke1 without its first character, so the prefix does not affect the
		// order. This is a string comparison, so "F10" sorts before "F2". Every referansemerke1
		// must be non-null and at least one character long.
		Collections.sort(liste, new Comparator<KomponentType>() {
			@Override
			public int compare(KomponentType o1, KomponentType o2) {
				String s1 = o1.getReferansemerke1().substring(1);
				String s2 = o2.getReferansemerke1().substring(1);
				int cmp = s1.compareTo(s2);
				if (cmp == 0) return 0;
				return cmp;
			}
		});

        int diagramIndex = 0;// Peker inn i listen over diagrammer:
        int komponentIndex = 0;// Peker inn i listen over komponenter:
        String diagramId = null; 
        
        Integer antKompPrSide = 37;
        // Integer division plus one, e.g. 40 components gives 40/37 + 1 = 2 pages. The count is
        // taken before duplicates are skipped.
        Integer totaltAntallSider = liste.size()/antKompPrSide;
        totaltAntallSider += 1;
        
        // Keyed by ref1+ref2. A component whose key was already seen gets no row and does not
        // advance komponentIndex.
        HashMap<String, String> watchMap = new HashMap<String, String>();
        
    	// Ny diagramside
        diagramIndex++;
        diagramId = Messages.DiagramMsg4 + " " + diagramIndex;			        
        eListe = opprettDiagram(diagramId, eListe);
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("DemasNetthandel ");
        strBuff.append(Handlekurv.getInstance().getItem().getProsjektId());
        
        String ref1 = "";
        strBuff = new StringBuffer();// tar det hele av den gamle..
        strBuff.append("Side 1 av ");
        strBuff.append(totaltAntallSider);
        
        String ref2 = "";
        // Every page gets title, table heading, info block and footer before any rows.
        insertTOPPTEKST(diagramId);
        insertTABLE_HEADING(diagramId);
        insertINFOBLOKK(diagramId, ref1, ref2);
        insertBUNNTEKST(diagramId);

		for (int index = 0; index<liste.size(); index++) {
			KomponentType item = liste.get(index);
			// Et komponent-punkt med data:
			if (item != null) {
				ref1 = getRef1(item);
				// KomponentID must split on ' or ; into at least three parts. The third part
				// becomes ref2.
				ref2 = item.getKomponentID().split("[';']")[2];
				String ref3 = item.getBeskrivelse();
                String ref4 = item.getFabrikat();
				
				
				// Hvis det ikke er i hashmappen fra før..
				if (watchMap.get(ref1+ref2) == null) {
					
					watchMap.put(ref1+ref2, ref1);
					
					// Ny rad med komponent-info:
					komponentIndex++;
					// komponentIndex restarts at 1 on each page, keeping rows within the 0 to 37
					// range insertROW accepts.
					insertROW(diagramId, komponentIndex, ref1, ref2, ref3, ref4);
					
		        	if (komponentIndex == antKompPrSide && (index + 1) < liste.size()) { 		
		        		// Siden er full: ny side opprettes bare når det er flere komponenter igjen.
		                komponentIndex = 0;
			        	// Ny diagramside
			            diagramIndex++;
			            diagramId = "Komponentliste"+diagramIndex;			        
			            eListe = opprettDiagram(diagramId, eListe);
			            strBuff = new StringBuffer();
			            strBuff.append("DemasNetthandel ");
			            strBuff.append(Handlekurv.getInstance().getItem().getProsjektId());
			            
			            ref1 = "";
			            strBuff = new StringBuffer();
			            strBuff.append("Side ");
			            strBuff.append(diagramIndex);
			            strBuff.append(" av ");
			            strBuff.append(totaltAntallSider);
			            ref2 = "";

			            insertTOPPTEKST(diagramId);
			            insertTABLE_HEADING(diagramId);
			            insertINFOBLOKK(diagramId, ref1, ref2);
			            insertBUNNTEKST(diagramId);
			        }
				}
			}				
        }
		logger.debug("compose() - Exit method.");
		return eListe;
	}
}
