/*
 * Fourth wizard page: the user picks the intake cable material (Cu or Al) and a cross-section
 * range, limited to what the clamp rule list allows for the main breaker chosen earlier. reset,
 * called from the previous page, enables only the materials that have matching rules and clears
 * both choices. Choosing a material fills the combo with matching cross-sections, and choosing a
 * cross-section records it. Two flags track these two choices, and the page completes only when
 * both are set. In the TKN case reset sets Al and 50-95 itself instead.
 */
package no.valvonor.netthandel.inntakwizard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.model.RegelmotorObjektKlemmerListeType;
import no.valvonor.haltrix.model.RegelmotorObjektKlemmerType;
import no.valvonor.netthandel.factory.HaltrixFactory;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ComboViewer;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.wb.swt.ResourceManager;

public class VelgInntakskabelMaterialTypeOgStoerrelse extends WizardPage{
	private static final Logger logger = Logger.getLogger(VelgInntakskabelMaterialTypeOgStoerrelse.class);
	private Combo combo;
	private Button btnCukopper;
	private Button btnAlaluminium;
	private Controller controller;
	/**
	 * Set to true once a material radio button has been chosen.
	 */
	private boolean flaggA = false;
	/**
	 * True only while the model holds an accepted cross-section.
	 */
	private boolean flaggB = false;
	
	/**
	 * Create the wizard.
	 */
	public VelgInntakskabelMaterialTypeOgStoerrelse(Controller controller, String pageName) {
		super(pageName);
		setImageDescriptor(ResourceManager.getPluginImageDescriptor("no.valvonor.netthandel", "icons/Demas64.png"));
		setTitle("Inntak 4/5 - Velg materialtype og dimensjon på kabel");
		this.controller=controller;
	}


	/**
	 * Create contents of the wizard.
	 * @param parent
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);

		setControl(container);
		container.setLayout(new GridLayout(1, false));
		
		Composite composite = new Composite(container, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, 1, 1));
		composite.setLayout(new GridLayout(1, false));
		
		Composite grpMaterialtype = new Composite(composite, SWT.NONE);
		grpMaterialtype.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		grpMaterialtype.setBounds(0, 0, 70, 82);
		grpMaterialtype.setLayout(new GridLayout(1, false));
		
			btnCukopper = new Button(grpMaterialtype, SWT.RADIO);
			btnCukopper.setToolTipText("Kobber");
			btnCukopper.setText("Cu");
			btnCukopper.addSelectionListener(new MyCuSelectionListener());		
			
			btnAlaluminium = new Button(grpMaterialtype, SWT.RADIO);
			btnAlaluminium.setToolTipText("Aluminium");
			btnAlaluminium.setText("Al");
			btnAlaluminium.addSelectionListener(new MyAlSelectionListener());
			
		Composite grpDimmensjon = new Composite(composite, SWT.NONE);
		grpDimmensjon.setLayout(new GridLayout(3, false));
		grpDimmensjon.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		grpDimmensjon.setBounds(0, 0, 70, 82);
		
			Label lblVelgDimmensjon = new Label(grpDimmensjon, SWT.NONE);
			lblVelgDimmensjon.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			lblVelgDimmensjon.setText("Dimensjon");
			
			ComboViewer comboViewer = new ComboViewer(grpDimmensjon, SWT.NONE);
			combo = comboViewer.getCombo();
			GridData gd_combo = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
			gd_combo.widthHint = 40;
			combo.setLayoutData(gd_combo);
			
			Label lblMm = new Label(grpDimmensjon, SWT.NONE);
			lblMm.setText("mm^2");
			// Combo choices are checked against a fixed list of ranges before they reach the
			// model.
			combo.addSelectionListener(new MyComboSelectionListener());
		
		
	}
	
	/**
	 * Collects the cross-sections allowed by clamp rules that match both the chosen breaker's
	 * KomponentID and the chosen material.
	 */
	protected String[] finnMuligeTverrsnitt() throws no.valvonor.haltrix.dao.Datamanager.DatamanagerException{
		List<String> list = new ArrayList<String>();
		// A blank first entry lets the combo show no choice; the material listeners select index 0
		// after refilling it.
		list.add("");
		
		// Hovedbryter som er valgt
		String id = controller.getModel().getHovedbryter().getKomponentID();
		
		// Inntakskabelens materialtype som er satt
		String m = controller.getModel().getMaterialtypeKabel();
		
		RegelmotorObjektKlemmerListeType l = HaltrixFactory.getInstance().getFormEditorInput().getController().getModel().getKomplettKlemmeListe();
		Iterator<RegelmotorObjektKlemmerType> iterator = l.getRegelmotorObjektKlemmer().iterator();
		while(iterator.hasNext()){
			RegelmotorObjektKlemmerType item = iterator.next();
			if (item.getInputVarenummerHovedbryter().compareTo(id)==0){
				// Material is compared case-insensitively, so "AL" in a rule matches "Al".
				if (item.getInputInntakLeder().toUpperCase().compareTo(m.toUpperCase())==0){
					String s1 = item.getInputInntakLederTverrsnitt();
					// Duplicates are skipped, so each range appears once, in first-seen order.
					// Example: rules (Cu, 16-50), (Cu, 16-50), (Al, 50-95) with material Cu give
					// ["", "16-50"].
					if (list.contains(s1)) continue;
					list.add(s1);					
				}
			}
		}
		String[] _list = new String[list.size()];
		list.toArray(_list);
		return _list;
	}
	
