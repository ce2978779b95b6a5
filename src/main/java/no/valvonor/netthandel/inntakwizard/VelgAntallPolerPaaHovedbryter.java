/*
 * Wizard page for choosing a pole count (2, 3 or 4), a breaker type and a manufacturer. Each radio
 * group has a flag that its listener sets on the first selection, and the page is complete only
 * when both flags are set. getNextPage copies the choices into the shared Model, passes the
 * manufacturer to the super-wizard model as default, writes the Model summary into the next page's
 * description and calls that page's reset. reset enables or disables controls from the
 * distribution and net-system choices already in the Model and clears this page's selections.
 */
package no.valvonor.netthandel.inntakwizard;

import no.valvonor.haltrix.util.ShowErrorDialog;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizard;

import org.apache.log4j.Logger;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.wb.swt.ResourceManager;

/**
 * Velg tal på poler
 * 
 *
 */
public class VelgAntallPolerPaaHovedbryter extends WizardPage {

	private static final Logger logger = Logger.getLogger(VelgAntallPolerPaaHovedbryter.class);

	/**
	 * flaggA records that a pole-count button has fired (listener group 1), and flaggB does the
	 * same for the breaker-type group (group 2). Only reset's non-TKN branch sets them back to
	 * false.
	 */
	private boolean flaggA = false;
	private boolean flaggB = false;
	
	private Controller controller;
	private Button btnRadioButton_2P;
	private Button btnRadioButton_3P;
	private Button btnRadioButton_4P;
	private Group grpTypeBryter;
	private Button btnLastbryter;
	private Button btnOverlastvern;
	private Group grpFabrikat;
	private Combo comboFabrikat;
	
