/*
 * Wizard page for browsing archived projects: it searches the archive by reference text and a
 * creation date range, lists the hits in a three-column table, and lets the user pick, copy or
 * delete an entry. Search criteria live in one DTOSoekedata object shared by the constructor
 * defaults, the date field focus listeners and the search button. soek sends that object through
 * ArkivController to the data manager. Selecting a row stores it as valgtElement and enables the
 * copy button, while double-click or the copy button call the wizard's performFinish directly and
 * close its shell. createControl must run before setValgtElement, which touches widgets it
 * creates.
 */
package no.valvonor.netthandel.arkivwizard;

import com.ibm.icu.text.SimpleDateFormat;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.model.ArkivElementListeType;
import no.valvonor.haltrix.model.ArkivElementType;
import no.valvonor.haltrix.util.DERPTextListener;
import no.valvonor.haltrix.util.ShowErrorDialog;
import no.valvonor.haltrix.util.ShowQuestionDialog;
import no.valvonor.netthandel.Activator;
import no.valvonor.netthandel.Messages;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.ResourceManager;

public class Page1 extends WizardPage {

	private static final Logger logger = Logger.getLogger(Page1.class);
	
	private ArkivElementType valgtElement = null;
	/**
	 * Read by ArkivWizard.performFinish to choose between copying and loading. It is set only by
	 * the copy button and cleared whenever a non-null element is selected.
	 */
	private boolean kopier = false;
	/**
	 * One "dd/MM/yyyy" format used to display the date fields and the table's date column and to
	 * parse typed dates.
	 */
	private SimpleDateFormat sdf = null;
	
	public void setKopierFlagg(boolean flagg) {
		kopier = flagg;
	}
	
	public boolean getKopierFlagg() {
		return kopier;
	}
	
	/**
	 * Requires createControl to have run, since it writes to textValgtElement and btnKopier. A
	 * null element only clears the text; the copy flag and the button's enabled state stay as they
	 * were.
	 */
	public void setValgtElement(ArkivElementType e) {
		valgtElement = e;
		
		String msg = "";
		if (e != null) {
			msg = e.getHandelsprosjektId() + " " + e.getHandlekurvReferanse();
			setKopierFlagg(false);
			btnKopier.setEnabled(true);
		}
		this.textValgtElement.setText(msg);
	}

	public ArkivElementType getValgtElement() {
		return valgtElement;
	}

