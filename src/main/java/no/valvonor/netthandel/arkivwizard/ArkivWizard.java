/*
 * A one-page wizard whose finish hands the element selected on Page1 to ArkivController. The
 * element is copied when Page1's copy flag is set and loaded directly otherwise.
 */
package no.valvonor.netthandel.arkivwizard;

import no.valvonor.haltrix.model.ArkivElementType;
import no.valvonor.netthandel.Messages;

import org.eclipse.jface.wizard.Wizard;

public class ArkivWizard extends Wizard {

	private Page1 page1 = null;
	
	public ArkivWizard() {
		setWindowTitle(Messages.Application_name + " "+ Messages.Application_version);
		page1 = new Page1();
	}
	
	
	@Override
    public void addPages() {
        addPage(page1);            
    }

	@Override
    public boolean performFinish() {
		
		ArkivElementType e = page1.getValgtElement();
		if (e != null) {
			if (page1.getKopierFlagg()) {
				new ArkivController().kopierArkivElement(e);
			} else {
				new ArkivController().setArkivElement(e);
			}
		}
		// Returns true even with no selection, so finishing always closes the wizard.
		return true;
    }
}