	/**
	 * @category WizardPage
	 */
	public IWizardPage getNextPage() {
		IWizardPage wp = super.getNextPage();
		// The cast expects the next page to be VelgKabel. Its reset runs on every forward move, so
		// it sees the current cable choice.
		VelgKabel neste = (VelgKabel)wp;
		neste.setDescription(controller.getModel().getInfo());
		neste.reset();
		return neste;
	}	
	
	/**
	 * Throws when the clamp rules cannot be loaded; VelgHovedbryter.getNextPage catches this and
	 * keeps the user on that page.
	 */
	public void reset() throws no.valvonor.haltrix.dao.Datamanager.DatamanagerException{
		controller.getModel().setMaterialtypeKabel(null);
		controller.getModel().setTverrsnittKabel(null);
		
		// Aktiver/deaktiver valg basert på de muligheter som finnes
		btnCukopper.setEnabled(finnnesKlemmer("Cu"));
		btnAlaluminium.setEnabled(finnnesKlemmer("Al"));
		
		// Fjern valg av materialtype
		btnCukopper.setSelection(false);
		btnAlaluminium.setSelection(false);
		
		// Fjern inntakskabelens tverrsnitt mulighetene som i dette tilfellet ikke har annet valg enn å være null
		combo.setItems(new String[]{""});
		
		// De to flaggene settes til false.
		flaggA = false;
		flaggB = false;

		// Utfra de satte flaggene settes nå sidens tilstand.
		setPageComplete(flaggA&&flaggB);
		
		// Spesialtilfelle for TKN
		// Deaktiver begge valg
		// Skift materialtype til Al
		// Standard tverrsnitt for TKN er 50-95 i Al.
		if (controller.isTKN()){
			btnCukopper.setEnabled(false);
			btnAlaluminium.setEnabled(false);
			combo.setEnabled(false);
			controller.getModel().setMaterialtypeKabel("Al");
			controller.getModel().setTverrsnittKabel("50-95");
			// Completion is forced here because both model values are set directly and the two
			// flags are bypassed.
			setPageComplete(true);
		}
		
	}
	
	
	/**
	 * Uses the same matching as finnMuligeTverrsnitt but stops at the first hit; an empty rule
	 * list gives false.
	 */
	private boolean finnnesKlemmer(String type) throws no.valvonor.haltrix.dao.Datamanager.DatamanagerException{
		
		String id = controller.getModel().getHovedbryter().getKomponentID();
		
		RegelmotorObjektKlemmerListeType l = HaltrixFactory.getInstance().getFormEditorInput().getController().getModel().getKomplettKlemmeListe();
		Iterator<RegelmotorObjektKlemmerType> iterator = l.getRegelmotorObjektKlemmer().iterator();
		while(iterator.hasNext()){
			RegelmotorObjektKlemmerType item = iterator.next();
			if (item.getInputVarenummerHovedbryter().compareTo(id)==0){
				if (item.getInputInntakLeder().toUpperCase().compareTo(type.toUpperCase())==0){
					return true;					
				}
			}
		}
		return false;
	}
	
