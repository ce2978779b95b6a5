package no.valvonor.netthandel.superwizard.styring;

import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.KursKomponentType;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.FormEditorInputController;
import no.valvonor.netthandel.superwizard.KurslisteController;
import no.valvonor.netthandel.superwizard.model.GUIDTOKursKomponentListe;

/**
 * Denne klassen styrer prosessen med å legge til
 * og fjerne kurskomponenter fra listene i
 * wizarden.
 */
public class Controller {

	private GUIDTOKursKomponentListe fraListe = null;
	private GUIDTOKursKomponentListe tilListe = null;
	
	/* Venstre tabell inneholder ved slutten på konstruktøren
	 * kurskomponentene fra modellen som verken er
	 * styrestrømsikring eller har kontaktor. */
	protected Controller(FormEditorInput editor) {
		
		// Only the direct children of the model tree are read, and each one is copied into a new
		// node. Moving items between the lists therefore never changes the model tree itself.
		GUIDTOKursKomponentListe
			modellListe = editor.getController().getModel().getKursKomponentTreeList();
				
		/* "fraListe" - listen med komponenter som er
		 * tilgjengelige. */
		fraListe = new GUIDTOKursKomponentListe(null,null,null);
		for (GUIDTOKursKomponentListe element : modellListe.getChildren()) {
			
			// Components that are control-circuit fuses or already have a contactor never appear
			// in either list.
			KursKomponentType kursType = element.getKursKomponentType();
			/* Skal ikke kunne styre noen av komponenttypene under. */
			if (kursType.isStyrestromsikring() ||
					kursType.getKontaktor() != null)
				continue;
			
			GUIDTOKursKomponentListe nyttElement = 
				new GUIDTOKursKomponentListe(null,fraListe,element.getKursKomponentType());
			fraListe.addChild(nyttElement);
			
		}
		
		/* "tilListe" starter alltid som en tom liste. */
		tilListe = new GUIDTOKursKomponentListe(null,null,null);
		
		// Kept only for settInnMateriell, which reaches the course list controller through it.
		this.editor = editor;
		
	}
	
	/**
	 * k should be a child of fraListe. If it is not, the remove does nothing, but a copy is still
	 * added to tilListe.
	 */
	protected void leggTil(GUIDTOKursKomponentListe k) {
		
		GUIDTOKursKomponentListe nyttElement =
			new GUIDTOKursKomponentListe(null,fraListe,k.getKursKomponentType());
		tilListe.addChild(nyttElement);
		
		fraListe.getChildren().remove(k);
		
	}
	
	/**
	 * The reverse of leggTil: k should be a child of tilListe, and a copy of it goes back into
	 * fraListe.
	 */
	protected void trekkFra(GUIDTOKursKomponentListe k) {
		
		GUIDTOKursKomponentListe nyttElement =
			new GUIDTOKursKomponentListe(null,fraListe,k.getKursKomponentType());
		fraListe.addChild(nyttElement);
		
		tilListe.getChildren().remove(k);
		
	}

	protected GUIDTOKursKomponentListe getFraListe() {
		return fraListe;
	}

	protected GUIDTOKursKomponentListe getTilListe() {
		return tilListe;
	}
	
	private FormEditorInput editor = null;
	
	/**
	 * With an empty tilListe this returns true without contacting the editor. Otherwise
	 * leggTilStyring's result decides the outcome.
	 */
	protected boolean settInnMateriell(KomponentType komponent) {
		
		boolean ok = true;
		
		/* Ingenting å sette inn om 'til'-listen
		 * er tom. */
		if (getTilListe().getChildren().size() == 0)
			return ok;
		
		FormEditorInputController c = editor.getController();
		KurslisteController kc = c.getKurslisteController();
		return kc.leggTilStyring(komponent, getTilListe());
		
	}
	
}
