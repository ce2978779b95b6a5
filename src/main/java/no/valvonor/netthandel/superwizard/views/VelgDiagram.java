/*
 * Builds an Eclipse Forms editor page that edits a GUIDTOSuperWizard model obtained through the
 * editor input's controller. The page has a button that calls the controller's visDiagram, a
 * collapsible section of course-list report fields, and a radio pair for terminal blocks; two
 * further sections (marking and hinging) are created disabled. Text fields write edits back to the
 * model through focus listeners built on DERPTextListener, and the radio pair writes through
 * selection listeners. As an IGUIDTOObserver, the page copies values from the model into widgets
 * in update, keyed by property name. The last step of createFormContent fires notifications for
 * the course-list properties so that stored values show in the fields.
 */
package no.valvonor.netthandel.superwizard.views;

import com.swtdesigner.ResourceManager;
import com.swtdesigner.SWTResourceManager;

import no.valvonor.haltrix.util.DERPTextListener;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.model.GUIDTO;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizard;
import no.valvonor.netthandel.superwizard.model.IGUIDTOObserver;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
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
import org.eclipse.ui.forms.widgets.Section;

public class VelgDiagram extends FormPage implements IGUIDTOObserver {
	/**
	 * Read-only, wrapping help text placed next to the diagram button.
	 */
	private Text txtNrDuTrykker;
	/**
	 * Holds the help text; it is the second cell of the two-column group at the top of the page.
	 */
	private Composite composite_1;
	/**
	 * Text fields of the course-list section; each is filled by update and writes back through its
	 * focus listener.
	 */
	private Text text_anleggsnummer;
	private Text text_maalernummer;
	/**
	 * Three lines of the course-list heading, each limited to 30 characters by its listener.
	 */
	private Text text_kurslistefor1;
	private Text text_kurslistefor2;
	private Text text_kurslistefor3;
	/**
	 * Three installer lines, each limited to 30 characters by its listener.
	 */
	private Text text_installator1;
	private Text text_installator2;
	private Text text_installator3;
	private Text textTelefonnummer;
	/**
	 * Fields of the disabled marking section; they have no listeners, so their contents never
	 * reach the model.
	 */
	private Text text_1;
	private Text text_2;
	private Text text_3;
	private Text text_4;
	private Text text_5;
	/**
	 * Board id field in the marking section; update fills it on a TAVLEID notification.
	 */
	private Text text_tavleid;

	/**
	 * Hinge radio buttons read by update; while either is null, the HENGSLING branch returns
	 * without touching anything.
	 */
	private Button btnHoeyrehengsletDr;
	private Button btnVenstrehengsletDr;
	/**
	 * Terminal-block radio pair; "Ja" means include terminal blocks and "Nei" means leave them
	 * out.
	 */
	private Button btnRadioButtonRekkeklemmeNei;
	private Button btnRadioButtonRekkeklemmeJa;

	public VelgDiagram(String id, String title) {
		super(id, title);
	}

