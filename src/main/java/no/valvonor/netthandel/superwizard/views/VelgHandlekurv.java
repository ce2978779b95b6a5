/*
 * Builds an Eclipse Forms editor page for placing an order from a shopping cart. It holds
 * read-only invoice address fields, editable delivery address, comment, quantity and reference
 * fields, a radio pair choosing component pack or prebuilt, and buttons to compute the price, send
 * the order and, without an ES session, save it. Text edits travel from each field's
 * DERPTextListener into the GUIDTOSuperWizard model fetched through the editor input's controller,
 * while model values come back through update, keyed by property names such as "PRIS" or "ANTALL".
 * createFormContent must create every widget before refreshView_initial pushes the model's values
 * out, since update skips fields that are still null. Whether ESController reports a session id
 * decides which fields are enabled, the send button's text and, on FORDELING changes, whether the
 * component pack choice is allowed.
 */
package no.valvonor.netthandel.superwizard.views;

import com.swtdesigner.ResourceManager;
import com.swtdesigner.SWTResourceManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import no.valvonor.haltrix.model.FordelingType;
import no.valvonor.haltrix.util.DERPTextListener;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.model.GUIDTO;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizard;
import no.valvonor.netthandel.superwizard.model.IGUIDTOObserver;
import no.elektroskandia.ESController;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * Skjemaside for handlekurven: faktura- og leveringsadresse, antall, pris og bestilling.
 *
 */
public class VelgHandlekurv extends FormPage implements IGUIDTOObserver {
	private static final Logger logger = Logger.getLogger(VelgHandlekurv.class);
	private Composite composite;
	private Text text_vareadr_firmanavn;
	private Text text_vareadr_adr1;
	private Text text_vareadr_adr2;
	private Text text_vareadr_postnr_sted;
	private Text text_fakturaadr_firmanavn;
	private Text text_fakturaadr_adr1;
	private Text text_fakturaadr_adr2;
	/**
	 * Shows the invoice postal code and place; update fills it on FAKTURAPOSTNR_STED.
	 */
	private Text txtTest_1;
	/**
	 * Shows who placed the order; update fills it on FAKTURA_BESTILTAV.
	 */
	private Text txtTest;
	private Label lblOrdresumEksklmvaEkskl;
	private Button btnSendBestilling;
	private Composite group_1;
	private Text text_antall;
	/**
	 * Invoice reference, editable only without an ES session; its listener writes the model's
	 * faktura_ref and update refreshes it on FAKTURA_REF.
	 */
	private Text text_referanse; 
	/**
	 * Read-only display of the model's id, filled on ID.
	 */
	private Text text_aktivtskap_id; 
	private Button btnKomponentpakke;
	private Button btnFerdigbygget;
	/**
	 * Price line built by joining prisdel1, prisdel2 and prisdel3; each ANTALL, PRIS or
	 * KOMPONENTPAKKE update rebuilds the whole text.
	 */
	private Label lblPris;
	/**
	 * Holds the price button and labels; it is repacked after each price line change so the
	 * label's width follows its new text.
	 */
	private Composite composite_prisinfo;
	private Button btnBeregnPris;

	public VelgHandlekurv(String id, String title) {
		super(id, title);
	}

