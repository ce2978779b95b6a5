/*
 * Builds a form page for the intake data of one cabinet: a wizard picks network type, cable and
 * main breaker, and text fields take short-circuit data, cable laying and an optional preceding
 * project with its riser circuit. Data flows both ways through one GUIDTOSuperWizard, reached
 * through the editor input's controller. Widget listeners write into that model, and update, keyed
 * by a property name, writes model values back into the widgets. createFormContent must build the
 * widgets before update can fill most of them, and it ends with setSelection, which replays the
 * stored properties once.
 */
package no.valvonor.netthandel.superwizard.views;

import com.ibm.icu.text.NumberFormat;

import java.text.ParseException;
import java.util.ArrayList;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.NettDokKabelType;
import no.valvonor.haltrix.util.DERPTextListener;
import no.valvonor.haltrix.util.ShowErrorDialog;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.inntakwizard.InntaksWizard;
import no.valvonor.netthandel.inntakwizard.Model;
import no.valvonor.netthandel.superwizard.ElCadController;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.model.GUIDTO;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizard;
import no.valvonor.netthandel.superwizard.model.HovedbryterSelectionFilterDTO;
import no.valvonor.netthandel.superwizard.model.IGUIDTOObserver;

import org.apache.log4j.Logger;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Acts as the model's observer through update. FormPage supplies getEditorInput, which every
 * handler here casts to FormEditorInput to reach the controller and its model.
 */
public class VelgNettype extends FormPage implements IGUIDTOObserver {
	/**
	 * Shared with the inner listeners, which log parse failures instead of showing them to the
	 * user.
	 */
	private static final Logger logger = Logger.getLogger(VelgNettype.class);
	
	private Combo comboKabelMaterial;
	private Combo comboKabelAntalledere;
	private Combo comboKabelTverrsnitt;
	private Text text_ik3pmax;
	private Text text_ik2pmin;

	/**
	 * Disabled, read-only copy of the cable description; update writes the same text here and into
	 * text_kabel.
	 */
	private Text text_inntakskabel_type_old;
	
	private Text text_inntakskabel_lengde;
	/**
	 * Read-only in the UI; it is filled only by update from the model's project id and riser
	 * circuit number.
	 */
	private Text text_prosjektid_hovedskap;
	private Text text_hovedskap_stigernr;

	private Combo combo_inntakskabel_forlegning;
	private Button button_finn_prosjekt;
	private Button button_finn_stigernr;
	private Text text_ik3pcos;
	private Text text_ik2pcos;
	private Text text_trafo_ytelse;
	private Text text_trafo_primspenn;
	private Text text_dimlastkw;
	private Text text_dimlastcos;
	private Button button_slettValgtProsjekt;
	private Button button_slettValgtStigerkurs;
	private Group grpInntaksskap;

	private Label lblIkpmax;
	private Label lblNewLabel_1;
	private Label lblDimlast;
	private Label label_3;
	private Label label_1;
	private Label lblDimLastCos;
	private Label lblTrafoytelse;
	private Label lblTrafoPrimrSpenning;
	private Label lblType;
	private Label lblLengde;
	private Label lblForlegning;
	private Label lblNewLabel_6;
	private Text text_inntakskabel_samtidighetsfaktor;
	/**
	 * Its state reaches the model only through AksepterDataListener; update never sets it, so
	 * setSelection does not restore a stored acceptance.
	 */
	private Button btnCheckButton;
	private Label lblNewLabel;
	private Label lblNewLabel_3;
	private Label label_kabel_feilmelding;
	private Label label_hovedbryter_feilmelding;
	/**
	 * Preset at the end of createFormContent with default pole count, breaker type and the model's
	 * default main breaker.
	 */
	private HovedbryterSelectionFilterDTO filter = new HovedbryterSelectionFilterDTO();
	/**
	 * Written from two places: update puts "TKN" or "" here, and setKlemmeinfo puts the terminal
	 * summary, so whichever runs last decides what is shown.
	 */
	private Label lblNewLabel_4;
	/**
	 * Message cell on the Hovedbryter row; setKlemmeMissmatchInfo writes its second argument here.
	 */
	private Label lblMissmatchInfo;
	private Group grpInntak;
	/**
	 * Message cell on the Kabel row; setKlemmeMissmatchInfo writes its first argument here.
	 */
	private Label lblMissmatchInfo2;
	private Label label;
	private Label label_4;
	private Label label_5;
	private Button btnNewButton;
	private Text text_nettype;
	private Text text_kabel;
	private Text text_hovedbryter;


	/**
	 * Both constructors only forward to FormPage; all widget fields stay null until
	 * createFormContent runs.
	 */
	public VelgNettype(String id, String title) {
		super(id, title);
	}