	/**
	 * Orders rows by project id string in descending order, because item2 is compared with item1.
	 */
	private class Sorter extends ViewerSorter {
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			
			ArkivElementType item1 = (ArkivElementType)e1;
            ArkivElementType item2 = (ArkivElementType)e2;
            return item2.getHandelsprosjektId().compareTo(item1.getHandelsprosjektId());
		}
	}
	
	
	private class TableLabelProvider extends LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		/**
		 * Column indices follow creation order in createControl: 0 is Id, 1 is the plain
		 * TableColumn "Dato lagret", 2 is Prosjektreferanse.
		 */
		public String getColumnText(Object element, int columnIndex) {
			ArkivElementType e = (ArkivElementType) element;
			String txt = "";
			switch (columnIndex) {
			case 0:
				txt = e.getHandelsprosjektId();
				break;
			case 2:
				txt = e.getHandlekurvReferanse();
				break;
			case 1:
				// The save date is read from the project id itself: the id is split on underscores
				// or apostrophes and the third piece is parsed as epoch milliseconds. For example,
				// an id "a_b_0" yields the date of millisecond 0. An id with fewer than three
				// pieces or a non-numeric third piece throws here.
				String s = e.getHandelsprosjektId();
				String ss[] = s.split("['_']");
				long l = Long.parseLong(ss[2]);
				Date d = new Date(l);
				txt = sdf.format(d);
				break;
			default:
				txt = "?";
				break;
			}
			return txt;
		}
	}	


	
	/**
	 * Turns an ArkivElementListeType input into the array the viewer shows. When the new input is
	 * another type or its list is null, elements keeps its previous value, which is null before
	 * the first usable input.
	 */
	private static class ContentProvider implements IStructuredContentProvider {
		
		ArkivElementType[] elements = null;
		
		public Object[] getElements(Object inputElement) {
			return elements;
		}
		
		public void dispose() {
			elements = null;
		}
		
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			
			if (newInput instanceof ArkivElementListeType) {
				ArkivElementListeType elt = (ArkivElementListeType)(newInput);
				if (elt.getListe() != null) {
					List<ArkivElementType> el = elt.getListe();
					elements = new ArkivElementType[el.size()];
					el.toArray(elements);
				}
			}	
		}
	}	
	
	
	private ArkivController controller = null;
	private Table table;
	private Text textSoek;
	private Text textValgtElement;
	private TableViewer tableViewer;
	/**
	 * Search criteria shared by the date listeners, the search button and soek. Once the
	 * constructor has run, its dates are never null, since parsing either returns a date or throws
	 * before storing.
	 */
	private DTOSoekedata dTOSoekedata = new DTOSoekedata();
	private Action slettElementAction;
	private Button btnKopier;
	private Label lblAntallLabel;
	private Text textDATOFRA;
	private Text textDATOTIL;

	public Page1() {
		super(Messages.SuperWizFormFMsg18);
		setImageDescriptor(ResourceManager.getPluginImageDescriptor("no.valvonor.netthandel", "icons/newprj_wiz.gif"));
		setMessage("Hent frem tidligere prosjekt. \r\n"+
				"Alle prosjekt som resulterer i ei bestilling, eller som eksplisitt lagres i steg '8 Handlekurv', kan hentes frem igjen her.");
		setTitle("Prosjektarkiv");
		setDescription("");
		controller = new ArkivController();
		
		sdf = new SimpleDateFormat("dd/MM/yyyy");
		Calendar cal = Calendar.getInstance();
		
		// muliggjør søk etter ting lagret i dag.
		cal.add(Calendar.DAY_OF_YEAR, 1);
		// idag holds now plus one day, and igaar, after the year step, holds that moment minus
		// five years. Started on day D, the search therefore spans from five years before D+1 up
		// to D+1, both at the current time of day.
		Date idag = cal.getTime();
		cal.add(Calendar.YEAR, -5);
		Date igaar = cal.getTime();
		dTOSoekedata.setReferansetekst("");
		dTOSoekedata.setFraDato(igaar);
		dTOSoekedata.setTilDato(idag);
	}

	/**
	 * Create contents of the wizard page.
	 * @param parent
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		container.setSize(900, 400);
		
		setControl(container);
		container.setLayout(new GridLayout(1, false));
		
		Composite composite = new Composite(container, SWT.NONE);
		// Five grid columns; the empty Labels created further down only fill leftover cells so the
		// next widgets start on a new row.
		composite.setLayout(new GridLayout(5, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		tableViewer = new TableViewer(composite, SWT.BORDER | SWT.FULL_SELECTION);
		// Double-click stores the row, runs the wizard's finish logic directly and closes the
		// wizard shell. setValgtElement clears the copy flag for a row, so a double-clicked row is
		// loaded, not copied.
		tableViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				ISelection s = tableViewer.getSelection();
				IStructuredSelection ss = (IStructuredSelection)s;
				ArkivElementType e = (ArkivElementType)ss.getFirstElement(); 
				setValgtElement(e);
				getWizard().performFinish();
				getWizard().getContainer().getShell().close();				
			}
		});
		// Each selection change, including one to an empty selection, replaces valgtElement with
		// the first selected row or null.
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection s = tableViewer.getSelection();
				IStructuredSelection ss = (IStructuredSelection)s;
				setValgtElement((ArkivElementType)ss.getFirstElement());
			}
		});
		tableViewer.setSorter(new Sorter());
		table = tableViewer.getTable();
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		GridData gd_table = new GridData(SWT.FILL, SWT.FILL, false, true, 5, 1);
		gd_table.heightHint = 243;
		table.setLayoutData(gd_table);
		
		TableViewerColumn tableViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnNewColumn = tableViewerColumn.getColumn();
		tblclmnNewColumn.setWidth(50);
		tblclmnNewColumn.setText("Id");
		
		// Created as a plain TableColumn without a viewer column, yet it still sits at index 1 for
		// the label provider.
		TableColumn tblclmnNewColumn_2 = new TableColumn(table, SWT.NONE);
		tblclmnNewColumn_2.setWidth(80);
		tblclmnNewColumn_2.setText("Dato lagret");
		
		TableViewerColumn tableViewerColumn_1 = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnNewColumn_1 = tableViewerColumn_1.getColumn();
		tblclmnNewColumn_1.setWidth(450);
		tblclmnNewColumn_1.setText("Prosjektreferanse");
		
		tableViewer.setLabelProvider(new TableLabelProvider());
		tableViewer.setContentProvider(new ContentProvider());
		
		lblAntallLabel = new Label(composite, SWT.NONE);
		lblAntallLabel.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false, 5, 1));
		// Placeholder text; soek overwrites it with the hit count after a successful search.
		lblAntallLabel.setText("New Label");
		
		Label lblNewLabel = new Label(composite, SWT.NONE);
		lblNewLabel.setText("Opprettet i tidsrommet");
		
		textDATOFRA = new Text(composite, SWT.BORDER);
		// The focus listener validates and stores the typed date in dTOSoekedata, and the text is
		// seeded from that same object so both start equal.
		textDATOFRA.addFocusListener(new DatoFraListener());
		textDATOFRA.setText(sdf.format(dTOSoekedata.getFraDato()));
		GridData gd_textDATOFRA = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_textDATOFRA.widthHint = 130;
		textDATOFRA.setLayoutData(gd_textDATOFRA);
		
		Label lblNewLabel_4 = new Label(composite, SWT.NONE);
		lblNewLabel_4.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblNewLabel_4.setText("-");
		
		textDATOTIL = new Text(composite, SWT.BORDER);
		textDATOTIL.addFocusListener(new DatoTilListener());
		textDATOTIL.setText(sdf.format(dTOSoekedata.getTilDato()));
		textDATOTIL.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		new Label(composite, SWT.NONE);
		
		Label lblNewLabel_1 = new Label(composite, SWT.NONE);
		lblNewLabel_1.setText("Prosjektreferanse");
		
		textSoek = new Text(composite, SWT.BORDER);
		GridData gd_textSoek = new GridData(SWT.FILL, SWT.CENTER, false, false, 3, 1);
		gd_textSoek.widthHint = 250;
		textSoek.setLayoutData(gd_textSoek);
		
		Button btnNewButton = new Button(composite, SWT.NONE);
		// A search uses the trimmed reference text plus the dates already stored by the focus
		// listeners; widgetDefaultSelected routes to the same path.
		btnNewButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String ref = textSoek.getText().trim();
				dTOSoekedata.setReferansetekst(ref);
				soek(dTOSoekedata);
			}
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
		btnNewButton.setImage(ResourceManager.getPluginImage("org.eclipse.ui", "/icons/full/elcl16/refresh_nav.gif"));
		btnNewButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		btnNewButton.setText("Søk");
		
		Label lblNewLabel_2 = new Label(composite, SWT.NONE);
		lblNewLabel_2.setText("Valgt prosjekt");
		
		textValgtElement = new Text(composite, SWT.BORDER);
		// Read-only; only setValgtElement fills it.
		textValgtElement.setEditable(false);
		GridData gd_textValgtElement = new GridData(SWT.FILL, SWT.CENTER, false, false, 3, 1);
		gd_textValgtElement.widthHint = 358;
		textValgtElement.setLayoutData(gd_textValgtElement);
		
		btnKopier = new Button(composite, SWT.NONE);
		// Disabled until a row is selected, since copying needs valgtElement.
		btnKopier.setEnabled(false);
		btnKopier.addSelectionListener(new SelectionAdapter() {
			
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The flag must be set before performFinish, which reads it to choose
				// kopierArkivElement.
				setKopierFlagg(true);
				getWizard().performFinish();
				getWizard().getContainer().getShell().close();
			}
		});
		btnKopier.setImage(ResourceManager.getPluginImage("org.eclipse.ui", "/icons/full/elcl16/collapseall.gif"));
		btnKopier.setText("Kopier 'valgt prosjekt'");
		
		Label lblNewLabel_3 = new Label(composite, SWT.NONE);
		lblNewLabel_3.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1));
		lblNewLabel_3.setText("Det er mulig å kopiere data fra 'valgt prosjekt' over i et nytt prosjekt.");
		new Label(composite, SWT.NONE);
		
		// An initial search with the constructor's default criteria fills the table as soon as the
		// page is built.
		soek(dTOSoekedata);
		
		createActions();
		hookContextMenu();
	}

	
	/**
	 * On a data-manager failure the error is only logged, and the table and count label keep their
	 * previous contents. On success the label reads like "Viser 20 av 135", built from the
	 * delivered and possible counts in the result.
	 */
	private void soek(DTOSoekedata dto) {
		try {
			ArkivElementListeType el = controller.getArkivElementer(dto);
			tableViewer.setInput(el);
			String msg = "Viser " +el.getLevert() + " av " + el.getMulige();
			lblAntallLabel.setText(msg);
		} catch (Datamanager.DatamanagerException exc) {
			logger.error("Systemfeil", exc);
		}
		
	}
	
	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		// With remove-all-when-shown the menu is emptied before each display, so the listener
		// re-adds the delete action every time.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				manager.add(slettElementAction);
			}
		});
		Menu menu = menuMgr.createContextMenu(tableViewer.getControl());
		tableViewer.getControl().setMenu(menu);
	}

	private void createActions() {

		slettElementAction = new Action("Slett fra arkiv") {
			@Override
			public void run() {
				
				TableItem[] items = tableViewer.getTable().getSelection();
				// Acts only when exactly one row is selected; with none or several, nothing
				// happens.
				if (items == null || items.length != 1) {
					return;
				}
				
				TableItem ti = items[0];
				ArkivElementType e = (ArkivElementType)ti.getData();
				
				try {
					String msg = "Ønsker du å slette dette prosjektet fra arkivet?\n\n";
					msg += e.getHandelsprosjektId();
					msg += " ";
					msg += e.getHandlekurvReferanse();

					// Deletes from the archive by project id only after the user confirms. It then
					// removes just that row from the viewer without running a new search.
					if (new ShowQuestionDialog(msg).doIt()) {
						controller.deleteArkivElement(e.getHandelsprosjektId());
						tableViewer.remove(e);
					}

				} catch (Datamanager.DatamanagerException exc) {
					logger.error("Systemfeil", exc);
					new ShowErrorDialog("Sletting feilet.").doIt();
				}				
			}
		};
		
		slettElementAction.setImageDescriptor(Activator.getImageDescriptor("icons/delete_edit.gif"));
		
	}

	protected void refresh() {
	}

	
	
	
	
	/**
	 * Keeps the from-date no later than the to-date. If the parsed from-date lies after the
	 * current to-date, the to-date is moved to it, collapsing the range to that day. Parse
	 * failures in setNyVerdi are only logged, leaving the stored date unchanged.
	 */
	private class DatoFraListener extends DERPTextListener {
		@Override
		public String getOpprinneligVerdi() {
			return sdf.format(dTOSoekedata.getFraDato());
		}
		@Override
		public void setNyVerdi(String verdi) {
			try {
				Date d = sdf.parse(verdi);
				dTOSoekedata.setFraDato(d);
				if (d.getTime() > dTOSoekedata.getTilDato().getTime()) {
					dTOSoekedata.setTilDato(d);
				}
			} catch (ParseException e) {
				logger.error("Systemfeil.", e);
			}
		}
		/**
		 * Accepts any text the shared format can parse.
		 */
		@Override
		public boolean validValue(String verdi) {
			try {
				@SuppressWarnings("unused")
				Date d = sdf.parse(verdi);
				return true;
			} catch (ParseException e) {
			}
			return false;
		}
	}
	

	/**
	 * Mirrors DatoFraListener: a to-date earlier than the current from-date pulls the from-date
	 * down to it.
	 */
	private class DatoTilListener extends DERPTextListener {
		@Override
		public String getOpprinneligVerdi() {
			return sdf.format(dTOSoekedata.getTilDato());
		}
		@Override
		public void setNyVerdi(String verdi) {
			try {
				Date d = sdf.parse(verdi);
				dTOSoekedata.setTilDato(d);
				if (d.getTime() < dTOSoekedata.getFraDato().getTime()) {
					dTOSoekedata.setFraDato(d);
				}				
			} catch (ParseException e) {
				logger.error("Systemfeil.", e);
			}
		}
		@Override
		public boolean validValue(String verdi) {
			try {
				@SuppressWarnings("unused")
				Date d = sdf.parse(verdi);
				return true;
			} catch (ParseException e) {
			}
			return false;
		}
	}	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * Inner non-static class, so each instance belongs to a Page1. Its fields are package-visible
	 * and the setters do no validation.
	 */
	public class DTOSoekedata {
		String referansetekst;
		Date fraDato;
		Date tilDato;
		public String getReferansetekst() {
			return referansetekst;
		}
		public void setReferansetekst(String referansetekst) {
			this.referansetekst = referansetekst;
		}
		public Date getFraDato() {
			return fraDato;
		}
		public void setFraDato(Date fraDato) {
			this.fraDato = fraDato;
		}
		public Date getTilDato() {
			return tilDato;
		}
		public void setTilDato(Date tilDato) {
			this.tilDato = tilDato;
		}
	}

}