	public VelgHandlekurv(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	/**
	 * Called by the forms framework to build the page. The widget tree is built top to bottom
	 * inside a scrolled composite, and listeners are attached as each control is made. The model
	 * is then pushed out through refreshView_initial, and only after that does the ES session
	 * check set the editable fields' enabled state.
	 */
	@Override
	protected void createFormContent(IManagedForm managedForm) {
		// Er Elektroskandia?
		Boolean isElektroskandia = false;
		// Any exception from ESController is logged and leaves the flag false, so the page falls
		// back to the editable layout with the save button.
		try {
			isElektroskandia = ESController.getInstance().getSessionIdElektroskandia() != null;
		} catch (Exception exc) {
			logger.error(exc);
		}

		// Final so the anonymous listeners can capture it; each of them looks up
		// ei.getController().getModel() when it fires, not when it is created.
		final FormEditorInput ei = (FormEditorInput) getEditorInput();

		FormToolkit toolkit = managedForm.getToolkit();

		ScrolledForm form = managedForm.getForm();
		form.setText(Messages.SuperWizFormHMsg1);
		Composite body = form.getBody();
		toolkit.decorateFormHeading(form.getForm());
		toolkit.paintBordersFor(body);

		// FillLayout lets the single ScrolledComposite take the whole form body.
		managedForm.getForm().getBody().setLayout(new FillLayout(SWT.HORIZONTAL));

		ScrolledComposite s = new ScrolledComposite(managedForm.getForm().getBody(), SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		// These minimums are replaced by the setMinSize call at the end, which uses the content's
		// computed size instead.
		s.setMinWidth(800);
		s.setMinHeight(500);
		managedForm.getToolkit().adapt(s);
		managedForm.getToolkit().paintBordersFor(s);
		s.setExpandHorizontal(true);
		s.setExpandVertical(true);

		composite = new Composite(s, SWT.NONE);
		managedForm.getToolkit().adapt(composite);
		managedForm.getToolkit().paintBordersFor(composite);
		composite.setLayout(new GridLayout(1, false));
		
		Group grpHandlekurv = new Group(composite, SWT.NONE);
		grpHandlekurv.setForeground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_BORDER));
		grpHandlekurv.setLayout(new GridLayout(2, false));
		grpHandlekurv.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		grpHandlekurv.setText(Messages.SuperWizFormHMsg2);
		managedForm.getToolkit().adapt(grpHandlekurv);
		managedForm.getToolkit().paintBordersFor(grpHandlekurv);

		// Spans both columns of grpHandlekurv so the icon sits centered above the invoice and
		// delivery groups, which then share the next row side by side.
		Composite composite_1 = new Composite(grpHandlekurv, SWT.NONE);
		composite_1.setLayout(new GridLayout(1, false));
		composite_1.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 2, 1));
		managedForm.getToolkit().adapt(composite_1);
		managedForm.getToolkit().paintBordersFor(composite_1);

		Label label = new Label(composite_1, SWT.NONE);
		label.setImage(ResourceManager.getPluginImage("no.valvonor.netthandel", "icons/Box-Package.png"));
		managedForm.getToolkit().adapt(label, true, true);

		Group grpFakturaadresse = new Group(grpHandlekurv, SWT.NONE);
		grpFakturaadresse.setText(Messages.SuperWizFormHMsg3);
		grpFakturaadresse.setLayout(new GridLayout(2, false));
		GridData gd_grpFakturaadresse = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_grpFakturaadresse.heightHint = 167;
		grpFakturaadresse.setLayoutData(gd_grpFakturaadresse);
		managedForm.getToolkit().adapt(grpFakturaadresse);
		managedForm.getToolkit().paintBordersFor(grpFakturaadresse);

		Label label_3 = new Label(grpFakturaadresse, SWT.NONE);
		label_3.setText(Messages.SuperWizFormHMsg4);
		managedForm.getToolkit().adapt(label_3, true, true);

		// Invoice fields are read-only and disabled, and no listener writes them back, so they
		// change only when update receives the matching FAKTURA property.
		text_fakturaadr_firmanavn = new Text(grpFakturaadresse, SWT.BORDER | SWT.READ_ONLY);
		text_fakturaadr_firmanavn.setEnabled(false);
		GridData gd_text_fakturaadr_firmanavn = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_text_fakturaadr_firmanavn.widthHint = 250;
		text_fakturaadr_firmanavn.setLayoutData(gd_text_fakturaadr_firmanavn);
		managedForm.getToolkit().adapt(text_fakturaadr_firmanavn, true, true);

		Label label_8 = new Label(grpFakturaadresse, SWT.NONE);
		label_8.setText(Messages.SuperWizFormHMsg5);
		managedForm.getToolkit().adapt(label_8, true, true);

		text_fakturaadr_adr1 = new Text(grpFakturaadresse, SWT.BORDER | SWT.READ_ONLY);
		text_fakturaadr_adr1.setEnabled(false);
		GridData gd_text_fakturaadr_adr1 = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_text_fakturaadr_adr1.widthHint = 250;
		text_fakturaadr_adr1.setLayoutData(gd_text_fakturaadr_adr1);
		managedForm.getToolkit().adapt(text_fakturaadr_adr1, true, true);

		Label label_9 = new Label(grpFakturaadresse, SWT.NONE);
		label_9.setText(Messages.SuperWizFormHMsg6);
		managedForm.getToolkit().adapt(label_9, true, true);

		text_fakturaadr_adr2 = new Text(grpFakturaadresse, SWT.BORDER | SWT.READ_ONLY);
		text_fakturaadr_adr2.setEnabled(false);
		GridData gd_text_fakturaadr_adr2 = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_text_fakturaadr_adr2.widthHint = 250;
		text_fakturaadr_adr2.setLayoutData(gd_text_fakturaadr_adr2);
		managedForm.getToolkit().adapt(text_fakturaadr_adr2, true, true);

		Label label_foo1 = new Label(grpFakturaadresse, SWT.NONE);
		label_foo1.setText(Messages.SuperWizFormHMsg7);
		managedForm.getToolkit().adapt(label_foo1, true, true);

		txtTest_1 = new Text(grpFakturaadresse, SWT.BORDER | SWT.READ_ONLY);
		txtTest_1.setEnabled(false);
		txtTest_1.setText("");
		GridData gd_text_fakturaadr_adr3 = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_text_fakturaadr_adr3.widthHint = 250;
		txtTest_1.setLayoutData(gd_text_fakturaadr_adr3);
		managedForm.getToolkit().adapt(txtTest_1, true, true);

		// This label and the unnamed one below fill both cells of a grid row, leaving an empty row
		// before the next label and field.
		Label label_foo = new Label(grpFakturaadresse, SWT.NONE);
		managedForm.getToolkit().adapt(label_foo, true, true);

		new Label(grpFakturaadresse, SWT.NONE);
		
		Label lblBestiltAv = new Label(grpFakturaadresse, SWT.NONE);
		managedForm.getToolkit().adapt(lblBestiltAv, true, true);
		lblBestiltAv.setText(Messages.SuperWizFormHMsg8);

		txtTest = new Text(grpFakturaadresse, SWT.BORDER | SWT.READ_ONLY);
		txtTest.setText("");
		txtTest.setEnabled(false);
		txtTest.setEditable(false);
		GridData gd_text_fakturaadr_adr8 = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_text_fakturaadr_adr8.widthHint = 250;
		txtTest.setLayoutData(gd_text_fakturaadr_adr8);
		managedForm.getToolkit().adapt(txtTest, true, true);

		Group grpLeveringsadresse = new Group(grpHandlekurv, SWT.NONE);
		grpLeveringsadresse.setText(Messages.SuperWizFormHMsg9);
		grpLeveringsadresse.setLayout(new GridLayout(2, false));
		grpLeveringsadresse.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		managedForm.getToolkit().adapt(grpLeveringsadresse);
		managedForm.getToolkit().paintBordersFor(grpLeveringsadresse);

		Label label_1 = new Label(grpLeveringsadresse, SWT.NONE);
		managedForm.getToolkit().adapt(label_1, true, true);
		label_1.setText(Messages.SuperWizFormHMsg10);

		text_vareadr_firmanavn = new Text(grpLeveringsadresse, SWT.BORDER);
		GridData gd_text_vareadr_firmanavn = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_text_vareadr_firmanavn.widthHint = 250;
		text_vareadr_firmanavn.setLayoutData(gd_text_vareadr_firmanavn);
		managedForm.getToolkit().adapt(text_vareadr_firmanavn, true, true);
		// The three overrides give DERPTextListener a way to read the model's current value, write
		// a new one, and accept or reject the typed text; when each is called is up to that class.
		// This one is bound to the model's delivery company name.
		text_vareadr_firmanavn.addFocusListener(new DERPTextListener() {
			@Override
			public String getOpprinneligVerdi() {
				return ei.getController().getModel().getVarefirmanavn();
			}

			@Override
			public void setNyVerdi(String verdi) {
				ei.getController().getModel().setVarefirmanavn(verdi);

			}

			@Override
			public boolean validValue(String verdi) {
				// Any text of one or more characters passes, including only spaces; the empty
				// string is rejected.
				if (verdi.length()>0) { 
					return true;
				}
				return false;
			}

		});
		

		Label label_2 = new Label(grpLeveringsadresse, SWT.NONE);
		managedForm.getToolkit().adapt(label_2, true, true);
		label_2.setText(Messages.SuperWizFormHMsg11);

		text_vareadr_adr1 = new Text(grpLeveringsadresse, SWT.BORDER);
		GridData gd_text_vareadr_adr1 = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_text_vareadr_adr1.widthHint = 250;
		text_vareadr_adr1.setLayoutData(gd_text_vareadr_adr1);
		managedForm.getToolkit().adapt(text_vareadr_adr1, true, true);
		text_vareadr_adr1.addFocusListener(new DERPTextListener() {
			@Override
			public String getOpprinneligVerdi() {
				return ei.getController().getModel().getVareadrlinje1();
			}

			@Override
			public void setNyVerdi(String verdi) {
				ei.getController().getModel().setVareadrlinje1(verdi);

			}

			@Override
			public boolean validValue(String verdi) {
				if (verdi.length()>0) { 
					return true;
				}
				return false;
			}

		});

		Label label_4 = new Label(grpLeveringsadresse, SWT.NONE);
		managedForm.getToolkit().adapt(label_4, true, true);
		label_4.setText(Messages.SuperWizFormHMsg12);

		text_vareadr_adr2 = new Text(grpLeveringsadresse, SWT.BORDER);
		GridData gd_text_vareadr_adr2 = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_text_vareadr_adr2.widthHint = 250;
		text_vareadr_adr2.setLayoutData(gd_text_vareadr_adr2);
		managedForm.getToolkit().adapt(text_vareadr_adr2, true, true);
		text_vareadr_adr2.addFocusListener(new DERPTextListener() {
			@Override
			public String getOpprinneligVerdi() {
				return ei.getController().getModel().getVareadrlinje2();
			}

			@Override
			public void setNyVerdi(String verdi) {
				ei.getController().getModel().setVareadrlinje2(verdi);

			}

			@Override
			public boolean validValue(String verdi) {
				if (verdi.length()>0) { 
					return true;
				}
				return false;
			}

		});

		Label label_5 = new Label(grpLeveringsadresse, SWT.NONE);
		managedForm.getToolkit().adapt(label_5, true, true);
		label_5.setText(Messages.SuperWizFormHMsg13);

		text_vareadr_postnr_sted = new Text(grpLeveringsadresse, SWT.BORDER);
		GridData gd_text_vareadr_postnr_sted = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_text_vareadr_postnr_sted.widthHint = 250;
		text_vareadr_postnr_sted.setLayoutData(gd_text_vareadr_postnr_sted);
		managedForm.getToolkit().adapt(text_vareadr_postnr_sted, true, true);
		// Same hooks for the delivery postal code and place, again rejecting empty text.
		text_vareadr_postnr_sted.addFocusListener(new DERPTextListener() {
			@Override
			public String getOpprinneligVerdi() {
				return ei.getController().getModel().getVareadrpostnr_sted();
			}

			@Override
			public void setNyVerdi(String verdi) {
				ei.getController().getModel().setVareadrpostnr_sted(verdi);

			}

			@Override
			public boolean validValue(String verdi) {
				if (verdi.length()>0) { 
					return true;
				}
				return false;
			}

		});

		Group grpBestillingsnr = new Group(grpHandlekurv, SWT.NONE);
		// Four-column grid. The first row holds blanks and the comment header in column 4. The
		// next three rows put a label, a field and a spacer in columns 1 to 3 while the comment
		// field spans column 4. The radio pair with two blanks follows, and then the price row
		// spans all four columns.
		grpBestillingsnr.setLayout(new GridLayout(4, false));
		GridData gd_grpBestillingsnr = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		gd_grpBestillingsnr.widthHint = 568;
		grpBestillingsnr.setLayoutData(gd_grpBestillingsnr);
		managedForm.getToolkit().adapt(grpBestillingsnr);
		managedForm.getToolkit().paintBordersFor(grpBestillingsnr);

		// label_7 and the two unnamed labels are blanks that push the comment header into the
		// fourth column.
		Label label_7 = new Label(grpBestillingsnr, SWT.NONE);
		managedForm.getToolkit().adapt(label_7, true, true);
		
		new Label(grpBestillingsnr, SWT.NONE);
		new Label(grpBestillingsnr, SWT.NONE);
		
		Label lblNewLabel_1 = new Label(grpBestillingsnr, SWT.NONE);
		managedForm.getToolkit().adapt(lblNewLabel_1, true, true);
		lblNewLabel_1.setText("Kommentarfelt");

		Label label_6 = new Label(grpBestillingsnr, SWT.NONE);
		managedForm.getToolkit().adapt(label_6, true, true);
		label_6.setText(Messages.SuperWizFormHMsg14);

		text_aktivtskap_id = new Text(grpBestillingsnr, SWT.BORDER | SWT.READ_ONLY);
		text_aktivtskap_id.setEnabled(false);
		// The placeholder spaces stay until an ID update with a non-null value replaces them.
		text_aktivtskap_id.setText("                     "); 
		text_aktivtskap_id.setToolTipText("");
		GridData gd_text_aktivtskap_id = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_text_aktivtskap_id.widthHint = 250;
		text_aktivtskap_id.setLayoutData(gd_text_aktivtskap_id);
		managedForm.getToolkit().adapt(text_aktivtskap_id, true, true);
		
		// Narrow spacer in column 3 between the id field and the comment field.
		Label lblNewLabel = new Label(grpBestillingsnr, SWT.NONE);
		GridData gd_lblNewLabel = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		gd_lblNewLabel.widthHint = 52;
		lblNewLabel.setLayoutData(gd_lblNewLabel);
		managedForm.getToolkit().adapt(lblNewLabel, true, true);
		
		// Multi-line comment field in column 4, spanning three rows beside the id, quantity and
		// reference rows.
		text_kommentarfelt = new Text(grpBestillingsnr, SWT.BORDER|SWT.MULTI|SWT.WRAP|SWT.V_SCROLL);
		GridData gd_text_kommentarfelt = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 3);
		gd_text_kommentarfelt.widthHint = 390;
		text_kommentarfelt.setLayoutData(gd_text_kommentarfelt);
		managedForm.getToolkit().adapt(text_kommentarfelt, true, true);
		text_kommentarfelt.addFocusListener(new DERPTextListener() {
			@Override
			public String getOpprinneligVerdi() {
					return ei.getController().getModel().getByggekommentar();
			}
			
			@Override
			public void setNyVerdi(String verdi) {
				ei.getController().getModel().setByggekommentar(verdi);
			}
			@Override
			public boolean validValue(String verdi) {
				// Accepts 0 to 999 characters, so unlike the address fields an empty comment is
				// allowed; 1000 or more is rejected.
				if (verdi.length() < 1000)
					return true;
				return false;
			}
		});

		Label label_12 = new Label(grpBestillingsnr, SWT.NONE);
		managedForm.getToolkit().adapt(label_12, true, true);
		label_12.setText(Messages.SuperWizFormHMsg15);

		// Quantity field; no layout data is set, so it takes the GridLayout defaults.
		text_antall = new Text(grpBestillingsnr, SWT.BORDER);
		text_antall.setEnabled(!isElektroskandia);
		text_antall.addFocusListener(new DERPTextListener() {
			@Override
			public String getOpprinneligVerdi() {
					return ei.getController().getModel().getAntall().toString();
			}
			
			@Override
			public void setNyVerdi(String verdi) {
				// parseInt throws NumberFormatException on text that does not parse; validValue
				// below accepts exactly the texts that parse to 1 or more.
				ei.getController().getModel().setAntall(Integer.parseInt(verdi));
			}
			@Override
			public boolean validValue(String verdi) {
				// Example: "3" passes. "0" and "-2" reach the thrown Exception and fail. "abc", "
				// 3" (parseInt does not trim) and "3000000000" (above the int range) fail with
				// NumberFormatException. All of these end in the catch returning false.
				try {
					int i = Integer.parseInt(verdi);
					if (i<1) throw new Exception();
					return true;
				}
				catch (Exception e){
					return false;
				}
			}
		});
		managedForm.getToolkit().adapt(text_antall, true, true);

		// Blank in column 3; column 4 is taken by the comment field spanning rows.
		new Label(grpBestillingsnr, SWT.NONE);
		
		Label label_10 = new Label(grpBestillingsnr, SWT.NONE);
		managedForm.getToolkit().adapt(label_10, true, true);
		label_10.setText(Messages.SuperWizFormHMsg16);

		text_referanse = new Text(grpBestillingsnr, SWT.BORDER);
		GridData gd_text_referanse = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_text_referanse.widthHint = 250;
		
		text_referanse.setLayoutData(gd_text_referanse);
		text_referanse.addFocusListener(new DERPTextListener() {
			@Override
			public String getOpprinneligVerdi() {
					return ei.getController().getModel().getFaktura_ref();
			}
			
			@Override
			public void setNyVerdi(String verdi) {
				ei.getController().getModel().setFaktura_ref(verdi);
			}
			@Override
			public boolean validValue(String verdi) {
				if (verdi.length()>0) { 
					return true;
				}
				return false;
			}
		});
		managedForm.getToolkit().adapt(text_referanse, true, true);

		new Label(grpBestillingsnr, SWT.NONE);

		
		Composite composite_11 = new Composite(grpBestillingsnr, SWT.NONE);
		composite_11.setLayout(new GridLayout(1, false));
		composite_11.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 2, 1));
		managedForm.getToolkit().adapt(composite_11);
		managedForm.getToolkit().paintBordersFor(composite_11);
		
		Composite composite_2 = new Composite(composite_11, SWT.NONE);
		managedForm.getToolkit().adapt(composite_2);
		managedForm.getToolkit().paintBordersFor(composite_2);
		composite_2.setLayout(new GridLayout(1, false));
		// Starts disabled; in the shown code only update's FORDELING branch enables it, and only
		// with an ES session whose isLoessalgEnable allows the given FordelingType.
		btnKomponentpakke = new Button(composite_2, SWT.RADIO);
		managedForm.getToolkit().adapt(btnKomponentpakke, true, true);
		btnKomponentpakke.setText(Messages.SuperWizFormHMsg17);
		btnKomponentpakke.setEnabled(false);
		btnKomponentpakke.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Default selection is treated like a normal click.
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				// SWT sends a selection event to both radios when the choice changes: the newly
				// selected one with getSelection true and the other with false. Both listeners
				// therefore fire, and they agree because the prebuilt listener writes the
				// negation. Example: clicking prebuilt gives false here and !true = false there.
				ei.getController().getModel().setIsKomponentpakke(btnKomponentpakke.getSelection());
			}
			
		});

		btnFerdigbygget = new Button(composite_2, SWT.RADIO);
		managedForm.getToolkit().adapt(btnFerdigbygget, true, true);
		btnFerdigbygget.setText(Messages.SuperWizFormHMsg18);
		btnFerdigbygget.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				ei.getController().getModel().setIsKomponentpakke(!btnFerdigbygget.getSelection());
			}
			
		});
		

		// Blanks in columns 3 and 4 beside the radio group.
		new Label(grpBestillingsnr, SWT.NONE);
		new Label(grpBestillingsnr, SWT.NONE);
		
		composite_prisinfo = new Composite(grpBestillingsnr, SWT.NONE);
		// Three columns: the button and a spacer each span two rows, so lblPris takes column 3 of
		// the first row and lblUmomsUfrakt falls under it in column 3 of the second.
		composite_prisinfo.setLayout(new GridLayout(3, false));
		GridData gd_composite_1 = new GridData(SWT.FILL, SWT.CENTER, false, true, 4, 1);
		composite_prisinfo.setLayoutData(gd_composite_1);
		managedForm.getToolkit().adapt(composite_prisinfo);
		managedForm.getToolkit().paintBordersFor(composite_prisinfo);

		btnBeregnPris = new Button(composite_prisinfo, SWT.NONE);
		btnBeregnPris.setImage(ResourceManager.getPluginImage("no.valvonor.netthandel", "icons/1.png"));
		
		btnBeregnPris.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		btnBeregnPris.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false, 1, 2));
		managedForm.getToolkit().adapt(btnBeregnPris, true, true);
		btnBeregnPris.setText(Messages.SuperWizFormHMsg19);
		btnBeregnPris.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// beregnPris runs in the handlekurv controller; this page shows a new price only
				// when a PRIS notification reaches update.
				ei.getController().getHandlekurvController().beregnPris();				
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);				
			}
		});

		Label label_14 = new Label(composite_prisinfo, SWT.NONE);
		GridData gd_label_14 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 2);
		gd_label_14.widthHint = 18;
		label_14.setLayoutData(gd_label_14);
		managedForm.getToolkit().adapt(label_14, true, true);

		lblPris = new Label(composite_prisinfo, SWT.NONE);
		lblPris.setFont(SWTResourceManager.getFont("Tahoma", 15, SWT.NORMAL));
		lblPris.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		managedForm.getToolkit().adapt(lblPris, true, true);
		// Placeholder text, replaced once a PRIS, ANTALL or KOMPONENTPAKKE update arrives.
		lblPris.setText("pris");

		Label lblUmomsUfrakt = new Label(composite_prisinfo, SWT.NONE);
		managedForm.getToolkit().adapt(lblUmomsUfrakt, true, true);
		lblUmomsUfrakt.setText(Messages.SuperWizFormHMsg20);

		group_1 = new Composite(grpHandlekurv, SWT.NONE);
		group_1.setLayout(new GridLayout(1, false));
		GridData gd_group_1 = new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1);
		gd_group_1.heightHint = 22;
		group_1.setLayoutData(gd_group_1);
		managedForm.getToolkit().adapt(group_1);
		managedForm.getToolkit().paintBordersFor(group_1);

		lblOrdresumEksklmvaEkskl = new Label(group_1, SWT.NONE);
		lblOrdresumEksklmvaEkskl.setForeground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_DARK_SHADOW));
		lblOrdresumEksklmvaEkskl.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		GridData gd_lblOrdresummerEkslm = new GridData(SWT.LEFT, SWT.CENTER, true, true, 1, 1);
		gd_lblOrdresummerEkslm.widthHint = 500;
		lblOrdresumEksklmvaEkskl.setLayoutData(gd_lblOrdresummerEkslm);
		managedForm.getToolkit().adapt(lblOrdresumEksklmvaEkskl, true, true);

		Composite composite_12 = new Composite(grpHandlekurv, SWT.NONE);
		composite_12.setLayout(new GridLayout(2, false));
		GridData gd_composite_12 = new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1);
		gd_composite_12.heightHint = 73;
		composite_12.setLayoutData(gd_composite_12);
		managedForm.getToolkit().adapt(composite_12);
		managedForm.getToolkit().paintBordersFor(composite_12);
		
		btnSendBestilling = new Button(composite_12, SWT.NONE);
		btnSendBestilling.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		btnSendBestilling.setImage(ResourceManager.getPluginImage("no.valvonor.netthandel", "icons/2.png"));
		GridData gd_btnSendBestilling = new GridData(SWT.CENTER, SWT.FILL, false, true, 1, 1);
		gd_btnSendBestilling.widthHint = 175;
		btnSendBestilling.setLayoutData(gd_btnSendBestilling);
		managedForm.getToolkit().adapt(btnSendBestilling, true, true);
		// Defaults come from Messages; with an ES session, fixed strings replace the button text
		// and tooltip so the button adds to the web shop's cart.
		String tooltipsText = "";
		String text = Messages.SuperWizFormHMsg21; 
		try {
			if (isElektroskandia) {
				text = "Legg i handlekurv";
				tooltipsText = "Legg i handlekurven i Elektroskandia nettbutikk.";
			}
		} catch (Exception exc) {
			logger.error(exc);
		}
		btnSendBestilling.setText(text);
		btnSendBestilling.setToolTipText(tooltipsText);
		
		// The save button exists only without an ES session; with one, btnLagreButton stays null
		// and composite_12 holds just the send button.
		if (!isElektroskandia) {
			btnLagreButton = new Button(composite_12, SWT.NONE);
			btnLagreButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					ei.getController().getHandlekurvController().lagreBestilling();
				}
			});
			GridData gd_btnLagreButton = new GridData(SWT.LEFT, SWT.FILL, false, false, 1, 1);
			gd_btnLagreButton.widthHint = 175;
			btnLagreButton.setLayoutData(gd_btnLagreButton);
			btnLagreButton.setImage(org.eclipse.wb.swt.ResourceManager.getPluginImage("org.eclipse.ui", "/icons/full/etool16/save_edit.gif"));
			btnLagreButton.setFont(org.eclipse.wb.swt.SWTResourceManager.getFont("Tahoma", 9,
					SWT.BOLD));
			managedForm.getToolkit().adapt(btnLagreButton, true, true);
			btnLagreButton.setText("Lagre bestilling");
			btnLagreButton.setEnabled(true);
		}

		btnSendBestilling.addSelectionListener(new SelectionListener() {

			

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				// The controller receives the send button itself together with the request.
				ei.getController().getHandlekurvController().sendBestilling(btnSendBestilling);
			}
		});

		s.setContent(composite);
		// Must follow the creation of every child: the scrolled composite takes the content's
		// preferred size as its minimum and shows scrollbars when the editor is smaller.
		s.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		// Runs after all widgets exist so update's null checks skip no field; update never changes
		// the enabled state of the fields set next.
		refreshView_initial();
		// With an ES session, the delivery address, quantity and reference are disabled, so they
		// only show model values.
		text_vareadr_firmanavn.setEnabled(!isElektroskandia);
		text_vareadr_adr1.setEnabled(!isElektroskandia);
		text_vareadr_adr2.setEnabled(!isElektroskandia);
		text_vareadr_postnr_sted.setEnabled(!isElektroskandia);
		text_antall.setEnabled(!isElektroskandia);
		text_referanse.setEnabled(!isElektroskandia);
	}

	/**
	 * Pushes each model value to the observers by calling notifyObservers with the property name,
	 * a null old value and the current value; update turns these into widget text. update skips a
	 * null model value, so the widget keeps what it had. update has no TAVLEID branch, so that
	 * notification leaves this page unchanged.
	 */
	public void refreshView_initial() {
		logger.debug("refreshView_initial() - Enter method.");

		FormEditorInput ei = (FormEditorInput) getEditorInput();
		GUIDTOSuperWizard dto = ei.getController().getModel();
		String s = dto.getId();
		dto.notifyObservers("ID", null, s);

		s = dto.getTavleId();
		dto.notifyObservers("TAVLEID", null, s);

		// PRIS, ANTALL and KOMPONENTPAKKE each rebuild the whole price line, so it is complete
		// after the third. For example, 1234.5, 3 and true end as "3 stk à kr 1.234,5" followed by
		// a space and Messages.SuperWizFormHMsg22.
		Double d = dto.getPris();
		dto.notifyObservers("PRIS", null, d);

		Integer i = dto.getAntall();
		dto.notifyObservers("ANTALL", null, i);

		Boolean b = dto.getIsKomponentpakke();
		dto.notifyObservers("KOMPONENTPAKKE", null, b);

		s = dto.getFakturafirmanavn();
		dto.notifyObservers("FAKTURAFIRMANAVN", null, s);

		s = dto.getFakturaadrlinje1();
		dto.notifyObservers("FAKTURAADRESSELINJE1", null, s);

		s = dto.getFakturaadrlinje2();
		dto.notifyObservers("FAKTURAADRESSELINJE2", null, s);

		s = dto.getFakturaadrpostnr_sted();
		dto.notifyObservers("FAKTURAPOSTNR_STED", null, s);

		s = dto.getFaktura_bestiltav();
		dto.notifyObservers("FAKTURA_BESTILTAV", null, s);

		s = dto.getFaktura_ref();
		dto.notifyObservers("FAKTURA_REF", null, s);

		s = dto.getVarefirmanavn();
		dto.notifyObservers("VAREFIRMANAVN", null, s);

		s = dto.getVareadrlinje1();
		dto.notifyObservers("VAREADRESSELINJE1", null, s);

		s = dto.getVareadrlinje2();
		dto.notifyObservers("VAREADRESSELINJE2", null, s);

		s = dto.getVareadrpostnr_sted();
		dto.notifyObservers("VAREPOSTNR_STED", null, s);
		
		s = dto.getByggekommentar();
		dto.notifyObservers("PROP_BYGGEKOMMENTAR", null, s);

		logger.debug("refreshView_initial() - Exit method.");
	}

	/**
	 * Pieces of the price line: prisdel1 comes from ANTALL, prisdel2 from PRIS and prisdel3 from
	 * KOMPONENTPAKKE. They start empty, so whichever update arrives first still yields a usable
	 * string.
	 */
	private String prisdel1 = "";
	private String prisdel2 = "";
	private String prisdel3 = "";
	private Text text_kommentarfelt;
	private Button btnLagreButton;

	/**
	 * Observer callback that compares property with the known names and copies newValue into the
	 * matching widget. FORDELING is tested first in a separate if; after it is handled, it falls
	 * through the else-if chain without a match. Calls with a null obj or null newValue are
	 * ignored, and unknown property names change nothing.
	 */
	@Override
	public void update(GUIDTO obj, String property, Object oldValue, Object newValue) {
		if (obj == null) {
			return;
		}
		if (newValue == null)
			return;
		
		if ("FORDELING".compareTo(property)==0) {
			boolean isEs = false;
			boolean isEsLoessalgEnable = false;
			// An exception leaves both flags as they were when it was thrown. If ESController
			// fails, both stay false and nothing changes. If the FordelingType cast or
			// isLoessalgEnable fails after isEs became true, the component pack radio is disabled.
			try {
				ESController e = ESController.getInstance();
				isEs = e.getSessionIdElektroskandia() != null;
				if (isEs) {
					FordelingType f = (FordelingType) newValue;
					isEsLoessalgEnable = e.isLoessalgEnable(f);
				}
			}
			catch (Exception e) {
				// feil her gir standardverdiene over
			}
			if (isEs) {
				if (btnKomponentpakke!=null) {
					btnKomponentpakke.setEnabled(isEsLoessalgEnable);
					// If component pack is selected but no longer allowed, the selection moves to
					// prebuilt. setSelection does not fire selection listeners in SWT, so this
					// switch changes only the radios, not the model.
					if (btnKomponentpakke.getSelection()) {
						if (!isEsLoessalgEnable) {
							btnKomponentpakke.setSelection(false);
							if (btnFerdigbygget!=null) {
								btnFerdigbygget.setSelection(true);
								
							}
						}
					}
				}
			}
		}
		

		if ("ID".compareTo(property) == 0) {
			if (text_aktivtskap_id != null)
				text_aktivtskap_id.setText((String) newValue);
		} else if ("PRIS".compareTo(property) == 0) {
			if (lblPris != null) {
				// Comma is the decimal separator and period the grouping separator, with up to two
				// decimals: 1234.5 formats as "kr 1.234,5" and 1234567.891 as "kr 1.234.567,89"
				// under half-even rounding.
				DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
				unusualSymbols.setDecimalSeparator(',');
				unusualSymbols.setGroupingSeparator('.');
				String pattern = "kr ###,###.##";

				DecimalFormat formatter = new DecimalFormat(pattern, unusualSymbols);

				Double p = (Double) newValue;
				prisdel2 = formatter.format(p);
				lblPris.setText(prisdel1 + prisdel2 + prisdel3);
				composite_prisinfo.pack();
				// The send button is enabled only for a nonzero price: 0.0 disables it and 1234.5
				// enables it.
				getBtnSendBestilling().setEnabled(p.doubleValue()!=0);
			}
		} else if ("ANTALL".compareTo(property) == 0) {
			if (text_antall != null) {
				Integer a = (Integer) newValue;
				text_antall.setText(a.toString());

				// Example: 3 gives "3 stk à ", placed before the formatted price.
				prisdel1 = a.toString() + " stk à ";
				lblPris.setText(prisdel1 + prisdel2 + prisdel3);
				composite_prisinfo.pack();
			}
		} else if ("KOMPONENTPAKKE".compareTo(property) == 0) {
			if (btnFerdigbygget != null && btnKomponentpakke != null) {
				Boolean a = (Boolean) newValue;
				btnFerdigbygget.setSelection(!a);
				btnKomponentpakke.setSelection(a);

				String b = Messages.SuperWizFormHMsg22;
				String c = Messages.SuperWizFormHMsg23;
				// true selects component pack and appends Messages.SuperWizFormHMsg22, while false
				// selects prebuilt and appends SuperWizFormHMsg23, each after a space.
				prisdel3 = (a) ? " " + b : " " + c;

				lblPris.setText(prisdel1 + prisdel2 + prisdel3);
				composite_prisinfo.pack();
			}
		} else if ("FAKTURAFIRMANAVN".compareTo(property) == 0) {
			// The remaining branches cast newValue to String and copy it into the matching field,
			// doing nothing if that field is not built yet; a value that is not a String would
			// throw ClassCastException.
			if(text_fakturaadr_firmanavn!=null)
				text_fakturaadr_firmanavn.setText((String) newValue);
		} else if ("FAKTURAADRESSELINJE1".compareTo(property) == 0) {
			if (text_fakturaadr_adr1==null) 
				return;
			text_fakturaadr_adr1.setText((String) newValue);
		} else if ("FAKTURAADRESSELINJE2".compareTo(property) == 0) {
			if (text_fakturaadr_adr2==null) 
				return;
			text_fakturaadr_adr2.setText((String) newValue);
		} else if ("FAKTURAPOSTNR_STED".compareTo(property) == 0) {
			// The invoice postal code and place goes into txtTest_1, and FAKTURA_BESTILTAV below
			// goes into txtTest.
			if (txtTest_1==null) 
				return;
			txtTest_1.setText((String) newValue);
		} else if ("FAKTURA_BESTILTAV".compareTo(property) == 0) {
			if (txtTest==null) 
				return;
			txtTest.setText((String) newValue);
		} else if ("FAKTURA_REF".compareTo(property) == 0) {
			if (text_referanse==null) 
				return;
			text_referanse.setText((String) newValue);
		} else if ("VAREFIRMANAVN".compareTo(property) == 0) {
			if (text_vareadr_firmanavn==null) 
				return;
			text_vareadr_firmanavn.setText((String) newValue);
		} else if ("VAREADRESSELINJE1".compareTo(property) == 0) {
			if (text_vareadr_adr1==null) 
				return;
			text_vareadr_adr1.setText((String) newValue);
		} else if ("VAREADRESSELINJE2".compareTo(property) == 0) {
			if (text_vareadr_adr2==null) 
				return;
			text_vareadr_adr2.setText((String) newValue);
		} else if ("VAREPOSTNR_STED".compareTo(property) == 0) {
			if (text_vareadr_postnr_sted==null) 
				return;
			text_vareadr_postnr_sted.setText((String) newValue);
		} else if ("PROP_BYGGEKOMMENTAR".compareTo(property) == 0) {
			if (text_kommentarfelt==null) 
				return;
			text_kommentarfelt.setText((String) newValue);
		}

	}

	@Override
	public void setSelection(GUIDTO obj) {
		
	}
	
	/**
	 * Used by the PRIS branch of update to enable or disable sending.
	 */
	public Button getBtnSendBestilling() {
		return btnSendBestilling;
	}
}