	public VelgNettype(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	/**
	 * Called by the forms framework to build the page. It creates the intake group, then a
	 * collapsible section with the short-circuit fields, the cable fields and the project and
	 * riser pickers, wires each to the model, presets the breaker filter and finally copies the
	 * current model into the widgets.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void createFormContent(IManagedForm managedForm) {
		// Kept final so the anonymous listeners below can capture it; all of them reach the same
		// controller and model through it.
		final FormEditorInput _ei = (FormEditorInput) getEditorInput();
		
		FormToolkit toolkit = managedForm.getToolkit();
	
		ScrolledForm form = managedForm.getForm();
	  
		form.setText(Messages.SuperWizFormBMsg1);
	    // Two-column body; the two empty labels fill its first row, so the intake group starts on
	    // the next row and spans both columns.
	    managedForm.getForm().getBody().setLayout(new GridLayout(2, false));
	    
	    new Label(managedForm.getForm().getBody(), SWT.NONE);
	    new Label(managedForm.getForm().getBody(), SWT.NONE);
	    
	    grpInntak = new Group(managedForm.getForm().getBody(), SWT.NONE);
	    // Six-column grid. The Nettype, Kabel and Hovedbryter rows put the caption in column 2,
	    // the read-only value in column 3 and message text in columns 5 and 6; the bare new Label
	    // calls only fill cells so every row keeps that alignment.
	    grpInntak.setLayout(new GridLayout(6, false));
	    grpInntak.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
	    grpInntak.setText(Messages.SuperWizFormBMsg3);
	    managedForm.getToolkit().adapt(grpInntak);
	    managedForm.getToolkit().paintBordersFor(grpInntak);
	    
	    label_5 = new Label(grpInntak, SWT.NONE);
	    managedForm.getToolkit().adapt(label_5, true, true);
	    // A run of spaces gives column 1 a fixed width, since an empty label would collapse the
	    // column.
	    label_5.setText("           ");
	    
	    new Label(grpInntak, SWT.NONE);
	    
	    btnNewButton = new Button(grpInntak, SWT.NONE);
	    btnNewButton.setImage(ResourceManager.getPluginImage("no.valvonor.netthandel", "icons/newact_wiz.gif"));
	    btnNewButton.addSelectionListener(new SelectionAdapter() {
	    	@Override
	    	public void widgetSelected(SelectionEvent e) {
	    		InntaksWizard	wiz = new InntaksWizard();
	    		Shell s = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	    		WizardDialog dlg = new WizardDialog(s, wiz);
	    		dlg.open();
	    		if (dlg.getReturnCode() == Window.OK) {
	    			// oppdater mastermodell
	    			Model m = wiz.getModel();
	    			// The handler never writes the read-only text fields itself; they change only
	    			// when update is called for the matching property.
	    			FormEditorInput ei = (FormEditorInput) getEditorInput();
	    			GUIDTOSuperWizard model = ei.getController().getModel();
	    			
	    	    	String nettype = m.getTypeNettsystem();
	    	    	String antledere = m.getAntallPoler();
	    	    	// The model keeps the cable number as text; update and hentKlemmer later turn
	    	    	// it back with Integer.parseInt, so an LLnr of 42 travels as "42" and back to
	    	    	// 42.
	    	    	String kabelnr = String.valueOf(m.getKabel().getLLnr()); 
	    	    	String kabelmatr = m.getMaterialtypeKabel();
	    	    	String kabeldim = m.getTverrsnittKabel();
	    	    	String fabrikatVern = m.getFabrikatBryter();
	    			Boolean tkn = m.isTkn();
	    			
	    			model.setTkn(tkn);
	    			
	    			model.setInntakNettype(nettype);
	    			model.setElcad_inntak_kabel_nr(kabelnr);
	    			model.setInntakKabeltverrsnitt(kabeldim);
	    			model.setInntakMaterialtype(kabelmatr);
	    			model.setInntakAntalLedere(antledere);
	    			model.setValgtHovedbryter(m.getHovedbryter());
	    			model.setFabrikatVern(fabrikatVern);

	    			// Marks step 1 as done without any terminal lookup; hentKlemmer sets the same
	    			// flag from its own terminal check.
	    			model.setSteg1Ok(true);
	    		}
	    	}
	    });
	    managedForm.getToolkit().adapt(btnNewButton, true, true);
	    btnNewButton.setText("Velg inntak");
	    
	    new Label(grpInntak, SWT.NONE);
	    
	    new Label(grpInntak, SWT.NONE);
	    
	    new Label(grpInntak, SWT.NONE);
	    
	    new Label(grpInntak, SWT.NONE);
	    
	    new Label(grpInntak, SWT.NONE);
	    
	    label = new Label(grpInntak, SWT.NONE);
	    managedForm.getToolkit().adapt(label, true, true);
	    label.setText("  ");
	    
	    new Label(grpInntak, SWT.NONE);
	    
	    new Label(grpInntak, SWT.NONE);
	    
	    new Label(grpInntak, SWT.NONE);
	    
	    new Label(grpInntak, SWT.NONE);
	    
	    Label lblNettype = managedForm.getToolkit().createLabel(grpInntak, "Nettype:", SWT.NONE);
	    lblNettype.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
	    
	    text_nettype = new Text(grpInntak, SWT.BORDER);
	    // Not editable: the network type comes only from the wizard, and update disables the field
	    // when the intake is TKN.
	    text_nettype.setEditable(false);
	    GridData gd_text_nettype = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
	    gd_text_nettype.widthHint = 223;
	    text_nettype.setLayoutData(gd_text_nettype);
	    managedForm.getToolkit().adapt(text_nettype, true, true);
	    
	    new Label(grpInntak, SWT.NONE);
	    
	    new Label(grpInntak, SWT.NONE);
	    
	    new Label(grpInntak, SWT.NONE);
	    
	    new Label(grpInntak, SWT.NONE);
	    
	    lblNewLabel = new Label(grpInntak, SWT.NONE);
	    lblNewLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
	    managedForm.getToolkit().adapt(lblNewLabel, true, true);
	    lblNewLabel.setText("Kabel:");
	    
	    text_kabel = new Text(grpInntak, SWT.BORDER);
	    text_kabel.setEditable(false);
	    text_kabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	    managedForm.getToolkit().adapt(text_kabel, true, true);
	    
	    new Label(grpInntak, SWT.NONE);
	    
	    lblMissmatchInfo2 = new Label(grpInntak, SWT.NONE);
	    managedForm.getToolkit().adapt(lblMissmatchInfo2, true, true);
	    // The long run of spaces makes the grid give the label a wide preferred size at the first
	    // layout; later setText calls do not re-run the layout, so the text has to fit that width.
	    lblMissmatchInfo2.setText("                                                                                                                                                                                              ");
	    
	    label_kabel_feilmelding = new Label(grpInntak, SWT.NONE);
	    // Red text marks cable problems; the long spaces reserve width in column 6 as with the
	    // other message labels.
	    label_kabel_feilmelding.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
	    label_kabel_feilmelding.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
	    managedForm.getToolkit().adapt(label_kabel_feilmelding, true, true);
	    label_kabel_feilmelding.setText("                                                                                                                                                                                                                                                                      ");
	    
	    new Label(grpInntak, SWT.NONE);
	    
	    lblNewLabel_3 = new Label(grpInntak, SWT.NONE);
	    lblNewLabel_3.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
	    managedForm.getToolkit().adapt(lblNewLabel_3, true, true);
	    lblNewLabel_3.setText("Hovedbryter:");
	    
	    text_hovedbryter = new Text(grpInntak, SWT.BORDER);
	    text_hovedbryter.setEditable(false);
	    text_hovedbryter.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	    managedForm.getToolkit().adapt(text_hovedbryter, true, true);
	    
	    new Label(grpInntak, SWT.NONE);
	    
	    lblMissmatchInfo = new Label(grpInntak, SWT.NONE);
	    GridData gd_lblMissmatchInfo = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
	    // A fixed width hint keeps column 5 wide enough for the mismatch message written by
	    // setKlemmeMissmatchInfo.
	    gd_lblMissmatchInfo.widthHint = 622;
	    lblMissmatchInfo.setLayoutData(gd_lblMissmatchInfo);
	    managedForm.getToolkit().adapt(lblMissmatchInfo, true, true);
	    lblMissmatchInfo.setText("                                                                                                                                                                                    ");
	    
	    label_hovedbryter_feilmelding = new Label(grpInntak, SWT.NONE);
	    label_hovedbryter_feilmelding.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
	    label_hovedbryter_feilmelding.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
	    managedForm.getToolkit().adapt(label_hovedbryter_feilmelding, true, true);
	    label_hovedbryter_feilmelding.setText("                                                                                                                                                                                                                                         ");
	    
	    new Label(grpInntak, SWT.NONE);
	    
	    lblNewLabel_4 = new Label(grpInntak, SWT.NONE);
	    // Spans columns 2 to 5 of its row so the TKN marker or the terminal summary has room.
	    lblNewLabel_4.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1));
	    managedForm.getToolkit().adapt(lblNewLabel_4, true, true);
	    lblNewLabel_4.setText("                                                                                                                                                                                                                                                                      ");
	    
	    new Label(grpInntak, SWT.NONE);
	    
	    new Label(grpInntak, SWT.NONE);
	    
	    new Label(grpInntak, SWT.NONE);
	    
	    label_4 = new Label(grpInntak, SWT.NONE);
	    managedForm.getToolkit().adapt(label_4, true, true);
	    label_4.setText("  ");
	    
	    new Label(grpInntak, SWT.NONE);
	    
	    new Label(grpInntak, SWT.NONE);
	    
	    new Label(grpInntak, SWT.NONE);
	    
	    // TWISTIE lets the user fold the section away; its content is the composite set as client
	    // below.
	    Section sctnBeregningerKortsluttningsstrmmer = managedForm.getToolkit().createSection(managedForm.getForm().getBody(), Section.TWISTIE | Section.TITLE_BAR);
	    sctnBeregningerKortsluttningsstrmmer.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
	    managedForm.getToolkit().paintBordersFor(sctnBeregningerKortsluttningsstrmmer);
	    sctnBeregningerKortsluttningsstrmmer.setText("Inntaksdata mht beregning av kortsluttningsstrømmer "); //$NON-NLS-1$
	    
	    Composite composite_1 = managedForm.getToolkit().createComposite(sctnBeregningerKortsluttningsstrmmer, SWT.NONE);
	    managedForm.getToolkit().paintBordersFor(composite_1);
	    sctnBeregningerKortsluttningsstrmmer.setClient(composite_1);
	    // Three columns: the image spans the first two, the help text fills column 3 over three
	    // rows, and the four groups sit two by two beside it.
	    composite_1.setLayout(new GridLayout(3, false));
	    
	    Label lblForAtDette = managedForm.getToolkit().createLabel(composite_1, "", SWT.NONE);
	    lblForAtDette.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
	    lblForAtDette.setImage(ResourceManager.getPluginImage("no.valvonor.netthandel", "icons/inntak.png"));
	    
	    FormText formText = managedForm.getToolkit().createFormText(composite_1, false);
	    GridData gd_formText = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 3);
	    gd_formText.widthHint = 384;
	    formText.setLayoutData(gd_formText);
	    managedForm.getToolkit().paintBordersFor(formText);
	    // The flags parse the markup as tags and leave plain web addresses as text rather than
	    // turning them into links.
	    formText.setText("<form>\r\n<p><b>Info</b></p>\r\n\r\n<p>Innenfor rammene av en enkel boliginstallasjon, tilbyr el.tavlekonfiguratoren beregninger av en del kortsluttningsstrømmer.</p>\r\n\r\n<p>Beregningene utføres ved hjelp av ElCad NettDok, ref. <a href=\"http://www.habit.no\" nowrap=\"true\">http://www.habit.no </a></p>\r\n\r\n<p>Rammene for en enkel boliginstallasjon, definerer vi som følger:</p>\r\n\r\n<li style=\"text\" value=\"a)\">Inntaksskap</li>\r\n<li style=\"text\" value=\"b)\">Inntakskabel</li>\r\n<li style=\"text\" value=\"c)\">Boligskap (hovedskap)</li>\r\n<li style=\"text\" value=\"d)\">Stiger</li>\r\n<li style=\"text\" value=\"e)\">Underfordeling (leilighet e.l.)</li>\r\n\r\n<p><b>Underfordeling</b></p>\r\n<p>Om du har en eller flere underfordlinger til leiligheter, garasje e.l, må du først kortsluttningsberegne avgangene i hovedskapet, slik at beregningene relatert til dette blir lagret i vår database. Deretter kan du bruke en avgang i denne fordelingen som et 'inntak' i underfordelingen som du deretter konfigurerer.  </p>\r\n\r\n<p>Sagt på en annen måte; har du et vanlig boligskap angir du inntaksdata på vanlig måte. Har du ei underfordeling, angir du prosjektnummeret til foranliggende skap, samt hvilket kursnummer stigeren har. På den måten klarer ElCad NettDok å beregne det totale anlegget, e.g. kortsluttningsstrømmene på avgangene til underfordelinga.</p>\r\n\r\n<p>\r\nNB! Ett skap astedkommer èn ordre. Ifm anlegg hvor man har underfordelinger, setter man sammen flere ordrer til 'ett anlegg'.\r\n</p>\r\n\r\n<p>\r\nNB! Kryss av for 'Aksepter inntaksdata' for å få generert en rapport. Denne er kun her for å bevisstgjøre brukeren.\r\n</p>\r\n</form>", true, false); //$NON-NLS-1$
	    
	    grpInntaksskap = new Group(composite_1, SWT.NONE);
	    grpInntaksskap.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
	    grpInntaksskap.setText("Inntak");
	    managedForm.getToolkit().adapt(grpInntaksskap);
	    managedForm.getToolkit().paintBordersFor(grpInntaksskap);
	    // Four columns, so each row holds two caption and field pairs.
	    grpInntaksskap.setLayout(new GridLayout(4, false));
	    
	    lblIkpmax = new Label(grpInntaksskap, SWT.NONE);
	    lblIkpmax.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
	    managedForm.getToolkit().adapt(lblIkpmax, true, true);
	    lblIkpmax.setText("Ik3pMax i kA"); //$NON-NLS-1$
	    
	    text_ik3pmax = new Text(grpInntaksskap, SWT.BORDER);
	    // Each numeric field gets its own BaseListener subclass as focus listener; the subclass
	    // supplies the start value, the accepted range and the model setter that receives the
	    // parsed number.
	    text_ik3pmax.addFocusListener(new Ik3pMaxListener());
	    text_ik3pmax.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	    managedForm.getToolkit().adapt(text_ik3pmax, true, true);
	    
	    label_3 = new Label(grpInntaksskap, SWT.NONE);
	    label_3.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
	    label_3.setText("Ik3pCos"); //$NON-NLS-1$
	    managedForm.getToolkit().adapt(label_3, true, true);
	    
	    text_ik3pcos = new Text(grpInntaksskap, SWT.BORDER);
	    // Starts empty; setSelection at the end of createFormContent fills it from the model.
	    text_ik3pcos.setText(""); //$NON-NLS-1$
	    text_ik3pcos.addFocusListener(new Ik3pCosListener());
	    text_ik3pcos.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
	    managedForm.getToolkit().adapt(text_ik3pcos, true, true);
	    
	    lblNewLabel_1 = new Label(grpInntaksskap, SWT.NONE);
	    lblNewLabel_1.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
	    managedForm.getToolkit().adapt(lblNewLabel_1, true, true);
	    lblNewLabel_1.setText("Ik2pMin i kA"); //$NON-NLS-1$
	    
	    text_ik2pmin = new Text(grpInntaksskap, SWT.BORDER);
	    text_ik2pmin.addFocusListener(new Ik2pMinListener());
	    text_ik2pmin.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	    managedForm.getToolkit().adapt(text_ik2pmin, true, true);
	    
	    label_1 = new Label(grpInntaksskap, SWT.NONE);
	    label_1.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
	    label_1.setText("Ik2pCos"); //$NON-NLS-1$
	    managedForm.getToolkit().adapt(label_1, true, true);
	    
	    text_ik2pcos = new Text(grpInntaksskap, SWT.BORDER);
	    text_ik2pcos.addFocusListener(new Ik2pCosListener());
	    text_ik2pcos.setText(""); //$NON-NLS-1$
	    text_ik2pcos.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
	    managedForm.getToolkit().adapt(text_ik2pcos, true, true);
	    
	    lblDimlast = new Label(grpInntaksskap, SWT.NONE);
	    lblDimlast.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
	    managedForm.getToolkit().adapt(lblDimlast, true, true);
	    lblDimlast.setText("Dim.last i kW"); //$NON-NLS-1$
	    
	    text_dimlastkw = new Text(grpInntaksskap, SWT.BORDER);
	    text_dimlastkw.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	    text_dimlastkw.addFocusListener(new DimLastkWListener());
	    managedForm.getToolkit().adapt(text_dimlastkw, true, true);
	    lblDimLastCos = new Label(grpInntaksskap, SWT.NONE);
	    lblDimLastCos.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
	    managedForm.getToolkit().adapt(lblDimLastCos, true, true);
	    lblDimLastCos.setText("Dim. last Cos"); //$NON-NLS-1$
	    
	    text_dimlastcos = new Text(grpInntaksskap, SWT.BORDER);
	    text_dimlastcos.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	    text_dimlastcos.addFocusListener(new DimLastCosListener());
	    managedForm.getToolkit().adapt(text_dimlastcos, true, true);
	    
	    // Four empty cells form a blank row between the load fields and the transformer fields.
	    new Label(grpInntaksskap, SWT.NONE);
	    
	    Label label_31 = new Label(grpInntaksskap, SWT.NONE);
	    managedForm.getToolkit().adapt(label_31, true, true);
	    
	    new Label(grpInntaksskap, SWT.NONE);
	    
	    new Label(grpInntaksskap, SWT.NONE);
	    
	    lblTrafoytelse = new Label(grpInntaksskap, SWT.NONE);
	    // Caption and field each span two columns, so each transformer value takes a full row of
	    // the four-column grid.
	    lblTrafoytelse.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 2, 1));
	    managedForm.getToolkit().adapt(lblTrafoytelse, true, true);
	    lblTrafoytelse.setText("Trafo, ytelse i kA"); //$NON-NLS-1$
	    
	    text_trafo_ytelse = new Text(grpInntaksskap, SWT.BORDER);
	    text_trafo_ytelse.addFocusListener(new TrafoytelseListener());
	    text_trafo_ytelse.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
	    managedForm.getToolkit().adapt(text_trafo_ytelse, true, true);
	    
	    lblTrafoPrimrSpenning = new Label(grpInntaksskap, SWT.NONE);
	    lblTrafoPrimrSpenning.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 2, 1));
	    lblTrafoPrimrSpenning.setText("Trafo, primærspenning i kV"); //$NON-NLS-1$
	    managedForm.getToolkit().adapt(lblTrafoPrimrSpenning, true, true);
	    
	    text_trafo_primspenn = new Text(grpInntaksskap, SWT.BORDER);
	    text_trafo_primspenn.addFocusListener(new TrafoprimspListener());
	    text_trafo_primspenn.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
	    managedForm.getToolkit().adapt(text_trafo_primspenn, true, true);
	    
	    Group grpInntakskabel = new Group(composite_1, SWT.NONE);
	    grpInntakskabel.setLayout(new GridLayout(4, false));
	    grpInntakskabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
	    grpInntakskabel.setText("Inntakskabel");
	    managedForm.getToolkit().adapt(grpInntakskabel);
	    managedForm.getToolkit().paintBordersFor(grpInntakskabel);
	    
	    lblType = new Label(grpInntakskabel, SWT.NONE);
	    // Starts disabled, but enableInntaksdata(true) enables it with the other intake widgets,
	    // for example when setSelection finds no project id.
	    lblType.setEnabled(false);
	    lblType.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 3, 1));
	    managedForm.getToolkit().adapt(lblType, true, true);
	    lblType.setText("Type");
	    
	    text_inntakskabel_type_old = new Text(grpInntakskabel, SWT.BORDER);
	    // Disabled and never editable; it only shows the cable text that update writes into it.
	    text_inntakskabel_type_old.setEnabled(false);
	    text_inntakskabel_type_old.setEditable(false);
	    text_inntakskabel_type_old.setText("");
	    text_inntakskabel_type_old.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
	    managedForm.getToolkit().adapt(text_inntakskabel_type_old, true, true);
	    
	    lblLengde = new Label(grpInntakskabel, SWT.NONE);
	    lblLengde.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 3, 1));
	    managedForm.getToolkit().adapt(lblLengde, true, true);
	    lblLengde.setText("Lengde i m"); //$NON-NLS-1$
	    
	    text_inntakskabel_lengde = new Text(grpInntakskabel, SWT.BORDER);
	    text_inntakskabel_lengde.addFocusListener(new InntakskabelLengdeListener());
	    text_inntakskabel_lengde.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
	    managedForm.getToolkit().adapt(text_inntakskabel_lengde, true, true);
	    
	    lblForlegning = new Label(grpInntakskabel, SWT.NONE);
	    lblForlegning.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 3, 1));
	    managedForm.getToolkit().adapt(lblForlegning, true, true);
	    lblForlegning.setText("Forlegning");
	    
	    // READ_ONLY lets the user pick only one of the listed laying methods.
	    combo_inntakskabel_forlegning = new Combo(grpInntakskabel, SWT.READ_ONLY);
	    combo_inntakskabel_forlegning.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Stores the chosen text, not the index; update maps the stored text back to an
				// index by string comparison.
				Combo c = (Combo) e.getSource();
				int index = c.getSelectionIndex();
				String s = c.getItem(index);
				_ei.getController().getModel().setElcad_inntak_kabel_forlegning(s);
			}
	    });
	    combo_inntakskabel_forlegning.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
	    managedForm.getToolkit().adapt(combo_inntakskabel_forlegning);
	    managedForm.getToolkit().paintBordersFor(combo_inntakskabel_forlegning);
	    // setItems fires no selection event, so nothing is written to the model here; setSelection
	    // at the end selects the stored entry.
	    combo_inntakskabel_forlegning.setItems(_ei.getController().getModel().getForlegningsmaateListe());
	    
	    lblNewLabel_6 = new Label(grpInntakskabel, SWT.NONE);
	    lblNewLabel_6.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));
	    managedForm.getToolkit().adapt(lblNewLabel_6, true, true);
	    lblNewLabel_6.setText("Samtidighetsfaktor");
	    
	    text_inntakskabel_samtidighetsfaktor = new Text(grpInntakskabel, SWT.BORDER);
	    text_inntakskabel_samtidighetsfaktor.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	    text_inntakskabel_samtidighetsfaktor.addFocusListener(new InntakskabelSamtidighetListener());
	    managedForm.getToolkit().adapt(text_inntakskabel_samtidighetsfaktor, true, true);
	    // Two empty cells push the checkbox into columns 3 and 4.
	    new Label(grpInntakskabel, SWT.NONE);
	    new Label(grpInntakskabel, SWT.NONE);
	    
	    btnCheckButton = new Button(grpInntakskabel, SWT.CHECK);
	    btnCheckButton.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
	    btnCheckButton.setForeground(SWTResourceManager.getColor(SWT.COLOR_DARK_RED));
	    GridData gd_btnCheckButton = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
	    gd_btnCheckButton.heightHint = 27;
	    btnCheckButton.setLayoutData(gd_btnCheckButton);
	    managedForm.getToolkit().adapt(btnCheckButton, true, true);
	    btnCheckButton.setText("Aksepter inntaksdata");
	    // The user ticks this to accept the intake data; AksepterDataListener writes the new state
	    // into the model.
	    btnCheckButton.addSelectionListener(new AksepterDataListener());
	    
	    Group grpProsjektidForHovedskap = new Group(composite_1, SWT.NONE);
	    grpProsjektidForHovedskap.setLayout(new GridLayout(4, false));
	    // Four columns: caption, read-only project id, picker button and clear button.
	    grpProsjektidForHovedskap.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
	    grpProsjektidForHovedskap.setText(Messages.SuperWizFormBMsg14); //$NON-NLS-1$
	    managedForm.getToolkit().adapt(grpProsjektidForHovedskap);
	    managedForm.getToolkit().paintBordersFor(grpProsjektidForHovedskap);
	    
	    Label lblId = new Label(grpProsjektidForHovedskap, SWT.NONE);
	    lblId.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
	    managedForm.getToolkit().adapt(lblId, true, true);
	    lblId.setText(Messages.SuperWizFormBMsg13); //$NON-NLS-1$
	    
	    text_prosjektid_hovedskap = new Text(grpProsjektidForHovedskap, SWT.BORDER);
	    // Read-only: the id can only be set through the picker button or cleared with the clear
	    // button.
	    text_prosjektid_hovedskap.setEditable(false);
	    text_prosjektid_hovedskap.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	    managedForm.getToolkit().adapt(text_prosjektid_hovedskap, true, true);
	    
	    button_finn_prosjekt = new Button(grpProsjektidForHovedskap, SWT.NONE);
	    button_finn_prosjekt.setToolTipText("Velg prosjekt ...");
	    managedForm.getToolkit().adapt(button_finn_prosjekt, true, true);
	    button_finn_prosjekt.setText(" ... ");
	    
	    button_slettValgtProsjekt = new Button(grpProsjektidForHovedskap, SWT.NONE);
	    button_slettValgtProsjekt.addSelectionListener(new SelectionAdapter() {
	    	@Override
	    	public void widgetDefaultSelected(SelectionEvent e) {
	    		widgetSelected(e);
	    	}
	    	@Override
	    	public void widgetSelected(SelectionEvent e) {
	    		// Clears the riser circuit together with the project, since the circuit number
	    		// belongs to that project; once update sees the empty id it enables the manual
	    		// intake fields again.
	    		_ei.getController().getModel().setElcad_inntak_prosjekt_id("");
	    		_ei.getController().getModel().setElcad_inntak_prosjekt_kursnr("");
	    	}
	    });
	    button_slettValgtProsjekt.setToolTipText("Slett valgt prosjekt.");
	    button_slettValgtProsjekt.setImage(ResourceManager.getPluginImage("no.valvonor.netthandel", "icons/clear.gif"));
	    managedForm.getToolkit().adapt(button_slettValgtProsjekt, true, true);
	    
	    button_finn_prosjekt.addSelectionListener(new SelectionListener() {
	    	@Override
	    	public void widgetDefaultSelected(SelectionEvent e) {
	    		this.widgetSelected(e);
	    	}
	    	@Override
	    	public void widgetSelected(SelectionEvent e) {
	    		// The actual project choice is left to ElCadController; this page shows the result
	    		// only through update.
	    		ElCadController ctrl = _ei.getController().getElCadController();
	    		ctrl.velgProsjektidForHovedfordeling();
	    	}
	    });
	    
	    Group grpKursnrForStiger = new Group(composite_1, SWT.NONE);
	    GridData gd_grpKursnrForStiger = new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1);
	    // A fixed width hint keeps the riser group from narrowing below its buttons.
	    gd_grpKursnrForStiger.widthHint = 270;
	    grpKursnrForStiger.setLayoutData(gd_grpKursnrForStiger);
	    grpKursnrForStiger.setText(Messages.SuperWizFormBMsg12); //$NON-NLS-1$
	    managedForm.getToolkit().adapt(grpKursnrForStiger);
	    managedForm.getToolkit().paintBordersFor(grpKursnrForStiger);
	    grpKursnrForStiger.setLayout(new GridLayout(4, false));
	    
	    Label lblNewLabel_2 = new Label(grpKursnrForStiger, SWT.NONE);
	    lblNewLabel_2.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
	    managedForm.getToolkit().adapt(lblNewLabel_2, true, true);
	    lblNewLabel_2.setText(Messages.SuperWizFormBMsg11); //$NON-NLS-1$
	    
	    text_hovedskap_stigernr = new Text(grpKursnrForStiger, SWT.BORDER);
	    text_hovedskap_stigernr.setEditable(false);
	    text_hovedskap_stigernr.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	    managedForm.getToolkit().adapt(text_hovedskap_stigernr, true, true);
	    
	    button_finn_stigernr = new Button(grpKursnrForStiger, SWT.NONE);
	    button_finn_stigernr.setToolTipText("Velg stigerkurs ..");
	    managedForm.getToolkit().adapt(button_finn_stigernr, true, true);
	    button_finn_stigernr.setText(" ... ");
	    
	    button_slettValgtStigerkurs = new Button(grpKursnrForStiger, SWT.NONE);
	    button_slettValgtStigerkurs.addSelectionListener(new SelectionAdapter() {
	    	@Override
	    	public void widgetDefaultSelected(SelectionEvent e) {
	    		widgetSelected(e);
	    	}
	    	@Override
	    	public void widgetSelected(SelectionEvent e) {
	    		// Clears only the circuit number and keeps the selected project.
	    		_ei.getController().getModel().setElcad_inntak_prosjekt_kursnr("");
	    	}
	    });
	    button_slettValgtStigerkurs.setToolTipText("Slett valgt stigerkurs.");
	    button_slettValgtStigerkurs.setImage(ResourceManager.getPluginImage("no.valvonor.netthandel", "icons/clear.gif"));
	    managedForm.getToolkit().adapt(button_slettValgtStigerkurs, true, true);
	    
	    button_finn_stigernr.addSelectionListener(new SelectionListener() {
	    	@Override
	    	public void widgetDefaultSelected(SelectionEvent e) {
	    		this.widgetSelected(e);
	    	}
	    	@Override
	    	public void widgetSelected(SelectionEvent e) {
	    		ElCadController ctrl = _ei.getController().getElCadController();
	    		// Riser circuit selection is likewise left to the controller.
	    		ctrl.velgKursnrForStiger();
	    	}
	    });
	    
	    // Styles the form title after all content exists.
	    toolkit.decorateFormHeading(form.getForm());	    

	    
	    try {
			// foreslå standard dimensjoner på standard-InstProduktType hovedbryter
			String a = VelgHovedbryterTitleAreaDialog.antPolerCombodata[1];
			String b = VelgHovedbryterTitleAreaDialog.bryterTypeCombodata[1];
			KomponentType c = _ei.getController().getModel().getDefaultvalgtHovedbryter();
			filter.setAntallPoler(a);
			filter.setTypeHovedbryter(b);
			filter.setKomponent(c);
			
		} catch (Datamanager.DatamanagerException exc) {
			// On failure the error is logged and shown in a dialog; the filter keeps any values
			// set before the exception.
			logger.error(exc);
			new ShowErrorDialog(exc).doIt();
		}
		
	    // Copies every stored property into the widgets now that they exist; without it the page
	    // would stay blank until the model next reports a change.
	    setSelection(_ei.getController().getModel());
	}	// end createFormContent

	/**
	 * Turns the manually entered short-circuit and cable fields on or off together with their
	 * captions. The Samtidighetsfaktor field and caption, the checkbox and the project and riser
	 * widgets are not in the list, so they stay enabled in both states.
	 */
	private void enableInntaksdata(boolean flaggA) {
		lblIkpmax.setEnabled(flaggA);
		text_ik3pmax.setEnabled(flaggA);
		label_3.setEnabled(flaggA);
		text_ik3pcos.setEnabled(flaggA);
		lblNewLabel_1.setEnabled(flaggA);		
		text_ik2pmin.setEnabled(flaggA);
		label_1.setEnabled(flaggA);
		text_ik2pcos.setEnabled(flaggA);
		lblDimlast.setEnabled(flaggA);		
		text_dimlastkw.setEnabled(flaggA);		
		lblDimLastCos.setEnabled(flaggA);
		text_dimlastcos.setEnabled(flaggA);		
		lblTrafoytelse.setEnabled(flaggA);		
		lblTrafoPrimrSpenning.setEnabled(flaggA);		
		text_trafo_ytelse.setEnabled(flaggA);		
		text_trafo_primspenn.setEnabled(flaggA);
		lblType.setEnabled(flaggA);		
		lblLengde.setEnabled(flaggA);		
		lblForlegning.setEnabled(flaggA);		
		text_inntakskabel_type_old.setEnabled(flaggA);		
		text_inntakskabel_lengde.setEnabled(flaggA);		
		combo_inntakskabel_forlegning.setEnabled(flaggA);	
	}
	
	/**
	 * Oppdaterer relevant komponent når modellen endres.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void update(GUIDTO obj, String property, Object oldValue, Object newValue) {
		
		// Every branch tests a different property name, so at most one branch runs per call and
		// each early return only skips the current property. oldValue is never read. IS_TKN acts
		// only on a Boolean newValue; true disables the network type field and shows "TKN", false
		// enables it and clears the marker.
		if ("IS_TKN".compareTo(property) == 0 && newValue != null && (newValue instanceof Boolean)) {
			Boolean isTkn = (Boolean) newValue;
			if (isTkn) {
				text_nettype.setEnabled(false);
				lblNewLabel_4.setText("TKN");
			} else {
				text_nettype.setEnabled(true);
				lblNewLabel_4.setText("");				
			}
		}
		
		// null clears the field; any other value is shown through its toString.
		if ("INNTAK_NETTYPE".compareTo(property) == 0) {
			if (newValue == null) {
				text_nettype.setText("");
			} else {
				text_nettype.setText(newValue.toString());
			}
		}
		
		if ("INNTAK_ANTALL_LEDERE".compareTo(property) == 0) {
			// While the combo has not been created the call returns without change.
			if (comboKabelAntalledere == null) {
				return;
			}
			// Reads the value from the model passed as obj rather than from newValue, then selects
			// the first list entry equal to it; if none matches, the combo keeps its previous
			// selection.
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			String s = g.getInntakAntalLedere();
			String [] ss = g.getInntakKabelAntalledereListe();
			for (int i = 0; i < ss.length; i++) {
				if (ss[i].compareTo(s) == 0) {
					comboKabelAntalledere.select(i);
					break;
				}
			}
		}
		
		if ("INNTAK_MATERIALTYPE".compareTo(property) == 0) {
			if (comboKabelMaterial == null) {
				return;
			}
			// Same lookup as for the conductor count, against the material list.
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			String s = g.getInntakMaterialtype();
			String [] ss = g.getInntakKabelMaterialListe();
			for (int i = 0; i < ss.length; i++) {
				if (ss[i].compareTo(s) == 0) {
					comboKabelMaterial.select(i);
					break;
				}
			}
		}
		
		if ("INNTAK_KABELTVERRSNITT".compareTo(property) == 0) {
			if (comboKabelTverrsnitt == null) {
				return;
			}
			// Same lookup again, against the cross-section list.
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			String s = g.getInntakKabeltverrsnitt();
			String [] ss = g.getInntakKabeltverrsnittListe();
			for (int i = 0; i < ss.length; i++) {
				if (ss[i].compareTo(s) == 0) {
					comboKabelTverrsnitt.select(i);
					break;
				}
			}
		}
		
		if ("HOVEDBRYTER".compareTo(property) == 0) {
			if (newValue == null) {
				text_hovedbryter.setText("");
			} else {
				// newValue must be a KomponentType here; the field shows its description.
				text_hovedbryter.setText(((KomponentType)newValue).getBeskrivelse());
			}
		}

		// Numbers are formatted with ICU NumberFormat for the default locale, the same format the
		// focus listeners parse back; e.g. 6.5 shows as "6,5" in a comma-decimal locale. A null
		// value clears the field.
		if ("PROP_elcad_inntak_ik3pmax".compareTo(property) == 0) {
			if (text_ik3pmax == null) {
				return;
			}
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			Double d = g.getElcad_inntak_ik3pmax();
			if (d != null) {
				text_ik3pmax.setText(NumberFormat.getInstance().format(d));
			} else {
				text_ik3pmax.setText("");
			}
		}
		
		// Same pattern for the minimum two-phase current.
		if ("PROP_elcad_inntak_ik2pmin".compareTo(property) == 0) {
			if (text_ik2pmin == null) {
				return;
			}
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			Double d = g.getElcad_inntak_ik2pmin();
			if (d != null) {
				text_ik2pmin.setText(NumberFormat.getInstance().format(d));
			} else {
				text_ik2pmin.setText("");
			}
		}
		
		// Same pattern for the cos value of the three-phase current.
		if ("PROP_elcad_inntak_ik3pcos".compareTo(property) == 0) {
			if (text_ik3pcos == null) {
				return;
			}
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			Double d = g.getElcad_inntak_ik3pcos();
			if (d != null) {
				text_ik3pcos.setText(NumberFormat.getInstance().format(d));
			} else {
				text_ik3pcos.setText("");
			}
		}


		if ("PROP_elcad_inntak_ik2pcos".compareTo(property) == 0) {
			if (text_ik2pcos == null) {
				return;
			}
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			Double d = g.getElcad_inntak_ik2pcos();
			if (d != null) {
				text_ik2pcos.setText(NumberFormat.getInstance().format(d));
			} else {
				text_ik2pcos.setText("");
			}
		}
		
		// Same pattern for the dimensioning load in kW and, below, its cos value.
		if ("PROP_elcad_inntak_dimlastkw".compareTo(property) == 0) {
			if (text_dimlastkw == null) {
				return;
			}
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			Double d = g.getElcad_inntak_dimlastkw();
			if (d != null) {
				text_dimlastkw.setText(NumberFormat.getInstance().format(d));
			} else {
				text_dimlastkw.setText("");
			}
		}

		if ("PROP_elcad_inntak_dimlastcos".compareTo(property) == 0) {
			if (text_dimlastcos == null) {
				return;
			}
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			Double d = g.getElcad_inntak_dimlastcos();
			if (d != null) {
				text_dimlastcos.setText(NumberFormat.getInstance().format(d));
			} else {
				text_dimlastcos.setText("");
			}
		}
		
		// Same pattern for transformer output and, below, primary voltage.
		if ("PROP_elcad_inntak_trafoytelse".compareTo(property) == 0) {
			if (text_trafo_ytelse == null) {
				return;
			}
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			Double d = g.getElcad_inntak_trafoytelse();
			if (d != null) {
				text_trafo_ytelse.setText(NumberFormat.getInstance().format(d));
			} else {
				text_trafo_ytelse.setText("");
			}
		}

		if ("PROP_elcad_inntak_trafoprimsp".compareTo(property) == 0) {
			if (text_trafo_primspenn == null) {
				return;
			}
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			Double d = g.getElcad_inntak_trafoprimsp();
			if (d != null) {
				text_trafo_primspenn.setText(NumberFormat.getInstance().format(d));
			} else {
				text_trafo_primspenn.setText("");
			}
		}
		
		if ("PROP_elcad_inntak_kabel_lengde".compareTo(property) == 0) {
			if (text_inntakskabel_lengde == null) {
				return;
			}
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			// Cable length is stored as text, so it is shown exactly as stored, with no number
			// formatting.
			String s = g.getElcad_inntak_kabel_lengde();
			if (s != null) {
				text_inntakskabel_lengde.setText(s);
			} else {
				text_inntakskabel_lengde.setText("");
			}
		}
		
		if ("PROP_elcad_inntak_kabel_forlegning".compareTo(property) == 0) {
			if (combo_inntakskabel_forlegning == null) {
				return;
			}
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			String s = g.getElcad_inntak_kabel_forlegning();
			String [] ss = g.getForlegningsmaateListe();
			// Maps the stored laying method back to a combo index by string comparison; an unknown
			// text leaves the selection as it was.
			for (int i = 0; i < ss.length; i++) {
				if (ss[i].compareTo(s) == 0) {
					combo_inntakskabel_forlegning.select(i);
					break;
				}
			}
		}
		
		if ("PROP_elcad_inntak_kabel_type".compareTo(property) == 0) {
			// newValue er kabelnummeret; vis en lesbar kabelbeskrivelse i stedet
			if (newValue == null) {
				text_kabel.setText("");
				text_inntakskabel_type_old.setText("");
			} else {
				GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
				// Takes the number from the model, not from newValue. It must be a decimal integer
				// string, or parseInt throws NumberFormatException; "42" becomes cable 42, looked
				// up by getElcad_kurs_kabel and turned into text by lagKabelinfo.
				String str_lNr = g.getElcad_inntak_kabel_nr();
				int lNr = Integer.parseInt(str_lNr); 
				NettDokKabelType kabelType = g.getElcad_kurs_kabel(lNr);	
				String info = ElCadController.lagKabelinfo(3, kabelType);			
				text_kabel.setText(info);
				
				// The older field is written only once it exists.
				if (text_inntakskabel_type_old != null) {
					 text_inntakskabel_type_old.setText(info);
				}
			}
		}
		
		if ("PROP_elcad_inntak_kabel_samtidighetsfaktor".compareTo(property) == 0) {
			if (text_inntakskabel_samtidighetsfaktor == null) {
				return;
			}
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			// Same Double pattern as the short-circuit fields.
			Double d = g.getElcad_inntak_kabel_samtidighetsfaktor();
			if (d != null) {
				text_inntakskabel_samtidighetsfaktor.setText(NumberFormat.getInstance().format(d));
			} else {
				text_inntakskabel_samtidighetsfaktor.setText("");
			}
		}
		
		if ("PROP_elcad_inntak_prosjekt_id".compareTo(property) == 0) {
			if (text_prosjektid_hovedskap == null) {
				return;
			}
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			String s = g.getElcad_inntak_prosjekt_id();
			// A non-empty project id disables the manual intake fields, because the data then
			// comes from the preceding cabinet; null or "" enables them. E.g. "" gives
			// enableInntaksdata(true) and an empty field, "123" gives enableInntaksdata(false) and
			// shows "123".
			if (s != null) {
				if (s.length() > 0) {
					enableInntaksdata(false);
				} else {
					enableInntaksdata(true);
				}
				text_prosjektid_hovedskap.setText(s);
			} else {
				enableInntaksdata(true);
				text_prosjektid_hovedskap.setText("");
			}
		}

		if ("PROP_elcad_inntak_prosjekt_kursnr".compareTo(property) == 0) {
			if (text_hovedskap_stigernr == null) {
				return;
			}
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			// null shows as an empty field; any other string is shown unchanged.
			String s = g.getElcad_inntak_prosjekt_kursnr();
			if (s != null) {
				text_hovedskap_stigernr.setText(s);
			} else {
				text_hovedskap_stigernr.setText("");
			}
		}
		
	}

	@Override
	public void setSelection(GUIDTO obj) {
		// Replays the stored properties through update, each with oldValue null and in a fixed
		// order. IS_TKN is not replayed, so the TKN marker and the network type field's enabled
		// state change only on a later model event. The cast requires obj to be a
		// GUIDTOSuperWizard.
		GUIDTOSuperWizard model = (GUIDTOSuperWizard) obj;
		
		String s = model.getInntakNettype();
		update(model, "INNTAK_NETTYPE",	null, s);

		s = model.getInntakMaterialtype();
		update(model, "INNTAK_MATERIALTYPE",	null, s);

		s = model.getInntakAntalLedere();
		update(model, "INNTAK_ANTALL_LEDERE",	null, s);

		s = model.getInntakKabeltverrsnitt();
		update(model, "INNTAK_KABELTVERRSNITT",	null, s);

		update(model, "HOVEDBRYTER",	null, model.getValgtHovedbryter());
		
		Double d = model.getElcad_inntak_ik3pmax();
		update(model, "PROP_elcad_inntak_ik3pmax",	null, d);

		d = model.getElcad_inntak_ik3pcos();
		update(model, "PROP_elcad_inntak_ik3pcos",	null, d);

		d = model.getElcad_inntak_ik2pmin();
		update(model, "PROP_elcad_inntak_ik2pmin",	null, d);

		d = model.getElcad_inntak_ik2pcos();
		update(model, "PROP_elcad_inntak_ik2pcos",	null, d);

		d = model.getElcad_inntak_dimlastkw();
		update(model, "PROP_elcad_inntak_dimlastkw",	null, d);

		d = model.getElcad_inntak_dimlastcos();
		update(model, "PROP_elcad_inntak_dimlastcos",	null, d);

		d = model.getElcad_inntak_trafoytelse();
		update(model, "PROP_elcad_inntak_trafoytelse",	null, d);

		d = model.getElcad_inntak_trafoprimsp();
		update(model, "PROP_elcad_inntak_trafoprimsp",	null, d);

		s = model.getElcad_inntak_kabel_nr();
		// The cable property is replayed with the stored cable number, which the cable branch of
		// update turns into a description.
		update(model, "PROP_elcad_inntak_kabel_type",	null, s);
		
		s = model.getElcad_inntak_kabel_lengde();
		update(model, "PROP_elcad_inntak_kabel_lengde",	null, s);
		
		s = model.getElcad_inntak_kabel_forlegning();
		update(model, "PROP_elcad_inntak_kabel_forlegning",	null, s);

		d = model.getElcad_inntak_kabel_samtidighetsfaktor();
		update(model, "PROP_elcad_inntak_kabel_samtidighetsfaktor",	null, d);

		s = model.getElcad_inntak_prosjekt_id();
		update(model, "PROP_elcad_inntak_prosjekt_id",	null, s);

		s = model.getElcad_inntak_prosjekt_kursnr();
		update(model, "PROP_elcad_inntak_prosjekt_kursnr",	null, s);
	}

	/**
	 * Baseklasse for listeners som gjør meningsfull bruk av DERPTextListener sine muligheter.
	 *
	 */
	private abstract class BaseListener extends DERPTextListener {
		/**
		 * Captured once, when the listener is built in createFormContent; later hook calls use
		 * that same model instance instead of asking the editor input again.
		 */
		protected GUIDTOSuperWizard g = null;
		public BaseListener() {
			g = this.getDTO();
		}
		
		/**
		 * Walks editor input, controller and model on every call; the constructor uses it to fill
		 * g.
		 */
		public GUIDTOSuperWizard getDTO() {
			FormEditorInput ei = (FormEditorInput) getEditorInput();
			return ei.getController().getModel();			
		}
	}
	
	/**
	 * Hooks for DERPTextListener, which decides when they run: getOpprinneligVerdi gives the model
	 * value as text, validValue checks typed text, and setNyVerdi stores it. Values must be above
	 * zero; "0" and "-1" fail, "6,5" passes in a comma-decimal locale.
	 */
	private class Ik3pMaxListener extends BaseListener {
		private Ik3pMaxListener() {
			super();
		}

		@Override
		public String getOpprinneligVerdi() {
			// A model value of null shows as an empty string.
			String s = "";
			Double d = g.getElcad_inntak_ik3pmax();
			if (d != null) {
				s = NumberFormat.getInstance().format(d);
			}
			return s;
		}
		
		@Override
		public void setNyVerdi(String verdi) {
			try {
				// A ParseException is only logged, and the model keeps its old value.
				Number n = NumberFormat.getInstance().parse(verdi);
				g.setElcad_inntak_ik3pmax(n.doubleValue());
			} catch (ParseException exc) {
				logger.error(exc);
			}
		}
		
		@Override
		public boolean validValue(final String verdi) {
			try {
				Number n = NumberFormat.getInstance().parse(verdi);
				Double d = n.doubleValue();
				// Zero and negative currents are rejected; text that cannot be parsed also returns
				// false.
				if (d<=0) {
					return false;
				}
			} catch (ParseException e) {
				return false;
			}
			return true;
		}
	}
	
	/**
	 * Cos values must lie in the range above 0 up to and including 1: 0.9 and 1 pass, while 0 and
	 * 1.2 fail.
	 */
	private class Ik3pCosListener extends BaseListener {
		private Ik3pCosListener() {
			super();
		}

		@Override
		public String getOpprinneligVerdi() {
			String s = "";
			Double d = g.getElcad_inntak_ik3pcos();
			if (d != null) {
				s = NumberFormat.getInstance().format(d);
			}
			return s;
		}
		
		@Override
		public void setNyVerdi(String verdi) {
			try {
				Number n = NumberFormat.getInstance().parse(verdi);
				g.setElcad_inntak_ik3pcos(n.doubleValue());
			} catch (ParseException exc) {
				logger.error(exc);
			}
		}

		@Override
		public boolean validValue(final String verdi) {
			try {
				Number n = NumberFormat.getInstance().parse(verdi);
				Double d = n.doubleValue();
				// Two bounds: reject zero or less, and anything above 1.
				if (d<=0 || d>1) {
					return false;
				}
			} catch (ParseException e) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Same rules as the maximum current: any value above zero passes.
	 */
	private class Ik2pMinListener extends BaseListener {
		private Ik2pMinListener() {
			super();
		}

		@Override
		public String getOpprinneligVerdi() {
			String s = "";
			Double d = g.getElcad_inntak_ik2pmin();
			if (d != null) {
				s = NumberFormat.getInstance().format(d);
			}
			return s;
		}
		
		@Override
		public void setNyVerdi(String verdi) {
			try {
				Number n = NumberFormat.getInstance().parse(verdi);
				g.setElcad_inntak_ik2pmin(n.doubleValue());
			} catch (ParseException exc) {
				logger.error(exc);
			}
		}
		
		@Override
		public boolean validValue(final String verdi) {
			try {
				Number n = NumberFormat.getInstance().parse(verdi);
				Double d = n.doubleValue();
				if (d<=0) {
					return false;
				}
			} catch (ParseException e) {
				return false;
			}
			return true;
		}
	}


	/**
	 * Same (0, 1] range as the other cos fields.
	 */
	private class Ik2pCosListener extends BaseListener {
		private Ik2pCosListener() {
			super();
		}

		@Override
		public String getOpprinneligVerdi() {
			String s = "";
			Double d = g.getElcad_inntak_ik2pcos();
			if (d != null) {
				s = NumberFormat.getInstance().format(d);
			}
			return s;
		}
		
		@Override
		public void setNyVerdi(String verdi) {
			try {
				Number n = NumberFormat.getInstance().parse(verdi);
				g.setElcad_inntak_ik2pcos(n.doubleValue());
			} catch (ParseException exc) {
				logger.error(exc);
			}
		}

		@Override
		public boolean validValue(final String verdi) {
			try {
				Number n = NumberFormat.getInstance().parse(verdi);
				Double d = n.doubleValue();
				if (d<=0 || d>1) {
					return false;
				}
			} catch (ParseException e) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Load in kW must be above zero.
	 */
	private class DimLastkWListener extends BaseListener {
		private DimLastkWListener() {
			super();
		}

		@Override
		public String getOpprinneligVerdi() {
			String s = "";
			Double d = g.getElcad_inntak_dimlastkw();
			if (d != null) {
				s = NumberFormat.getInstance().format(d);
			}
			return s;
		}
		
		@Override
		public void setNyVerdi(String verdi) {
			try {
				Number n = NumberFormat.getInstance().parse(verdi);
				g.setElcad_inntak_dimlastkw(n.doubleValue());
			} catch (ParseException exc) {
				logger.error(exc);
			}
		}
		
		@Override
		public boolean validValue(final String verdi) {
			try {
				Number n = NumberFormat.getInstance().parse(verdi);
				Double d = n.doubleValue();
				if (d<=0) {
					return false;
				}
			} catch (ParseException e) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Cos of the load follows the same (0, 1] range.
	 */
	private class DimLastCosListener extends BaseListener {
		private DimLastCosListener() {
			super();
		}

		@Override
		public String getOpprinneligVerdi() {
			String s = "";
			Double d = g.getElcad_inntak_dimlastcos();
			if (d != null) {
				s = NumberFormat.getInstance().format(d);
			}
			return s;
		}
		
		@Override
		public void setNyVerdi(String verdi) {
			try {
				Number n = NumberFormat.getInstance().parse(verdi);
				g.setElcad_inntak_dimlastcos(n.doubleValue());
			} catch (ParseException exc) {
				logger.error(exc);
			}
		}

		@Override
		public boolean validValue(final String verdi) {
			try {
				Number n = NumberFormat.getInstance().parse(verdi);
				Double d = n.doubleValue();
				if (d<=0 || d>1) {
					return false;
				}
			} catch (ParseException e) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Transformer output must be above zero.
	 */
	private class TrafoytelseListener extends BaseListener {
		private TrafoytelseListener() {
			super();
		}

		@Override
		public String getOpprinneligVerdi() {
			String s = "";
			Double d = g.getElcad_inntak_trafoytelse();
			if (d != null) {
				s = NumberFormat.getInstance().format(d);
			}
			return s;
		}
		
		@Override
		public void setNyVerdi(String verdi) {
			try {
				Number n = NumberFormat.getInstance().parse(verdi);
				g.setElcad_inntak_trafoytelse(n.doubleValue());
			} catch (ParseException exc) {
				logger.error(exc);
			}
		}
		
		@Override
		public boolean validValue(final String verdi) {
			try {
				Number n = NumberFormat.getInstance().parse(verdi);
				Double d = n.doubleValue();
				if (d<=0) {
					return false;
				}
			} catch (ParseException e) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Primary voltage must be above zero.
	 */
	private class TrafoprimspListener extends BaseListener {
		private TrafoprimspListener() {
			super();
		}

		@Override
		public String getOpprinneligVerdi() {
			String s = "";
			Double d = g.getElcad_inntak_trafoprimsp();
			if (d != null) {
				s = NumberFormat.getInstance().format(d);
			}
			return s;
		}
		
		@Override
		public void setNyVerdi(String verdi) {
			try {
				Number n = NumberFormat.getInstance().parse(verdi);
				g.setElcad_inntak_trafoprimsp(n.doubleValue());
			} catch (ParseException exc) {
				logger.error(exc);
			}
		}
		
		@Override
		public boolean validValue(final String verdi) {
			try {
				Number n = NumberFormat.getInstance().parse(verdi);
				Double d = n.doubleValue();
				if (d<=0) {
					return false;
				}
			} catch (ParseException e) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Unlike the other listeners, this one keeps the length as text: validValue parses it to check
	 * that it is above zero, but the model receives the string itself.
	 */
	private class InntakskabelLengdeListener extends BaseListener {
		private InntakskabelLengdeListener() {
			super();
		}

		@Override
		public String getOpprinneligVerdi() {
			// Returns the model string unchanged, which can be null where the other listeners
			// return "".
			return g.getElcad_inntak_kabel_lengde();
		}
		
		@Override
		public void setNyVerdi(String verdi) {
			// Stores the text as typed, so "12,5" stays "12,5" rather than becoming a double.
			g.setElcad_inntak_kabel_lengde(verdi);
		}
		
		@Override
		public boolean validValue(final String verdi) {
			try {
				Number n = NumberFormat.getInstance().parse(verdi);
				Double d = n.doubleValue();
				if (d<=0) {
					return false;
				}
			} catch (ParseException e) {
				return false;
			}
			return true;
		}
	}

	
	/**
	 * Accepts a simultaneity factor from 0.1 to 1 inclusive: 0.05 and 1.01 fail, while 0.1 and 1
	 * pass.
	 */
	private class InntakskabelSamtidighetListener extends BaseListener {
		private InntakskabelSamtidighetListener() {
			super();
		}

		@Override
		public String getOpprinneligVerdi() {
			String s = "";
			Double d = g.getElcad_inntak_kabel_samtidighetsfaktor();
			if (d != null) {
				s = NumberFormat.getInstance().format(d);
			}
			return s;
		}
		
		@Override
		public void setNyVerdi(String verdi) {
			try {
				Number n = NumberFormat.getInstance().parse(verdi);
				g.setElcad_inntak_kabel_samtidighetsfaktor(n.doubleValue());
			} catch (ParseException exc) {
				logger.error(exc);
			}
		}

		@Override
		public boolean validValue(final String verdi) {
			try {
				Number n = NumberFormat.getInstance().parse(verdi);
				Double d = n.doubleValue();
				// Only values inside the range return true here; values outside it fall through to
				// the final return false.
				if (d>=0.1 && d<=1) {
					return true;
				}
			} catch (ParseException e) {
				return false;
			}
			return false;
		}
	}

    /**
     * Default selection is forwarded to widgetSelected, so both events write the same checkbox
     * state.
     */
    private class AksepterDataListener implements SelectionListener {
        @Override
        public void widgetDefaultSelected(SelectionEvent e) {
            widgetSelected(e);
        }
        @Override
        public void widgetSelected(SelectionEvent e) {
            // Reads the checkbox state from the event source, so the listener needs no reference
            // to the button.
            boolean b = ((Button)e.getSource()).getSelection();
			FormEditorInput ei = (FormEditorInput) getEditorInput();
            ei.getController().getModel().setAksepterInntaksData(b);
        }
    }

	private void setKlemmeinfo(String msg) {
	    // The null check lets this run before the widgets exist. The label is shared with the TKN
	    // marker written by update.
	    if (lblNewLabel_4 != null) {
	    	lblNewLabel_4.setText(msg);
	    	lblNewLabel_4.redraw();
	    	// Redraws the enclosing group as well so the new text is painted at once.
	    	grpInntak.redraw();
	    }
	}

	private void setKlemmeMissmatchInfo(String msg1, String msg2) {
	    // Both labels must exist; msg1 goes to the Kabel row and msg2 to the Hovedbryter row.
	    if (lblMissmatchInfo != null && lblMissmatchInfo2 != null) {
	    	lblMissmatchInfo2.setText(msg1);
	    	lblMissmatchInfo.setText(msg2);
	    	lblMissmatchInfo.redraw();
	    	lblMissmatchInfo2.redraw();
	    	grpInntak.redraw();
	    }
	}

	/**
	 * Checks that network type, cable and main breaker are all chosen, asks the model for the
	 * terminal lists that match them, and shows either a terminal summary or a mismatch message.
	 * The outcome also becomes the model's step-1 flag.
	 */
	private void hentKlemmer() {
		// nullstill klemmeinfo og bygg den opp på nytt ut fra nettsystem, kabel og hovedbryter
		setKlemmeinfo("");
		setKlemmeMissmatchInfo("", "");

		FormEditorInput ei = (FormEditorInput) getEditorInput();
		GUIDTOSuperWizard model = ei.getController().getModel();
		// f1 to f3 record which of the three choices are present; f4 records whether any terminal
		// was found.
		boolean f1 = false;
		boolean f2 = false;
		boolean f3 = false;
		boolean f4 = false;
		
		StringBuilder sb  = new StringBuilder();
    	if (model.getInntakNettype() != null) {
    		sb.append("Nettype: ");
    		sb.append(model.getInntakNettype());
    		sb.append("\n");
    		f1 = true;
    	} 
    	if (model.getElcad_inntak_kabel_nr() != null) {
    		String kNr = model.getElcad_inntak_kabel_nr();
			// The stored cable number must parse as an integer, or parseInt throws
			// NumberFormatException.
			NettDokKabelType k = model.getKabel(Integer.parseInt(kNr));	
			String info = ElCadController.lagKabelinfo(3, k);			
		
    		sb.append("Kabel: ");
    		sb.append(info);
    		sb.append(" (");
    		sb.append(model.getInntakMaterialtype());
    		sb.append(", ");
    		sb.append(model.getInntakAntalLedere());
    		sb.append(" ledere, ");    		
			sb.append(model.getInntakKabeltverrsnitt());
			sb.append(")");
			sb.append("\n");
    		f2 = true;
    	}
    	// The main breaker sets f3 whenever one is chosen.
    	if (model.getValgtHovedbryter() != null) {
    		KomponentType k = model.getValgtHovedbryter();
    		sb.append("Hovedbryter: ");
    		sb.append(k.getBeskrivelse());
    		sb.append("\n");
    		f3 = true;
    	}
    	// Only when all three choices exist; otherwise the messages stay cleared and the step-1
    	// flag is left as it was.
    	if (f1 && f2 && f3) {
    		f4 = false;
    		StringBuilder info = new StringBuilder();
    		info.append("Klemmer ifm hovedbryter: ");
    		
			try {
				// Expects the first three slots to hold the K, N and PEN terminal lists in that
				// order; a slot of another type fails the cast, and the catch below turns that
				// into f4 = false.
				Object[] klemmer = model.getKlemmerIfmHovedbryter();
				ArrayList<KomponentType> inntak_klemmer_K_liste   = (ArrayList<KomponentType>) klemmer[0];
				ArrayList<KomponentType> inntak_klemmer_N_liste   = (ArrayList<KomponentType>) klemmer[1];
				ArrayList<KomponentType> inntak_klemmer_PEN_liste = (ArrayList<KomponentType>) klemmer[2];
				boolean a = false;
				boolean b = false;
				
				// Each non-empty list adds "count x " plus text built from its first element only:
				// the third ';'-separated part of its elnummer, then its description. For K, two
				// entries with elnummer "A;B;C" give "2 x C" followed directly by the description.
				// An elnummer with fewer than three parts throws ArrayIndexOutOfBoundsException,
				// which is caught below.
				if (inntak_klemmer_K_liste != null && inntak_klemmer_K_liste.size() > 0) {
					f4 = true;
					ArrayList<KomponentType> l = inntak_klemmer_K_liste;
					String msg= new StringBuilder(String.valueOf(l.size())).append(" x ").append(l.get(0).getElnummer().split(";")[2]).append(l.get(0).getBeskrivelse()).toString();
					info.append(msg);
					a = true;
				}
				
				if (inntak_klemmer_N_liste != null && inntak_klemmer_N_liste.size() > 0) {
					f4 = true;
					ArrayList<KomponentType> l = inntak_klemmer_N_liste;
					String msg = "";
					// The flags a and b add a ", " separator only after an earlier item, so with K
					// and PEN present and N empty the text reads "K part, PEN part".
					if (a) {
						msg = new StringBuilder(msg).append(", ").toString();
					}
					// For N and PEN a space separates the elnummer part from the description.
					msg = new StringBuilder(msg).append(l.size()).append(" x ").append(l.get(0).getElnummer().split(";")[2]).append(" ").append(l.get(0).getBeskrivelse()).toString();
					info.append(msg);
					b = true;
				}
				
				if (inntak_klemmer_PEN_liste != null && inntak_klemmer_PEN_liste.size() > 0) {
					f4 = true;
					ArrayList<KomponentType> l = inntak_klemmer_PEN_liste;
					String msg = "";
					if (a || b) {
						msg = new StringBuilder(msg).append(", ").toString();
					}
					msg = new StringBuilder(msg).append(l.size()).append(" x ").append(l.get(0).getElnummer().split(";")[2]).append(" ").append(l.get(0).getBeskrivelse()).toString();
					info.append(msg);
				}			
			} catch (Exception exc) {
				logger.error(exc);
				f4 = false;
			}
 			// Replaces the flag the wizard handler set to true with the result of the terminal
 			// lookup.
 			model.setSteg1Ok(f4);
			
    		if (f4) {
    			setKlemmeinfo(info.toString());
    			setKlemmeMissmatchInfo("", "");
    		} else {
    			String msg  = "Finner ikke klemmesett for denne kombinasjonen av ";
    			String msg2 = "Nettsystem, Kabel og Hovedbryter. ";
    			// Compares the cable's conductor count with referansemerke3 of the chosen breaker
    			// as trimmed strings: "3 " and "3" count as equal, while "4" against "3" adds the
    			// pole-count note.
    			String a = model.getInntakAntalLedere().trim();
    			String b = model.getValgtHovedbryter().getReferansemerke3().trim();
    			
    			if (a.compareTo(b) != 0) {
    				msg2 += "(Antall poler på hovedbryter er ulikt antall faseledere i kabel.)";
    			}
    			// Clears the summary so an older terminal text does not remain next to the
    			// mismatch message.
    			setKlemmeinfo("");
    			setKlemmeMissmatchInfo(msg, msg2);
    		}    		
    	}		
	}
}