	public VelgAntallPolerPaaHovedbryter(Controller controller, String pageName) {
		super(pageName);
		setImageDescriptor(ResourceManager.getPluginImageDescriptor("no.valvonor.netthandel", "icons/Demas64.png"));
		setTitle("Inntak 2/5 - Velg antall poler, type og fabrikat på hovedbryter");
		setDescription("");
		
		this.controller = controller;
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		container.setLayout(new GridLayout(1, true));

		Composite groupsComposite = new Composite(container,SWT.NONE);
		groupsComposite.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, 1, 1));
		groupsComposite.setLayout(new GridLayout(1, false));
		
		Group grpAntallPoler = new Group(groupsComposite, SWT.NONE);
		grpAntallPoler.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));

		grpAntallPoler.setText("Antall poler");
		grpAntallPoler.setLayout(new GridLayout(1, false));

		btnRadioButton_2P = new Button(grpAntallPoler, SWT.RADIO);
		btnRadioButton_2P.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		btnRadioButton_2P.setSelection(false);
		btnRadioButton_2P.setText("2P");
		// All three pole buttons share group 1, so a selection on any of them marks that group as
		// answered.
		btnRadioButton_2P.addSelectionListener(new MySelectionListener(1));

		btnRadioButton_3P = new Button(grpAntallPoler, SWT.RADIO);
		btnRadioButton_3P.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		btnRadioButton_3P.setSelection(false);
		btnRadioButton_3P.setText("3P");
		btnRadioButton_3P.addSelectionListener(new MySelectionListener(1));

		btnRadioButton_4P = new Button(grpAntallPoler, SWT.RADIO);
		btnRadioButton_4P.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		btnRadioButton_4P.setSelection(false);
		btnRadioButton_4P.setText("4P");
		btnRadioButton_4P.addSelectionListener(new MySelectionListener(1));
		
		grpTypeBryter = new Group(groupsComposite, SWT.NONE);
		grpTypeBryter.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		grpTypeBryter.setText("Type bryter");
		grpTypeBryter.setLayout(new GridLayout(1, false));

		btnLastbryter = new Button(grpTypeBryter, SWT.RADIO);
		btnLastbryter.setText("Lastbryter ");
		btnLastbryter.addSelectionListener(new MySelectionListener(2));

		btnOverlastvern = new Button(grpTypeBryter, SWT.RADIO);
		btnOverlastvern.setText("Overlastvern");
		btnOverlastvern.addSelectionListener(new MySelectionListener(2));

		grpFabrikat = new Group(groupsComposite, SWT.NONE);
		grpFabrikat.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		grpFabrikat.setText("Fabrikat");
		grpFabrikat.setLayout(new GridLayout(1, false));

		comboFabrikat = new Combo(grpFabrikat, SWT.NONE);
		comboFabrikat.add("ABB");
		comboFabrikat.add("Schneider Electric");
		// ABB is preselected. getNextPage maps index 1 to Schneider Electric and every other
		// index, including -1, to ABB.
		comboFabrikat.select(0);
		
		//Denne kan ikke komme videre uten en samtidig seleksjon på begge grupper
		setPageComplete(false);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#getNextPage()
	 */
	@Override
	public IWizardPage getNextPage() {
		// JFace also calls getNextPage from canFlipToNextPage whenever the wizard updates its
		// buttons, such as after setPageComplete on the current page. So the writes below and
		// neste.reset() can run before Next is pressed.
		IWizardPage wp = super.getNextPage();

		// The cast relies on InntaksWizard adding VelgHovedbryter directly after this page; a page
		// of another type makes it throw ClassCastException.
		VelgHovedbryter neste = (VelgHovedbryter)wp; 

		/**
		 * Skrive seleksjonen til modell
		 */
		String cur = controller.getModel().getAntallPoler();

		// The Model is written only when the chosen value differs from the stored one. With no
		// pole button selected, the stored value is left as it was and the state is logged.
		if(btnRadioButton_2P.getSelection()) {
			if(cur == null ||(cur.compareTo("2") != 0)) {
				controller.getModel().setAntallPoler("2");
			}
		}
		else if(btnRadioButton_3P.getSelection()) {
			if(cur == null ||(cur.compareTo("3") != 0)) {
				controller.getModel().setAntallPoler("3");
			}
		}
		else if(btnRadioButton_4P.getSelection()) {
			if(cur == null ||(cur.compareTo("4") != 0)) {
				controller.getModel().setAntallPoler("4");
			}
		}
		else {
			if(logger.isInfoEnabled()) logger.info("getNextPage() - Ukjent state mht antall poler!");
		}

		// Breaker type follows the same pattern as pole count.
		cur = controller.getModel().getTypeHovedbryter();

		if(btnLastbryter.getSelection()) {
			if(cur == null ||(cur.compareTo("Lastbryter") != 0)) {
				controller.getModel().setTypeHovedbryter("Lastbryter");
			}
		}
		else if(btnOverlastvern.getSelection()) {
			if(cur == null ||(cur.compareTo("Overlastvern") != 0)) {
				controller.getModel().setTypeHovedbryter("Overlastvern");
			}
		}
		else {
			if(logger.isInfoEnabled()) logger.info("getNextPage() - Ukjent state mht type bryter!");
		}

		//Fabrikat og default
		int fabrikkId = comboFabrikat.getSelectionIndex();
		String fabrikatBryter = "";
		String fabrikatOverspenningsvern = "";
		String fabrikatKontaktor = "";
		
		switch(fabrikkId) {
			case 0: {
				controller.getModel().setFabrikatBryter("ABB");
				controller.getModel().setFabrikatOverspenningsvern("ABB");
				controller.getModel().setFabrikatKontaktor("ABB");
				break;
			}
			case 1: {
				controller.getModel().setFabrikatBryter("Schneider Electric");
				controller.getModel().setFabrikatOverspenningsvern("Schneider Electric");
				controller.getModel().setFabrikatKontaktor("Schneider Electric");
				break;
			}
			default: {
				controller.getModel().setFabrikatBryter("ABB");
				controller.getModel().setFabrikatOverspenningsvern("ABB");
				controller.getModel().setFabrikatKontaktor("ABB");
				break;
			}
		}
		
		// The getters return the strings just set, so all three manufacturer categories carry the
		// same name.
		fabrikatBryter = controller.getModel().getFabrikatBryter();
		fabrikatOverspenningsvern = controller.getModel().getFabrikatOverspenningsvern();
		fabrikatKontaktor = controller.getModel().getFabrikatKontaktor();
		
		//Sette defaultfabrikat i superwizard-modellen
		GUIDTOSuperWizard model = HaltrixFactory.getInstance().getFormEditorInput().getController().getModel(); 
		try {
			model.setDefaultFabrikat(fabrikatBryter, fabrikatOverspenningsvern, fabrikatKontaktor);
		} catch (Exception e1) {
			logger.error("getNextPage()",e1);
			new ShowErrorDialog(e1.getMessage()).doIt();
		}
		
		//Info duppler ned
		neste.setDescription(controller.getModel().getInfo());
		
		// reset runs after the Model and description are updated, so the next page sees the values
		// written above.
		neste.reset();
		
		return neste;
	}
	
	public void reset() {

		// In TKN mode every input is disabled and the page is complete at once, since
		// Controller.canFinish then needs no pole count. The Model values and button selections
		// stay as they were.
		if(controller.isTKN() == true){
			btnRadioButton_2P.setEnabled(false);
			btnRadioButton_3P.setEnabled(false);
			btnRadioButton_4P.setEnabled(false);
			btnLastbryter.setEnabled(false);
			btnOverlastvern.setEnabled(false);
			comboFabrikat.setEnabled(false);
			setPageComplete(true);
		}
		else{
			btnRadioButton_2P.setEnabled(true);
			btnRadioButton_3P.setEnabled(true);
			btnRadioButton_4P.setEnabled(true);
			
			// "230V IT" disables 4P, any other value disables 3P, and null leaves all three
			// enabled. For "400V TN-S", only 2P and 4P can be picked.
			String typeNettsystem = controller.getModel().getTypeNettsystem();
			if(typeNettsystem != null) {
				if(typeNettsystem.compareTo("230V IT") == 0) {
					btnRadioButton_4P.setEnabled(false);
				}
				else {
					btnRadioButton_3P.setEnabled(false);
				}
			}
			
			btnLastbryter.setEnabled(true);
			btnOverlastvern.setEnabled(true);
			comboFabrikat.setEnabled(true);
			
			// Model values, button selections and both flags are cleared together, so the page
			// stays incomplete until a button in each group is chosen again.
			controller.getModel().setAntallPoler(null);
			btnRadioButton_2P.setSelection(false);
			btnRadioButton_3P.setSelection(false);
			btnRadioButton_4P.setSelection(false);
			
			controller.getModel().setTypeHovedbryter(null);
			
			btnLastbryter.setSelection(false);
			btnOverlastvern.setSelection(false);
			
			flaggA = false;
			flaggB = false;
			setPageComplete(flaggA && flaggB);
		}
	}

	
	private class MySelectionListener implements SelectionListener {

		int group = 0;
		
		public MySelectionListener(int group ) {
			this.group = group;
		}
		
		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}

		/**
		 * Flags only move from false to true here. Deselecting a radio button, which SWT also
		 * reports as a selection event, never makes the page incomplete again.
		 */
		public void widgetSelected(SelectionEvent e) {
			if(flaggA == false ) {
				if(group == 1) {
					flaggA = true;
				}
			}
			
			if(flaggB == false ) {
				if(group == 2) {
					flaggB = true;
				}
			}

			setPageComplete(flaggA && flaggB);
		}
	}
}
