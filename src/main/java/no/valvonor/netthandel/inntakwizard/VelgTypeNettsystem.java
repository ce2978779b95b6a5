/*
 * Second intake page: four radio buttons pick the network system. The choice is copied into the
 * shared model when the wizard asks for the next page. Any button selection marks the page
 * complete. getNextPage stores the selected system and resets the following
 * VelgAntallPolerPaaHovedbryter page only when the value differs from the model's. reset clears
 * the model value and the buttons, enables 230V TT only for TKN, and passes the reset on to that
 * next page, so a change on the previous page also clears choices further on.
 */
package no.valvonor.netthandel.inntakwizard;

import org.apache.log4j.Logger;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wb.swt.ResourceManager;

public class VelgTypeNettsystem extends WizardPage {

    private static final Logger logger = Logger.getLogger(VelgTypeNettsystem.class);
  
    public Button btnRadioButton_230IT;
    public Button btnRadioButton_230TT;
    public Button btnRadioButton_400TN_S;
    public Button btnRadioButton_400TN_C_S;

    public Controller controller;
    
    /**
     * One instance per button; any selection event, default or normal, only marks the page
     * complete, and the chosen value is read later in getNextPage.
     */
    private class MySelectionListener implements SelectionListener {
        @Override
        public void widgetDefaultSelected(SelectionEvent e) {
            widgetSelected(e);
        }

        @Override
        public void widgetSelected(SelectionEvent e) {
            VelgTypeNettsystem.this.setPageComplete(true);
        }
    }

    /**
     * Create the wizard.
     * 
     * @param controller 
     * @param pageName 
     */
    public VelgTypeNettsystem(Controller controller, String pageName) {
        super(pageName);
        setImageDescriptor(ResourceManager.getPluginImageDescriptor(
                "no.valvonor.netthandel", "icons/Demas64.png"));
        setTitle("Inntak 2/6 - Velg nettsystem");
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
        composite
                .setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, 1, 1));
        composite.setLayout(new GridLayout(1, false));

        btnRadioButton_230IT = new Button(composite, SWT.RADIO);
        btnRadioButton_230IT.setSelection(false);
        btnRadioButton_230IT.setText("230V IT");
        btnRadioButton_230IT.addSelectionListener(new MySelectionListener());

        btnRadioButton_230TT = new Button(composite, SWT.RADIO);
        btnRadioButton_230TT.setSelection(false);
        btnRadioButton_230TT.setText("230V TT");
        btnRadioButton_230TT.addSelectionListener(new MySelectionListener());

        btnRadioButton_400TN_S = new Button(composite, SWT.RADIO);
        btnRadioButton_400TN_S.setSelection(false);
        btnRadioButton_400TN_S.setText("400V TN-S");
        btnRadioButton_400TN_S.addSelectionListener(new MySelectionListener());
        btnRadioButton_400TN_C_S = new Button(composite, SWT.RADIO);
        
        btnRadioButton_400TN_C_S.setSelection(false);
        btnRadioButton_400TN_C_S.setText("400V TN-C-S");
        btnRadioButton_400TN_C_S.addSelectionListener(new MySelectionListener());
        
        // No button is preselected, so the page starts incomplete and Next stays disabled until a
        // button fires MySelectionListener.
        setPageComplete(false);
    }    

    
    @Override
    public IWizardPage getNextPage() {
        IWizardPage wp = super.getNextPage();
        
        // Requires a VelgAntallPolerPaaHovedbryter to follow this page, otherwise the cast throws
        // ClassCastException.
        VelgAntallPolerPaaHovedbryter neste = (VelgAntallPolerPaaHovedbryter) wp;

        String cur = controller.getModel().getTypeNettsystem();

        // Radio buttons in one composite are mutually exclusive, so at most one branch matches;
        // with none selected the model is left unchanged and only an info message is logged.
        if (btnRadioButton_230IT.getSelection()) {

            if (cur == null || cur.compareTo("230V IT") != 0) {
                controller.getModel().setTypeNettsystem("230V IT"); 
                neste.reset();
            }
        }

        else if (btnRadioButton_230TT.getSelection()) {

            if (cur == null || cur.compareTo("230V TT") != 0) {
                controller.getModel().setTypeNettsystem("230V TT");
                neste.reset();
            }
        }

        else if (btnRadioButton_400TN_S.getSelection()) {

            if (cur == null || cur.compareTo("400V TN-S") != 0) {
                controller.getModel().setTypeNettsystem("400V TN-S");
                neste.reset();
            }
        }

        else if (btnRadioButton_400TN_C_S.getSelection()) {

            if (cur == null || cur.compareTo("400V TN-C-S") != 0) {
                controller.getModel().setTypeNettsystem("400V TN-C-S");
                neste.reset();
            }
        }
        else {
            if (logger.isInfoEnabled()){
                logger.info("getNextPage() - Ukjent state!");
            }
        }
        // Refreshed on every call, even when the selection did not change.
        neste.setDescription(controller.getModel().getInfo());

        return wp;
    }
 
    
    
    /*
     * Totalt reset inkludert alle sidene under denne.
     */
    public void reset() {
        controller.getModel().setTypeNettsystem(null);
        btnRadioButton_230IT.setSelection(false);
        btnRadioButton_230TT.setSelection(false);
        btnRadioButton_400TN_S.setSelection(false);
        btnRadioButton_400TN_C_S.setSelection(false);
        // Only 230V TT changes its enabled state: on for TKN intakes, off otherwise. The other
        // three buttons keep their state.
        btnRadioButton_230TT.setEnabled(controller.isTKN());
        setPageComplete(false);
        // super.getNextPage reaches the following page directly, skipping this class's
        // getNextPage, which would write the model and trigger another reset.
        VelgAntallPolerPaaHovedbryter tmp = (VelgAntallPolerPaaHovedbryter) super.getNextPage();
        tmp.reset();        
    }
}
