/*
 * Shows a two-table wizard page where the user moves circuit components between an available list
 * and a list to be controlled by the component. Both tables display the Controller's two lists.
 * The arrow buttons call leggTil or trekkFra for each selected row, then refresh rebinds both
 * tables. On finish, settInnMateriell hands the chosen list to the Controller, which writes it
 * into the circuit list.
 */
package no.valvonor.netthandel.superwizard.styring;

import com.swtdesigner.ResourceManager;

import java.util.Iterator;

import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.model.GUIDTOKursKomponentListe;
import no.valvonor.netthandel.superwizard.model.KomponentKurslisteContentProvider;
import no.valvonor.netthandel.superwizard.model.KomponentKurslisteLabelProvider3;
import no.valvonor.netthandel.superwizard.model.KomponentKurslisteSorter;
import no.valvonor.netthandel.superwizard.views.Util;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Dette objektet inneholder selve logikken og kommunikasjonen
 * med bruker for velging av komponenter.
 *
 */
public class Page1 extends WizardPage {
	private Table table;
	private Table table_1;
	
	private Controller controller = null;
	private TableViewer tableViewer_fraliste;
	private Button button_til;
	private Button button_fra;
	private TableViewer tableViewer_tilliste;
	/**
	 * Kept from the constructor because the right-hand group label is built later in
	 * createControl; unlike the title, it is shown without Util.mapTekst.
	 */
	private String komponentbeskrivelse1 = null;
	
	/**
	 * Create the wizard page.
	 */
	public Page1(FormEditorInput editor, String komponentbeskrivelse1, String komponentbeskrivelse2) {
		
		super(Messages.SuperWizFormFMsg18);
		setMessage(Messages.SuperWizFormFMsg19);
		String tekst1 = Util.mapTekst(komponentbeskrivelse1);
		String tekst2 = Util.mapTekst(komponentbeskrivelse2);
		// The title is the two mapped texts joined, in the form "X - Y".
		setTitle(tekst1 + " - " + tekst2);
		setDescription("");
		
		// Building the Controller here fills the available list from the editor model before any
		// widget exists, skipping types marked as styrestrømsikring or already having a kontaktor,
		// and starts the chosen list empty.
		controller = new Controller(editor);
		
		this.komponentbeskrivelse1 = komponentbeskrivelse1;
		
	}

	/**
	 * Create contents of the wizard page.
	 * @param parent
	 */
	@Override
	public void createControl(Composite parent) {
		
		Composite container = new Composite(parent, SWT.NULL);
		container.setSize(900,400);
		
		setControl(container);
		container.setLayout(new GridLayout(1, false));
		
		Composite composite = new Composite(container, SWT.NONE);
		composite.setLayout(new GridLayout(3, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		Group composite_1 = new Group(composite, SWT.NULL);
		composite_1.setText(Messages.SuperWizFormFMsg20);
		composite_1.setLayout(new FillLayout(SWT.HORIZONTAL));
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gridData.heightHint = 400;
		composite_1.setLayoutData(gridData);
		
		// Without SWT.MULTI the table allows single-row selection only, so the move loops below
		// see at most one element.
		tableViewer_fraliste = new TableViewer(composite_1, SWT.BORDER | SWT.FULL_SELECTION);
		table = tableViewer_fraliste.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		TableViewerColumn tableViewerColumn = new TableViewerColumn(tableViewer_fraliste, SWT.NONE);
		TableColumn tblclmnVern = tableViewerColumn.getColumn();
		tblclmnVern.setWidth(200);
		tblclmnVern.setText(Messages.SuperWizFormFMsg22);
		
		TableViewerColumn tableViewerColumn_1 = new TableViewerColumn(tableViewer_fraliste, SWT.NONE);
		TableColumn tblclmnNewColumn = tableViewerColumn_1.getColumn();
		tblclmnNewColumn.setWidth(200);
		tblclmnNewColumn.setText("Kursbetegnelse");
		
		table.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// button_til and button_fra are created further down; this works because the
				// listener only runs after createControl has finished. Selecting here leaves only
				// the forward button enabled.
				button_til.setEnabled(true);
				button_fra.setEnabled(false);
			}
			
		});
		
		tableViewer_fraliste.setContentProvider(new KomponentKurslisteContentProvider());
		tableViewer_fraliste.setLabelProvider(new KomponentKurslisteLabelProvider3());
		// Both tables use the same content, label and sorter types, so rows look and sort the same
		// on each side.
		tableViewer_fraliste.setSorter(new KomponentKurslisteSorter());
		
		// Only the left viewer exists at this point, so refresh skips the right one because its
		// field is still null.
		refresh();
		
