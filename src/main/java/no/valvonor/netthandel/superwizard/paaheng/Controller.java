/*
 * Keeps two in-memory lists of circuit components for the attachment wizard. The source list is
 * copied from the editor model's circuit tree when the controller is built, and the target list
 * starts empty. leggTil and trekkFra move one entry between them: each wraps the same
 * KursKomponentType in a new node and removes the chosen node from the other list.
 * settInnMateriell then hands the first target entry, together with the component being attached,
 * to the editor's KurslisteController.
 */
package no.valvonor.netthandel.superwizard.paaheng;

import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.KursKomponentType;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.FormEditorInputController;
import no.valvonor.netthandel.superwizard.KurslisteController;
import no.valvonor.netthandel.superwizard.model.GUIDTOKursKomponentListe;

public class Controller {
	/**
	 * Denne listen inneholder alle kurs og en del automatsikringer (unntak styrestrømsikringene)
	 */
	private GUIDTOKursKomponentListe fraListe=null;
	/**
	 * Her kommer alle kursene som skal være på høyre side
	 */
	private GUIDTOKursKomponentListe tilListe=null;
	/**
	 * representasjon av editoren
	 */
	private FormEditorInput editor=null;
	
	protected Controller(FormEditorInput editor) {
		GUIDTOKursKomponentListe kursKomponentTre=editor.getController().getModel().getKursKomponentTreeList();
		
		// A fresh root with no component of its own; the viewers show only its children.
		fraListe = new GUIDTOKursKomponentListe(null, null, null);
		
		if (kursKomponentTre!=null && kursKomponentTre.getChildren()!=null) {
			for (GUIDTOKursKomponentListe barn : kursKomponentTre.getChildren()) {
				KursKomponentType kursKomponent=barn.getKursKomponentType();
		
				// Only top-level children are scanned. Components that are control-current
				// breakers, or that already have a bryter or JFB attached, are left out of the
				// source list.
				if (kursKomponent.isStyrestromsikring())continue;
				if (kursKomponent.getBryter()!=null)continue;
				
				if (kursKomponent.getJFB()!=null)continue;
				
				GUIDTOKursKomponentListe ny=new GUIDTOKursKomponentListe(null, fraListe,  barn.getKursKomponentType());
				
				fraListe.addChild(ny);
			}
		}
		
		
		tilListe = new GUIDTOKursKomponentListe(null, null, null);
		
		this.editor=editor;
	}
	
	protected void leggTil(GUIDTOKursKomponentListe k) {
		GUIDTOKursKomponentListe ny=new GUIDTOKursKomponentListe(null, fraListe,  k.getKursKomponentType());
		tilListe.addChild(ny);
		
		// Removal works only if k is the very node held in fraListe, or equal to it. Otherwise the
		// list is unchanged while a copy has already been added to tilListe.
		fraListe.getChildren().remove(k);
	}
	
	protected void trekkFra(GUIDTOKursKomponentListe k) {
		GUIDTOKursKomponentListe ny=new GUIDTOKursKomponentListe(null, fraListe,  k.getKursKomponentType());
		fraListe.addChild(ny);
		
		tilListe.getChildren().remove(k);
	}
	
	protected GUIDTOKursKomponentListe getFraListe() {
		return fraListe;
	}
	
	protected GUIDTOKursKomponentListe getTilListe() {
		return tilListe;
	}

	protected boolean settInnMateriell(KomponentType paahengsKomponent) {
		boolean ok=true;
		
		// Nothing chosen counts as success, so the wizard can finish without adding anything.
		if (getTilListe().getChildren().size()==0)return ok;
		
		// Only the first target entry is used; if two entries were moved, the second is ignored.
		KursKomponentType kursKomponent=getTilListe().getChildren().get(0).getKursKomponentType();
		
		FormEditorInputController formController=editor.getController();
		KurslisteController kurslisteController=formController.getKurslisteController();
		return kurslisteController.leggTilPaaheng(kursKomponent, paahengsKomponent);
	}
	
	
}