	public VelgDiagram(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		// The page assumes its editor input is a FormEditorInput; any other input type fails here
		// with ClassCastException.
		FormEditorInput ei = (FormEditorInput)getEditorInput();

		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm form = managedForm.getForm();
		form.setText(Messages.SuperWizFormGMsg1);
		Composite body = form.getBody();
		
		toolkit.decorateFormHeading(form.getForm());
		toolkit.paintBordersFor(body);
		
		// A one-column grid stacks the diagram group above the data group.
		managedForm.getForm().getBody().setLayout(new GridLayout(1, false));

		// Two-column group: the diagram button sits in the left cell and the help text in the
		// right cell, with a fixed height of 240.
		Group grpInformasjonOmValgt = new Group(managedForm.getForm().getBody(), SWT.SHADOW_ETCHED_OUT);
		grpInformasjonOmValgt.setLayout(new GridLayout(2, false));
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gridData.heightHint = 240;
		grpInformasjonOmValgt.setLayoutData(gridData);
		managedForm.getToolkit().adapt(grpInformasjonOmValgt);
		managedForm.getToolkit().paintBordersFor(grpInformasjonOmValgt);
		
		Composite composite = new Composite(grpInformasjonOmValgt, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		GridData gridData1 = new GridData(SWT.CENTER, SWT.CENTER, false, true, 1, 1);
		gridData1.heightHint = 77;
		gridData1.widthHint = 334;
		composite.setLayoutData(gridData1);
		managedForm.getToolkit().adapt(composite);
		managedForm.getToolkit().paintBordersFor(composite);
		
		Button btnGenererDiagram = new Button(composite, SWT.NONE);
		// Loads the icon from the plug-in bundle with the given id through the WindowBuilder
		// resource manager.
		btnGenererDiagram.setImage(ResourceManager.getPluginImage("no.valvonor.netthandel", "icons/diagram.gif"));

		btnGenererDiagram.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		GridData gd_btnGenererDiagram = new GridData(SWT.CENTER, SWT.FILL, true, false, 1, 1);
		gd_btnGenererDiagram.heightHint = 50;
		gd_btnGenererDiagram.widthHint = 230;
		
		btnGenererDiagram.setLayoutData(gd_btnGenererDiagram);
		managedForm.getToolkit().adapt(btnGenererDiagram, true, true);
		btnGenererDiagram.setText(Messages.SuperWizFormGMsg2);

		composite_1 = new Composite(grpInformasjonOmValgt, SWT.NONE);
		managedForm.getToolkit().adapt(composite_1);
		managedForm.getToolkit().paintBordersFor(composite_1);
		composite_1.setLayout(new GridLayout(1, false));
		
		txtNrDuTrykker = new Text(composite_1, SWT.WRAP | SWT.READ_ONLY);
		GridData gridData2 = new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1);
		gridData2.widthHint = 599;
		txtNrDuTrykker.setLayoutData(gridData2);
		txtNrDuTrykker.setText(Messages.SuperWizFormGMsg3);
		txtNrDuTrykker.setEditable(false);
		managedForm.getToolkit().adapt(txtNrDuTrykker, true, true);

		// Final copy so the anonymous listener can capture the editor input.
		final FormEditorInput formInput = ei;
		btnGenererDiagram.addSelectionListener(new SelectionListener() {
			// Pressing Enter on the button takes the same path as a click.
			public void widgetDefaultSelected(final SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(final SelectionEvent e) {
				// Hands diagram display to the controller; the page itself does no diagram work.
				formInput.getController().visDiagram();
			}
		});
		
		
		// Second final copy of the same editor input, captured by the terminal-block listeners.
		final FormEditorInput formInput1 = ei;

		Group group = new Group(managedForm.getForm().getBody(), SWT.NONE);
		group.setLayout(new GridLayout(1, false));
		GridData gd_group = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
		group.setLayoutData(gd_group);
		managedForm.getToolkit().adapt(group);
		managedForm.getToolkit().paintBordersFor(group);
		
		Composite composite1 = new Composite(group, SWT.NONE);
		composite1.setLayout(new GridLayout(1, false));
		GridData gridData4 = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		composite1.setLayoutData(gridData4);
		managedForm.getToolkit().adapt(composite1);
		managedForm.getToolkit().paintBordersFor(composite1);
		
		// Created with EXPANDED style, but setExpanded(false) below makes it start collapsed.
		Section sctnTavledataKursfortegnelse = managedForm.getToolkit().createSection(composite1, Section.TWISTIE | Section.FOCUS_TITLE | Section.EXPANDED | Section.DESCRIPTION | Section.TITLE_BAR);
		sctnTavledataKursfortegnelse.setDescription("Registrer informasjon relatert til kursfortegnelsen. 'Installat\u00f8r' og 'Telefonnummer' vil ogs\u00e5 fremkomme p\u00e5 f\u00f8rste side av dokumentasjonen.");
		GridData gd_sctnTavledataKursfortegnelse = new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1);
		sctnTavledataKursfortegnelse.setLayoutData(gd_sctnTavledataKursfortegnelse);
		managedForm.getToolkit().paintBordersFor(sctnTavledataKursfortegnelse);
		sctnTavledataKursfortegnelse.setText("Rapporter - kursfortegnelse");
		sctnTavledataKursfortegnelse.setExpanded(false);

		Composite composite_3 = new Composite(sctnTavledataKursfortegnelse, SWT.NONE);
		managedForm.getToolkit().adapt(composite_3);
		managedForm.getToolkit().paintBordersFor(composite_3);
		// The client composite must be set on the section before the section can show or hide it
		// with its twistie.
		sctnTavledataKursfortegnelse.setClient(composite_3);
		// Two columns: a label on the left and a text field on the right; rows without a caption
		// use an empty Label to fill the left cell.
		composite_3.setLayout(new GridLayout(2, false));
		
		managedForm.getToolkit().createLabel(composite_3, "Anleggsnummer", SWT.NONE);
		text_anleggsnummer = managedForm.getToolkit().createText(composite_3, "New Text", SWT.NONE);
		// Clears the "New Text" placeholder that the toolkit puts in at creation; the real value
		// arrives later through refreshView_initial and update.
		text_anleggsnummer.setText("");
		// On focus events the listener compares the field with the model's anleggsnummer and may
		// write the new value back.
		text_anleggsnummer.addFocusListener(new AnleggsnrListener());
		GridData gridData3 = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		// The width hint of 161 sets the width of the text column, because the other fields in
		// this grid only fill.
		gridData3.widthHint = 161;
		text_anleggsnummer.setLayoutData(gridData3);
		
		managedForm.getToolkit().createLabel(composite_3, "M\u00e5lernummer", SWT.NONE);
		text_maalernummer = managedForm.getToolkit().createText(composite_3, "New Text", SWT.NONE);
		text_maalernummer.setText("");
		text_maalernummer.addFocusListener(new MaalernrListener());
		text_maalernummer.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Label lblKursfortegnelseFor = managedForm.getToolkit().createLabel(composite_3, "Kursfortegnelse for", SWT.NONE);
		lblKursfortegnelseFor.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		
		text_kurslistefor1 = managedForm.getToolkit().createText(composite_3, "New Text", SWT.NONE);
		text_kurslistefor1.setText("");
		text_kurslistefor1.addFocusListener(new Kundeadr1Listener());
		text_kurslistefor1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		// Empty cell in the left column, so the second heading line lines up under the first.
		Label label2 = new Label(composite_3, SWT.NONE);
		label2.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		
		text_kurslistefor2 = managedForm.getToolkit().createText(composite_3, "New Text", SWT.NONE);
		text_kurslistefor2.setText("");
		text_kurslistefor2.addFocusListener(new Kundeadr2Listener());
		text_kurslistefor2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Label label_1 = new Label(composite_3, SWT.NONE);
		label_1.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		
		text_kurslistefor3 = managedForm.getToolkit().createText(composite_3, "New Text", SWT.NONE);
		text_kurslistefor3.setText("");
		text_kurslistefor3.addFocusListener(new Kundeadr3Listener());
		text_kurslistefor3.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		managedForm.getToolkit().createLabel(composite_3, "Installat\u00f8r", SWT.NONE);
		text_installator1 = managedForm.getToolkit().createText(composite_3, "New Text", SWT.NONE);
		text_installator1.setText("");
		text_installator1.addFocusListener(new Instadr1Listener());
		text_installator1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Label label_2 = new Label(composite_3, SWT.NONE);
		label_2.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		
		text_installator2 = managedForm.getToolkit().createText(composite_3, "New Text", SWT.NONE);
		text_installator2.setText("");
		text_installator2.addFocusListener(new Instadr2Listener());
		text_installator2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Label label_3 = new Label(composite_3, SWT.NONE);
		label_3.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		
		text_installator3 = managedForm.getToolkit().createText(composite_3, "New Text", SWT.NONE);
		text_installator3.setText("");
		text_installator3.addFocusListener(new Instadr3Listener());
	    text_installator3.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	   
		// The phone label and field are created directly with SWT and adapted afterwards, not made
		// by the toolkit's create methods; the field also gets SWT.BORDER.
		Label lblNewLabel = new Label(composite_3, SWT.NONE);
		managedForm.getToolkit().adapt(lblNewLabel, true, true);
		lblNewLabel.setText("Telefonnummer");
	    
  	    textTelefonnummer = new Text(composite_3, SWT.BORDER);
  	    textTelefonnummer.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));  
  	    textTelefonnummer.addFocusListener(new TlfnrListener());
	    managedForm.getToolkit().adapt(textTelefonnummer, true, true);
		
		
		// The terminal-block section has no EXPANDED style, so it starts collapsed.
		Section sctnTavledataRekkeklemmer = managedForm.getToolkit().createSection(composite1, Section.TWISTIE | Section.TITLE_BAR);
		GridData gd_sctnTavledataRekkeklemmer = new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1);
		sctnTavledataRekkeklemmer.setLayoutData(gd_sctnTavledataRekkeklemmer);
		managedForm.getToolkit().paintBordersFor(sctnTavledataRekkeklemmer);
		sctnTavledataRekkeklemmer.setText("Tavledata - rekkeklemmer");

		Composite composite_31 = new Composite(sctnTavledataRekkeklemmer, SWT.NONE);
		managedForm.getToolkit().adapt(composite_31);
		managedForm.getToolkit().paintBordersFor(composite_31);
		sctnTavledataRekkeklemmer.setClient(composite_31);
		composite_31.setLayout(new GridLayout(1, false));
	
		Label lblNewLabel_1 = new Label(composite_31, SWT.NONE);
		managedForm.getToolkit().adapt(lblNewLabel_1, true, true);
		// The help text contains CR LF, so the label shows it on two lines.
		lblNewLabel_1.setText("I noen tilfeller, f.eks ved gulvskap som skal st\u00e5 i en bolig, er det noen installat\u00f8rer \r\nsom ikke \u00f8nsker \u00e5 ta med rekkeklemmer. ");	
		
		btnRadioButtonRekkeklemmeJa = new Button(composite_31, SWT.RADIO);
		// "Ja" is selected by default; refreshView_initial does not send REKKEKLEMMER, so this
		// default stays until a REKKEKLEMMER notification arrives.
		btnRadioButtonRekkeklemmeJa.setSelection(true);
		managedForm.getToolkit().adapt(btnRadioButtonRekkeklemmeJa, true, true);
		btnRadioButtonRekkeklemmeJa.setText("ta med rekkeklemmer");
		
		btnRadioButtonRekkeklemmeJa.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(final SelectionEvent e) {
				widgetSelected(e);
			}

			// SWT sends selection events to a radio button when it is deselected as well as when
			// it is selected, so both listeners fire on each change. For example, clicking "Nei"
			// makes this listener set false (Ja is no longer selected) and the Nei listener set
			// !true, which is also false, so the model gets the same value twice.
			public void widgetSelected(final SelectionEvent e) {
				formInput1.getController().getModel().setIsRekkeklemmer(((Button) e.getSource()).getSelection());
			}
		});
		
		
		btnRadioButtonRekkeklemmeNei = new Button(composite_31, SWT.RADIO);
		managedForm.getToolkit().adapt(btnRadioButtonRekkeklemmeNei, true, true);
		btnRadioButtonRekkeklemmeNei.setText("ikke ta med rekkeklemmer");
		
		btnRadioButtonRekkeklemmeNei.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(final SelectionEvent e) {
				widgetSelected(e);
			}
			public void widgetSelected(final SelectionEvent e) {
				// Writes the inverse of this button's state, because the model flag means "include
				// terminal blocks".
				formInput1.getController().getModel().
				setIsRekkeklemmer(!((Button) e.getSource()).getSelection());
			}
		});
		


		Section section = managedForm.getToolkit().createSection(composite1, Section.TWISTIE | Section.TITLE_BAR);
		// The marking section is disabled, so the user cannot expand it or edit its fields.
		section.setEnabled(false);
		GridData gd_section = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		section.setLayoutData(gd_section);
		managedForm.getToolkit().paintBordersFor(section);
		section.setText("Tavledata - merking");
		
		Composite composite_32 = new Composite(section, SWT.NONE);
		managedForm.getToolkit().adapt(composite_32);
		managedForm.getToolkit().paintBordersFor(composite_32);
		section.setClient(composite_32);
		composite_32.setLayout(new GridLayout(2, false));
		
		
		// An empty label in the left column pushes the help text into the right column of this
		// two-column grid.
		Label label3 = new Label(composite_32, SWT.NONE);
		Label label4 = new Label(composite_32, SWT.NONE);
		label4.setText("Tavleid best\u00e5r av en topografisk del, som starter med +, og en");
		managedForm.getToolkit().adapt(label4, true, true);
		
		// An empty left cell again, so the second line of help text sits under the first.
		new Label(composite_32, SWT.NONE);
		Label label5 = new Label(composite_32, SWT.NONE); 
		label5.setText("systemdel, som starter med =, f.eks \"+FS01 =432.01\"");
		managedForm.getToolkit().adapt(label5, true, true);
		
		Label label6 = new Label(composite_32, SWT.NONE);
		GridData gd_label6 = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		label6.setLayoutData(gd_label6);
		label6.setText("Tavleid");
		managedForm.getToolkit().adapt(label6, true, true);

		text_tavleid = new Text(composite_32, SWT.BORDER);
		text_tavleid.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		managedForm.getToolkit().adapt(text_tavleid, true, true);

		// Two empty cells make a blank row between the board id and the installer rows.
		Label label7 = new Label(composite_32, SWT.NONE);
		
		Label lblNewLabel_3 = new Label(composite_32, SWT.NONE);
		managedForm.getToolkit().adapt(lblNewLabel_3, true, true);
		
		Label label8 = new Label(composite_32, SWT.NONE);
		label8.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		label8.setText("Installat\u00f8r");
		managedForm.getToolkit().adapt(label8, true, true);
		
		text_1 = new Text(composite_32, SWT.BORDER);
		text_1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		managedForm.getToolkit().adapt(text_1, true, true);
		
		// Empty left cell under "Installatør" for the second installer line.
		Label label9 = new Label(composite_32, SWT.NONE);
		
		text_2 = new Text(composite_32, SWT.BORDER);
		text_2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		managedForm.getToolkit().adapt(text_2, true, true);
		
		Label label10 = new Label(composite_32, SWT.NONE);
		label10.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		label10.setText("Tavlebygger");
		managedForm.getToolkit().adapt(label10, true, true);
		
		text_3 = new Text(composite_32, SWT.BORDER);
		text_3.setText("");
		text_3.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		managedForm.getToolkit().adapt(text_3, true, true);
		
		// Empty left cell under "Tavlebygger" for the second board-builder line.
		Label label11 = new Label(composite_32, SWT.NONE);
		
		text_4 = new Text(composite_32, SWT.BORDER);
		text_4.setText("");
		text_4.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		managedForm.getToolkit().adapt(text_4, true, true);
		
		Label label12 = new Label(composite_32, SWT.NONE);
		label12.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		label12.setText("Prosjektnavn");
		managedForm.getToolkit().adapt(label12, true, true);
		
		text_5 = new Text(composite_32, SWT.BORDER);
		text_5.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		managedForm.getToolkit().adapt(text_5, true, true);
		
		
		Section section_1 = managedForm.getToolkit().createSection(composite1, Section.TWISTIE | Section.TITLE_BAR);
		// The hinging section is disabled as well.
		section_1.setEnabled(false);
		GridData gd_section_1 = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		section_1.setLayoutData(gd_section_1);
		managedForm.getToolkit().paintBordersFor(section_1);
		section_1.setText("Tavledata - hengsling");
		
		Composite composite_33 = new Composite(section_1, SWT.NONE);
		managedForm.getToolkit().adapt(composite_33);
		managedForm.getToolkit().paintBordersFor(composite_33);
		section_1.setClient(composite_33);
		composite_33.setLayout(new GridLayout(1, false));
		
		// The hinge buttons are local variables, not the hinge fields, and have no listeners, so
		// they neither update the model nor get updated by it; right-hinged is selected by
		// default.
		Button button = new Button(composite_33, SWT.RADIO);
		button.setText("H\u00f8yrehengslet d\u00f8r");
		button.setSelection(true);
		managedForm.getToolkit().adapt(button, true, true);
		
		Button button_1 = new Button(composite_33, SWT.RADIO);
		button_1.setText("Venstrehengslet d\u00f8r");
		managedForm.getToolkit().adapt(button_1, true, true);
		
		// Runs only after every text field exists, so that the update calls it triggers can fill
		// them in.
		refreshView_initial();
	}
	
	/**
	 * For each of the nine course-list properties, reads the current value from the model and
	 * calls notifyObservers with old value null and the new value. update below ignores both
	 * values and reads the model again itself, so the value passed matters only to other
	 * observers. REKKEKLEMMER, HENGSLING and TAVLEID are not sent, so those widgets keep their
	 * created defaults.
	 */
	public void refreshView_initial() {
		FormEditorInput ei = (FormEditorInput) this.getEditorInput();
		GUIDTOSuperWizard dto = ei.getController().getModel();
		
		String s = dto.getKursfortegnelse_installatoradr1();
		dto.notifyObservers("PROP_KURSFORTEGNELSE_INSTADR1", null, s);
		
		s = dto.getKursfortegnelse_installatoradr2();
		dto.notifyObservers("PROP_KURSFORTEGNELSE_INSTADR2", null, s);
		
		s = dto.getKursfortegnelse_installatoradr3();
		dto.notifyObservers("PROP_KURSFORTEGNELSE_INSTADR3", null, s);

		s = dto.getKursfortegnelse_telefonnummer();
		dto.notifyObservers("PROP_KURSFORTEGNELSE_TLFNR", null, s);
		
		s = dto.getKursfortegnelse_kundeadr1();
		dto.notifyObservers("PROP_KURSFORTEGNELSE_KUNDEADR1", null, s);
		
		s = dto.getKursfortegnelse_kundeadr2();
		dto.notifyObservers("PROP_KURSFORTEGNELSE_KUNDEADR2", null, s);
		
		s = dto.getKursfortegnelse_kundeadr3();
		dto.notifyObservers("PROP_KURSFORTEGNELSE_KUNDEADR3", null, s);
		
		s = dto.getKursfortegnelse_anleggsnummer();
		dto.notifyObservers("PROP_KURSFORTEGNELSE_ANLEGGNR", null, s);
		
		s = dto.getKursfortegnelse_maalernummer();
		dto.notifyObservers("PROP_KURSFORTEGNELSE_MAALERNR", null, s);
	}

	/**
	 * Matches property against each known name; a match means the obj argument is cast to
	 * GUIDTOSuperWizard and the current model value is copied into the widget. compareTo(...)==0
	 * gives the same result as equals for these literals. A property with no match changes
	 * nothing.
	 */
	@Override
	public void update(GUIDTO obj, String property, Object oldValue,
			Object newValue) {
		
		if ("REKKEKLEMMER".compareTo(property)==0) {
			// The guard covers notifications that arrive before createFormContent has built the
			// radio buttons.
			if (btnRadioButtonRekkeklemmeNei==null||btnRadioButtonRekkeklemmeJa==null) return;
			
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			// Boolean auto-unboxing; "Ja" mirrors the flag and "Nei" shows its inverse, so exactly
			// one of them is selected.
			Boolean b = g.getIsRekkeklemmer();
			btnRadioButtonRekkeklemmeJa.setSelection(b);
			btnRadioButtonRekkeklemmeNei.setSelection(!b);
		}
		
		if ("HENGSLING".compareTo(property)==0) {
			
			if (btnHoeyrehengsletDr==null||btnVenstrehengsletDr==null) return;
			
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			Boolean b = g.getIsVenstreHengsling();
			// True means left-hinged, so the right-hinged button gets the inverse.
			btnHoeyrehengsletDr.setSelection(!b);
			btnVenstrehengsletDr.setSelection(b);
		}
				
		if ("TAVLEID".compareTo(property)==0) {
			// Each guard like this one returns from update if its widget does not exist yet; since
			// only one name can match, returning skips nothing else.
			if (text_tavleid==null) return;
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			String s = g.getTavleId();
			// setText throws if the model returns null here; the same holds for every text branch
			// below.
			text_tavleid.setText(s);
		}
		
		if ("PROP_KURSFORTEGNELSE_INSTADR1".compareTo(property)==0) {
			if (text_installator1==null) return;
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			String s = g.getKursfortegnelse_installatoradr1();
			text_installator1.setText(s);
		}
		
		if ("PROP_KURSFORTEGNELSE_INSTADR2".compareTo(property)==0) {
			if (text_installator2==null) return;
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			String s = g.getKursfortegnelse_installatoradr2();
			text_installator2.setText(s);
		}
		
		if ("PROP_KURSFORTEGNELSE_INSTADR3".compareTo(property)==0) {
			if (text_installator3==null) return;
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			String s = g.getKursfortegnelse_installatoradr3();
			text_installator3.setText(s);
		}
		
		if ("PROP_KURSFORTEGNELSE_TLFNR".compareTo(property)==0) {
			if (textTelefonnummer==null) return;
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			String s = g.getKursfortegnelse_telefonnummer();
			textTelefonnummer.setText(s);
		}
		
		if ("PROP_KURSFORTEGNELSE_KUNDEADR1".compareTo(property)==0) {
			if (text_kurslistefor1==null) return;
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			String s = g.getKursfortegnelse_kundeadr1();
			text_kurslistefor1.setText(s);
		}
		
		if ("PROP_KURSFORTEGNELSE_KUNDEADR2".compareTo(property)==0) {
			if (text_kurslistefor2==null) return;
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			String s = g.getKursfortegnelse_kundeadr2();
			text_kurslistefor2.setText(s);
		}
		
		if ("PROP_KURSFORTEGNELSE_KUNDEADR3".compareTo(property)==0) {
			if (text_kurslistefor3==null) return;
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			String s = g.getKursfortegnelse_kundeadr3();
			text_kurslistefor3.setText(s);
		}
				
		if ("PROP_KURSFORTEGNELSE_ANLEGGNR".compareTo(property)==0) {
			if (text_anleggsnummer==null) return;
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			String s = g.getKursfortegnelse_anleggsnummer();
			text_anleggsnummer.setText(s);
		}
		
		if ("PROP_KURSFORTEGNELSE_MAALERNR".compareTo(property)==0) {
			if (text_maalernummer==null) return;
			GUIDTOSuperWizard g = (GUIDTOSuperWizard) obj;
			String s = g.getKursfortegnelse_maalernummer();
			text_maalernummer.setText(s);
		}

	}
	
	/**
	 * Ties the site number field to the model's anleggsnummer; a value passes only if it is 20
	 * characters or fewer, so 20 passes and 21 fails.
	 */
	private class AnleggsnrListener extends myTextListener {
		@Override
		public String getOpprinneligVerdi() {
			return dto.getKursfortegnelse_anleggsnummer();
		}

		@Override
		public void setNyVerdi(String verdi) {
			dto.setKursfortegnelse_anleggsnummer(verdi);
		}

		@Override
		public boolean validValue(String verdi) {
			// Length counts UTF-16 chars, so an empty string passes.
			if (verdi.length()>20) return false;
			return true;
		}
	}
	
	
	/**
	 * Same pattern for the meter number, also with a 20-character limit.
	 */
	private class MaalernrListener extends myTextListener {
		@Override
		public String getOpprinneligVerdi() {
			return dto.getKursfortegnelse_maalernummer();
		}

		@Override
		public void setNyVerdi(String verdi) {
			dto.setKursfortegnelse_maalernummer(verdi);
		}

		@Override
		public boolean validValue(String verdi) {
			if (verdi.length()>20) return false;
			return true;
		}
	}
	


	/**
	 * First course-list heading line; the limit is 30 characters, so a 31-character entry fails
	 * validValue.
	 */
	private class Kundeadr1Listener extends myTextListener {
		@Override
		public String getOpprinneligVerdi() {
			return dto.getKursfortegnelse_kundeadr1();
		}

		@Override
		public void setNyVerdi(String verdi) {
			dto.setKursfortegnelse_kundeadr1(verdi);
		}

		@Override
		public boolean validValue(String verdi) {
			if (verdi.length()>30) return false;
			return true;
		}
	}
	

	/**
	 * Second heading line; same 30-character rule.
	 */
	private class Kundeadr2Listener extends myTextListener {
		@Override
		public String getOpprinneligVerdi() {
			return dto.getKursfortegnelse_kundeadr2();
		}

		@Override
		public void setNyVerdi(String verdi) {
			dto.setKursfortegnelse_kundeadr2(verdi);
		}

		@Override
		public boolean validValue(String verdi) {
			if (verdi.length()>30) return false;
			return true;
		}
	}
	

	/**
	 * Third heading line; same 30-character rule.
	 */
	private class Kundeadr3Listener extends myTextListener {
		@Override
		public String getOpprinneligVerdi() {
			return dto.getKursfortegnelse_kundeadr3();
		}

		@Override
		public void setNyVerdi(String verdi) {
			dto.setKursfortegnelse_kundeadr3(verdi);
		}

		@Override
		public boolean validValue(String verdi) {
			if (verdi.length()>30) return false;
			return true;
		}
	}
	

	/**
	 * First installer line, 30 characters at most.
	 */
	private class Instadr1Listener extends myTextListener {
		@Override
		public String getOpprinneligVerdi() {
			return dto.getKursfortegnelse_installatoradr1();
		}

		@Override
		public void setNyVerdi(String verdi) {
			dto.setKursfortegnelse_installatoradr1(verdi);
		}

		@Override
		public boolean validValue(String verdi) {
			if (verdi.length()>30) return false;
			return true;
		}
	}
	

	/**
	 * Second installer line, 30 characters at most.
	 */
	private class Instadr2Listener extends myTextListener {
		@Override
		public String getOpprinneligVerdi() {
			return dto.getKursfortegnelse_installatoradr2();
		}

		@Override
		public void setNyVerdi(String verdi) {
			dto.setKursfortegnelse_installatoradr2(verdi);
		}

		@Override
		public boolean validValue(String verdi) {
			if (verdi.length()>30) return false;
			return true;
		}
	}


	/**
	 * Third installer line, 30 characters at most.
	 */
	private class Instadr3Listener extends myTextListener {
		@Override
		public String getOpprinneligVerdi() {
			return dto.getKursfortegnelse_installatoradr3();
		}

		@Override
		public void setNyVerdi(String verdi) {
			dto.setKursfortegnelse_installatoradr3(verdi);
		}

		@Override
		public boolean validValue(String verdi) {
			if (verdi.length()>30) return false;
			return true;
		}
	}
	

	/**
	 * Phone number; only the length is checked (30 characters at most), not the characters used.
	 */
	private class TlfnrListener extends myTextListener {
		@Override
		public String getOpprinneligVerdi() {
			return dto.getKursfortegnelse_telefonnummer();
		}

		@Override
		public void setNyVerdi(String verdi) {
			dto.setKursfortegnelse_telefonnummer(verdi);
		}

		@Override
		public boolean validValue(String verdi) {
			if (verdi.length()>30) return false;
			return true;
		}
	}
	

	/**
	 * Common base for the field listeners. It takes the editor input and the model once, when the
	 * listener is created; every listener is created inside createFormContent, when getEditorInput
	 * already returns the page's input. Subclasses only give DERPTextListener the getter, the
	 * setter and the length check for one model property.
	 */
	private abstract class myTextListener extends DERPTextListener {
		FormEditorInput ei;
		GUIDTOSuperWizard dto;

		@SuppressWarnings("synthetic-access")
		private myTextListener() {
			// Calls the enclosing page's getEditorInput, because an inner class has no editor
			// input of its own.
			ei = (FormEditorInput) getEditorInput();
			dto = ei.getController().getModel();
		}
	}
	


	/**
	 * Casts the argument and otherwise leaves the page unchanged; a GUIDTO of any other type fails
	 * the cast with ClassCastException.
	 */
	@Override
	public void setSelection(GUIDTO obj) {
		GUIDTOSuperWizard wizard = (GUIDTOSuperWizard) obj;

	}
}