	/**
	 * Base for the page's listeners: a default selection, such as Enter in the combo, is handled
	 * the same as a normal selection.
	 */
	private abstract class MySelectionListener implements SelectionListener{
		public MySelectionListener() {
			;
		}
		public abstract void widgetSelected(SelectionEvent e);
		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}
	}
	
	private class MyCuSelectionListener extends MySelectionListener{
		public void widgetSelected(SelectionEvent e) {
			// SWT also sends a selection event to the radio button being deselected. This check
			// ignores that event, so only the newly chosen material is applied.
			if (!btnCukopper.getSelection()) return;
			controller.getModel().setMaterialtypeKabel("Cu");
			try{
				combo.setItems(finnMuligeTverrsnitt());
			}catch(no.valvonor.haltrix.dao.Datamanager.DatamanagerException exc){
				logger.error("Systemfeil", exc);
				combo.setItems(new String[]{""});
			}
			// Changing material invalidates any earlier cross-section. The combo returns to the
			// blank entry, the model value is cleared and flaggB drops, so the page stays
			// incomplete until a new range is chosen.
			combo.select(0);
			controller.getModel().setTverrsnittKabel(null);
			flaggB=false;
			flaggA=true;
			setPageComplete(flaggA&&flaggB);
			setDescription(controller.getModel().getInfo());
		}
	}
	
	private class MyAlSelectionListener extends MySelectionListener{
		public void widgetSelected(SelectionEvent e) {
			// Same steps as the Cu listener, with Al as the material.
			if (!btnAlaluminium.getSelection()) return;
			controller.getModel().setMaterialtypeKabel("Al");
			try{
				combo.setItems(finnMuligeTverrsnitt());
			}catch(no.valvonor.haltrix.dao.Datamanager.DatamanagerException exc){
				logger.error("Systemfeil", exc);
				combo.setItems(new String[]{""});
			}
			combo.select(0);
			controller.getModel().setTverrsnittKabel(null);
			flaggB=false;
			flaggA=true;
			setPageComplete(flaggA&&flaggB);
			setDescription(controller.getModel().getInfo());
		}
	}
	
	private class MyComboSelectionListener extends MySelectionListener{
		public void widgetSelected(SelectionEvent e) {
			Combo c = (Combo)e.getSource();
			// With no selected index the typed text is used, so a value entered by hand is checked
			// the same way.
			String s = c.getSelectionIndex() < 0 ? c.getText() : c.getItem(c.getSelectionIndex());
			// Only these range strings are accepted; anything else, including the blank first
			// entry, clears the model value. Example: "50-95" is stored, while "" sets null and
			// leaves the page incomplete.
			String[] items = new String[]{"16-50", "6-35", "16-70", "16-50", "50-95", "95-150", "150-240"};
			boolean b = false;
			for (int i=0; i<items.length; i++){
				if (s.compareTo(items[i])==0){
					controller.getModel().setTverrsnittKabel(items[i]);
					b = true;
				}
				if (b) break;
			}
			if (!b) controller.getModel().setTverrsnittKabel(null);
			// flaggB follows the model rather than the local match, so it is true only when a
			// range was actually stored.
			flaggB = controller.getModel().getTverrsnittKabel()!=null;
			setPageComplete(flaggA&&flaggB);
			setDescription(controller.getModel().getInfo());
		}
	}
}
