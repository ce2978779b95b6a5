/*
 * Wraps one Page1 in a JFace wizard for picking the circuit components a given component controls.
 * The page is built in the constructor, so its lists are filled before the wizard opens.
 */
package no.valvonor.netthandel.superwizard.styring;

import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.superwizard.FormEditorInput;

import org.eclipse.jface.wizard.Wizard;

/**
 * Dette er hoved-wizardklassen for styring av komponenter.
 *
 */
public class StyringWizard extends Wizard {

	/* Siden og komponenten som skal styre de valgte kurskomponentene. */
	private Page1 page1 = null;
	private KomponentType komponent;
	
	public StyringWizard(FormEditorInput editor, KomponentType komponent) {
		
		setWindowTitle(Messages.SuperWizFormFMsg18);
	
		String komponentbeskrivelse1 = komponent.getKomponentkategori(); 
		// A category containing "|" is replaced by reference mark 7 for the first description.
		if (komponentbeskrivelse1.contains("|"))
			komponentbeskrivelse1 = komponent.getReferansemerke7();
		String komponentbeskrivelse2 = komponent.getKomponentkategori2();
		
		page1 = new Page1(editor,komponentbeskrivelse1,komponentbeskrivelse2);
		
		this.komponent = komponent;
		
	}
	
	@Override
	public void addPages() {
		addPage(page1);
	}

	@Override
	public boolean performFinish() {
		// Finishing succeeds or fails with the page's insertion of the chosen list.
		return page1.settInnMateriell(komponent);
	}

}