		Composite composite_11 = new Composite(composite, SWT.NONE);
		composite_11.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 1));
		composite_11.setLayout(new GridLayout(1, false));
		
		button_til = new Button(composite_11, SWT.NONE);
		button_til.setImage(ResourceManager.getPluginImage("no.valvonor.netthandel", "icons/Forward24.gif"));
		button_til.addSelectionListener(new LeggTilSelectionListener());
		
		button_fra = new Button(composite_11, SWT.NONE);
		button_fra.setImage(ResourceManager.getPluginImage("no.valvonor.netthandel", "icons/Back24.gif"));
		button_fra.addSelectionListener(new TrekkFraSelectionListener());
		
		Group composite_12 = new Group(composite, SWT.NULL);
		composite_12.setText(Messages.SuperWizFormFMsg23 + " " + komponentbeskrivelse1);
		composite_12.setLayout(new FillLayout(SWT.HORIZONTAL));
		GridData gd_composite_1 = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gd_composite_1.heightHint = 400;
		composite_12.setLayoutData(gd_composite_1);
		
		tableViewer_tilliste = new TableViewer(composite_12, SWT.BORDER | SWT.FULL_SELECTION);
		table_1 = tableViewer_tilliste.getTable();
		table_1.setLinesVisible(true);
		table_1.setHeaderVisible(true);
		
		TableViewerColumn tableViewerColumn_2 = new TableViewerColumn(tableViewer_tilliste, SWT.NONE);
		TableColumn tblclmnVern_1 = tableViewerColumn_2.getColumn();
		tblclmnVern_1.setWidth(200);
		tblclmnVern_1.setText(Messages.SuperWizFormFMsg25);
		
		TableViewerColumn tableViewerColumn_3 = new TableViewerColumn(tableViewer_tilliste, SWT.NONE);
		TableColumn tblclmnNewColumn_1 = tableViewerColumn_3.getColumn();
		tblclmnNewColumn_1.setWidth(200);
		tblclmnNewColumn_1.setText("Kursbetegnelse");
		
		table_1.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				button_til.setEnabled(false);
				button_fra.setEnabled(true);
			}
			
		});
		
		tableViewer_tilliste.setContentProvider(new KomponentKurslisteContentProvider());
		tableViewer_tilliste.setLabelProvider(new KomponentKurslisteLabelProvider3());
		tableViewer_tilliste.setSorter(new KomponentKurslisteSorter());
		
		// This second call binds the right table now that it exists, and rebinds the left one to
		// the same list.
		refresh();
		
	}
	
	/**
	 * Resets each viewer's input to the Controller's current list and redraws it. The null checks
	 * let this run before createControl or between the two viewer creations.
	 */
	protected void refresh() {
		
		if (tableViewer_fraliste != null) {
			tableViewer_fraliste.setInput(controller.getFraListe());
			tableViewer_fraliste.refresh();
		}
		if (tableViewer_tilliste != null) {
			tableViewer_tilliste.setInput(controller.getTilListe());
			tableViewer_tilliste.refresh();
		}

	}

	/**
	 * Klassen under legger til en kurskomponent til styringskomponenten.
	 *
	 */
	private class LeggTilSelectionListener implements SelectionListener {

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			
			if (tableViewer_fraliste == null) return;
			IStructuredSelection ss = (IStructuredSelection)tableViewer_fraliste.getSelection();
			
			// Each selected row goes to leggTil, which adds a new element of the same type to the
			// chosen list and removes the original from the available list. An empty selection
			// moves nothing.
			for (Iterator<GUIDTOKursKomponentListe> itr = ss.iterator();itr.hasNext();)
				controller.leggTil(itr.next());
			// Needed because the Controller changes only its lists; the viewers show the change
			// only once their input is set again.
			refresh();
			
		}
		
	}
	
	/**
	 * Mirror of LeggTilSelectionListener: moves the selected row from the chosen table back to the
	 * available one through trekkFra.
	 */
	private class TrekkFraSelectionListener implements SelectionListener {

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			
			if (tableViewer_tilliste == null) return;
			IStructuredSelection ss = (IStructuredSelection)tableViewer_tilliste.getSelection();
			
			// trekkFra adds a new element of the same type to the available list and removes the
			// selected one from the chosen list.
			for (Iterator<GUIDTOKursKomponentListe> itr = ss.iterator();itr.hasNext();)
				controller.trekkFra(itr.next());
			refresh();
			
		}
		
	}

	/**
	 * Returns true with no change when nothing was chosen; otherwise returns the result of
	 * KurslisteController.leggTilStyring for this component and the chosen list.
	 */
	public boolean settInnMateriell(KomponentType komponent) {
		return controller.settInnMateriell(komponent);
	}
	
}
