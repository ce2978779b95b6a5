/*
 * Writes a summed component list over one or more diagrams. compose gathers the circuit-list
 * components, adds the getSkuffKomponenter and getVernKomponenter entries when
 * harKortsluttningsvern holds and the terminals when harAvgangsklemmer holds, then counts them by
 * component id. One representative per id, sorted by fabrikat, becomes a row with its count, after
 * a first row filled from getFordelingsinfo.
 */
package no.valvonor.netthandel.superwizard.composer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import no.valvonor.haltrix.model.FordelingType;
import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.superwizard.FormEditorInput;

import org.eclipse.ui.IEditorPart;

public class Listeskjema2Composer extends Listeskjema2ComposerBase {
	
	public Listeskjema2Composer(FormEditorInput editor) {
		super(editor);
	}	

	// #############################################################
	// compose/render
	// #############################################################	
	public ArrayList<IEditorPart> compose(ArrayList<IEditorPart> eListe) throws Exception {
		initializeTegnemotor();
		
		List<KomponentType> liste = controller.getKurslisteController().hentKomponentListe();
		if (harKortsluttningsvern()) {
			liste.addAll(getModel().getSkuffKomponenter());
			liste.addAll(getModel().getVernKomponenter());
		}		
		if (harAvgangsklemmer()) {
			liste.addAll(getModel().getAvgangsklemmer());			
		}
	
		// Counts per component id; for example three entries with id A and one with B give {A=3,
		// B=1}.
		HashMap<String,Integer> map = new HashMap<String,Integer>();
		Iterator<KomponentType> iterator = liste.iterator();
		while(iterator.hasNext()) {
			KomponentType item = iterator.next();
			String key = item.getKomponentID();
			Integer ant = map.get(key);
			if (ant==null) ant = 0;
			ant = ant+1;
			map.put(key, ant);
		}
		
		//
		// layout-vairabler
		//
		Integer antKompPrSide = 37;
		Integer totaltAntallSider = liste.size()/antKompPrSide + 1;
		
		Integer diagramIndex = 0;
		Integer komponentIndex = 0;
		String diagramId = null;
		
				
		// opprett startdiagram
		diagramIndex++;
		// Only the first diagram uses the DiagramMsg5 prefix; later pages are named Komponentliste
		// plus their number.
		diagramId = Messages.DiagramMsg5 + " " + diagramIndex;				
		eListe = opprettDiagram(diagramId,eListe);			
		String diagramtittel = "Komponentliste summert";
		insertTOPPTEKST(diagramId,diagramtittel);
		insertTABLE_HEADING(diagramId);
		insertINFOBLOKK(diagramId,"","");
		insertBUNNTEKST(diagramId);
					
		
		List<KomponentType> _liste = new ArrayList<KomponentType>();
		Iterator<String> keyIterator = map.keySet().iterator();
		while(keyIterator.hasNext()) {
			String key = keyIterator.next();
			// A match is always found here because every key came from liste; the first entry with
			// that id stands for all of them.
			KomponentType item = hentKomponent(key,liste);
			_liste.add(item);
		}
		
		// Sorts by fabrikat only, and a null fabrikat throws. Collections.sort is stable, so equal
		// makers keep the HashMap's unspecified key order.
		Collections.sort(_liste,new Comparator<KomponentType>(){
			public int compare(KomponentType o1, KomponentType o2) {
	        	String a = o1.getFabrikat();
	        	String b = o2.getFabrikat();
	        	int c = a.compareTo(b);
	        	if (c==0) {
	        		return 0;        		
	        	} else {
	        		return c;
	        	}        		        		
	        }
	    });
		
		
		// diagramtekst
		int index = 1;
		// The first row describes the distribution itself, always counted as 1 stk.
		Integer antall = 1;
		String ref1 = antall.toString()+" stk";
		String s[] = getFordelingsinfo();					
		String ref2 = s[0];
		String ref3 = s[1];
		String ref4 = s[2];
		
		komponentIndex++;
		insertROW(diagramId,komponentIndex,ref1,ref2,ref3,ref4);		
		
		iterator = _liste.iterator();
		while(iterator.hasNext()) {
			KomponentType item = iterator.next();
			antall = map.get(item.getKomponentID());
			ref1 = antall.toString()+" stk";
			// This is the third field of the id split on ' or ;, so "X;Y;Z" gives Z. An id with
			// fewer than three fields throws ArrayIndexOutOfBoundsException.
			ref2 = item.getKomponentID().split("[';']")[2];
			ref3 = item.getBeskrivelse();
			ref4 = item.getFabrikat();
			
			// Rows are counted per page with the distribution row included: page one holds it plus
			// 36 components, and later pages hold 37. Because index stays 1, a full page opens a
			// new one only when there are more than two distinct ids.
			komponentIndex++;
			insertROW(diagramId,komponentIndex,ref1,ref2,ref3,ref4);
			
			// vi er på en ny side
			if (komponentIndex==antKompPrSide) {	
				// hvis vi har nok elementer på listen, hopp for en ny side
				if (index+1<map.keySet().size()) {
					// opprette neste diagram
					komponentIndex = 0;
					diagramIndex++;			
					diagramId = "Komponentliste" + diagramIndex;
					eListe = opprettDiagram(diagramId,eListe);			
					insertTOPPTEKST(diagramId,diagramtittel);
					insertTABLE_HEADING(diagramId);			
					insertINFOBLOKK(diagramId,"","");
					insertBUNNTEKST(diagramId);				
				}
			}
		}		
		
		return eListe;
	}
	
	
	/**
	 * Linear search returning the first component with exactly this id, or null if none matches.
	 */
	private KomponentType hentKomponent(String komponentid, List<KomponentType> liste) {
		Iterator iterator = liste.iterator();
		KomponentType k = null;
		while(iterator.hasNext()) {
			k = (KomponentType)iterator.next();
			if (k.getKomponentID().compareTo(komponentid)==0) {
				return k;
			}	
		}
		return null;
	}
	
	
	/**
	 * Nulls become empty strings, so the first row always receives three non-null texts.
	 */
	private String[] getFordelingsinfo() {
		String s[] = new String[3];
		FordelingType f = controller.getModel().getValgtFordelingType();
		s[0] = f.getListeInfoKomponentid();
		s[1] = f.getListeInfoBeskrivelse();
		s[2] = f.getListeInfoFabrikat();
		for (int i=0; i<3; i++) {
			if (s[i]==null) {
				s[i] = "";
			}
		}
		return s;
	}
	
	
	
}
