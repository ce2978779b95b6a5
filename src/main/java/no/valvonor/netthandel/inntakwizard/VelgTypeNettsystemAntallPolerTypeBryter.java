/*
 * Lays out network system, pole count and switch type as three groups of radio buttons side by
 * side in a three-column grid. The buttons are local to createControl and have no listeners, so no
 * choice made on this page reaches the controller or the model. The page starts incomplete, and
 * nothing in this class marks it complete. As an IGUIDTOObserver it accepts setSelection and
 * update calls and does nothing with them.
 */
package no.valvonor.netthandel.inntakwizard;

import no.valvonor.netthandel.superwizard.model.GUIDTO;
import no.valvonor.netthandel.superwizard.model.IGUIDTOObserver;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.wb.swt.ResourceManager;

public class VelgTypeNettsystemAntallPolerTypeBryter extends WizardPage implements IGUIDTOObserver {

    private Controller controller;
    private Composite composite;

    private Group grpNettsystem;
    
    public VelgTypeNettsystemAntallPolerTypeBryter(Controller controller, String pageName) {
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

        composite = new Composite(container, SWT.NONE);
        composite.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, 1, 1));
   
        // Three columns place the three groups in a single row, left to right.
        composite.setLayout(new GridLayout(3, false));
                
                grpNettsystem = new Group(composite, SWT.NONE);
                grpNettsystem.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false, 1, 1));
                grpNettsystem.setText("Nettsystem");
                grpNettsystem.setLayout(new GridLayout(1, false));
                
                // SWT groups radio buttons by their parent, so each Group allows one choice
                // independently of the other two groups.
                Button btnit = new Button(grpNettsystem, SWT.RADIO);
                btnit.setText("230IT");
                
                Button btntn = new Button(grpNettsystem, SWT.RADIO);
                btntn.setText("400TN-S");
                
                Button btntncs = new Button(grpNettsystem, SWT.RADIO);
                btntncs.setText("400TN-C-S");
                
                Group grpAntallPoler = new Group(composite, SWT.NONE);
                // The parent's GridLayout sets this group's bounds when it lays out, so this size
                // is replaced then. With no layout data, the group gets default grid placement.
                grpAntallPoler.setSize(79, 96);
                grpAntallPoler.setText("Antall poler");
                grpAntallPoler.setLayout(new GridLayout(1, false));
                
                Button btnRadioButton = new Button(grpAntallPoler, SWT.RADIO);
                btnRadioButton.setText("2P");
                
                Button btnRadioButton_1 = new Button(grpAntallPoler, SWT.RADIO);
                btnRadioButton_1.setText("3P");
                
                Button btnp = new Button(grpAntallPoler, SWT.RADIO);
                btnp.setText("4P");
                
                Group grpTypeBryter = new Group(composite, SWT.NONE);
                grpTypeBryter.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false, 1, 1));
                grpTypeBryter.setSize(103, 187);
                grpTypeBryter.setText("Type bryter");
                grpTypeBryter.setLayout(new GridLayout(1, false));
                
                Button btnRadioButton_2 = new Button(grpTypeBryter, SWT.RADIO);
                btnRadioButton_2.setText("Lastbryter");
                
                Button btnRadioButton_3 = new Button(grpTypeBryter, SWT.RADIO);
                btnRadioButton_3.setText("Overlastvern");
                
                setPageComplete(false);
    }

    @Override
    public void setSelection(GUIDTO obj) {
        
    }

    @Override
    public void update(GUIDTO obj, String property, Object newValue,
            Object oldValue) {
        
    }


}
