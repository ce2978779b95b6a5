/*
 * First intake page: the user chooses the distribution type with two radio buttons, and the choice
 * is written to the shared model only when the wizard asks for the next page. getNextPage compares
 * the choice with the value already in the model and resets the following VelgTypeNettsystem page
 * only when it differs, so going back and forward unchanged keeps later answers.
 */
package no.valvonor.netthandel.inntakwizard;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wb.swt.ResourceManager;

public class VelgTypeInntak extends WizardPage {

   
    private Controller controller;
    
    private Button btnRadioButton_boligskap;
    private Button btnRadioButton_annet;


    /**
     * Create the wizard.
     * 
     * @param controller 
     * @param pageName 
     */
    public VelgTypeInntak(Controller controller, String pageName) {
        super(pageName);    
        setImageDescriptor(ResourceManager.getPluginImageDescriptor(
                "no.valvonor.netthandel", "icons/Demas64.png"));        
        setTitle("Inntak 1/6 - Velg type fordeling ");
        setDescription("");
        this.controller = controller;
    }

    /**
     * Create contents of the wizard.
     * 
     * @param parent
     */
    public void createControl(Composite parent) {

        Composite container = new Composite(parent, SWT.NULL);

        setControl(container);
        container.setLayout(new GridLayout(1, false));

        Composite composite = new Composite(container, SWT.NONE);
        composite.setLayout(new GridLayout(1, false));
        composite
                .setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, 1, 1));

        btnRadioButton_boligskap = new Button(composite, SWT.RADIO);
        btnRadioButton_boligskap.setText("Boligskap");
        btnRadioButton_boligskap.setSelection(true);

        btnRadioButton_annet = new Button(composite, SWT.RADIO);
        btnRadioButton_annet.setText("Tilknytningsskap (TKN)");
        // Created disabled, so on this page only Boligskap can be selected, and it is preselected.
        btnRadioButton_annet.setEnabled(false);
    }
    

    @Override
    public IWizardPage getNextPage() {

        // The cast requires the wizard to place a VelgTypeNettsystem after this page; any other
        // page type throws ClassCastException here.
        IWizardPage wp = super.getNextPage();
        VelgTypeNettsystem w = (VelgTypeNettsystem) wp;

        String cur = controller.getModel().getTypeFordelign();
        
        /*
         * Hvis brukeren endrer valget må neste side nullstilles.
         */
        if (btnRadioButton_boligskap.getSelection()) {
            // On the first pass cur is null, so the model is set and the next page is reset; the
            // same choice on a later pass leaves the next page untouched.
            if (cur == null || cur.compareTo("boligskap") != 0) {
                 controller.getModel().setTypeFordelign("boligskap");
                 w.reset();
            }
        }
        
        if (btnRadioButton_annet.getSelection()) {
            if (cur == null || cur.compareTo("Tilknytningsskap") != 0) {
                controller.getModel().setTypeFordelign("Tilknytningsskap");
                w.reset();
            }
        }

        // The next page's description is refreshed from the model summary on every call, whether
        // or not the choice changed.
        wp.setDescription(controller.getModel().getInfo());
        
        return wp;
    }

    
}
