/*
 * Builds a single-page JFace wizard for attaching a component to a circuit. The constructor picks
 * the window title and the heading labels from the component's category and creates the page up
 * front. Finish hands the insertion over to that page.
 */
package no.valvonor.netthandel.superwizard.paaheng;

import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.superwizard.FormEditorInput;

import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard for å sette opp påheng
 */
public class PaahengWizard extends Wizard {
	private Page1 page1=null;
	private KomponentType komponent;
	
	/**
	 * 
	 * @param editor
	 * @param komponent materiellet wizarden starter på
	 */
	public PaahengWizard(FormEditorInput editor, KomponentType komponent) {
		String kat=komponent.getKomponentkategori();
		// compareTo(...)==0 is an exact, case-sensitive match, so a category such as "bryter"
		// falls into the generic Paaheng branch.
		boolean isJFB=kat.compareTo("Jordfeilbryter")==0;
		boolean isBryter=kat.compareTo("Bryter")==0;
		
		String windowTitle="";
		String dialogInfo1="";
		String dialogInfo2="";
		
		if (isJFB) {
			windowTitle="Konfigurer "+komponent.getBeskrivelse();
			dialogInfo1="Jordfeilbryter";
			dialogInfo2=komponent.getKomponentkategori2();
		} else if (isBryter) {
			windowTitle="Konfigurer "+komponent.getBeskrivelse();	
			dialogInfo1="Bryter";
			dialogInfo2=komponent.getKomponentkategori2();
		} else {
			windowTitle=Messages.SuperWizFormFMsg26;
			dialogInfo1="Paaheng";
			dialogInfo2=komponent.getKomponentkategori2();
		}
		setWindowTitle(windowTitle);

		String komponentbeskrivelse1=dialogInfo1;		// Bryter/Jordfeilbryter/Paaheng
		String komponentbeskrivelse2=dialogInfo2;		// Komponentkategori2
		// The page must already exist when addPages runs, which JFace calls later as the dialog is
		// built.
		page1=new Page1(editor, windowTitle, komponentbeskrivelse1, komponentbeskrivelse2, komponent);
		this.komponent=komponent;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	public void addPages() {
		addPage(page1);
	}
	
	/*
	 * Finish-knappen ble trykket
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	@Override
	public boolean performFinish() {
		// The boolean returned by the page decides whether the dialog closes; false keeps it open.
		return page1.settInnMateriell(komponent);
	}

}
