/*
 * Lets the user choose one main switch from a list in a title-area dialog, with the list narrowed
 * by number of poles and switch type. The caller passes the candidate list and a
 * HovedbryterSelectionFilterDTO. The filter's pole count and type drive a ViewerFilter on the
 * table, and the switch the user picks is written back into the same filter object, which the
 * caller reads through getFilter. Changing either combo stores the new value in the filter,
 * refilters the table and clears the chosen switch, disabling OK until a row is picked again. The
 * picked switch is shown as HTML with its details and picture in an embedded browser.
 */
package no.valvonor.netthandel.superwizard.views;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.netthandel.superwizard.model.HovedbryterSelectionFilterDTO;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.wb.swt.ResourceManager;

public class VelgHovedbryterTitleAreaDialog extends TitleAreaDialog {
	
	private static final Logger logger = Logger.getLogger(VelgHovedbryterTitleAreaDialog.class);

	TableViewer tableViewer;

	private Browser browser;
	private Combo comboTypehovedbryter;
	private Combo comboAntallpoler;

	/**
	 * The combos are filled from these arrays and their listeners index them with the selection
	 * index, so item order and array order must stay the same.
	 */
	public static String[] antPolerCombodata = { "2", "3", "4" };
	/**
	 * Index 0 is the type that the table filter reads as "only category Lastbryter"; any other
	 * type keeps every row that is not Lastbryter.
	 */
	public static String[] bryterTypeCombodata = { "Lastbryter", "Overlastvern" };

	/**
	 * initialize sorts this list in place, so the caller's list order changes.
	 */
	private List<KomponentType> input;
	/**
	 * Shared with the caller: it carries the pole count, switch type and chosen component into and
	 * out of the dialog.
	 */
	private HovedbryterSelectionFilterDTO filter;

	/**
	 * Create the dialog.
	 */
	public VelgHovedbryterTitleAreaDialog(Shell parentShell, List<KomponentType> input, HovedbryterSelectionFilterDTO filter) {
		super(parentShell);
		setShellStyle(SWT.CLOSE | SWT.RESIZE | SWT.TITLE);
		this.input = input;
		this.filter = filter;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		this.setTitleImage(ResourceManager.getPluginImage("no.valvonor.netthandel", "icons/Demas64.png"));
		setMessage("Velg antall poler og type hovedbryter, for å endre utvalget av mulige hovedbrytere");
		setTitle("Velg hovedbryter");

		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayout(new GridLayout(2, false));
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		Group grpFilter = new Group(container, SWT.NONE);
		grpFilter.setText("Filter");
		grpFilter.setLayout(new GridLayout(2, false));
		grpFilter.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1));

		Label lblAntallPoler = new Label(grpFilter, SWT.NONE);
		lblAntallPoler.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblAntallPoler.setText("Antall poler");

		comboAntallpoler = new Combo(grpFilter, SWT.NONE);
		comboAntallpoler.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));

		Label lblTypeHovedbryter = new Label(grpFilter, SWT.NONE);
		lblTypeHovedbryter.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblTypeHovedbryter.setText("Type hovedbryter");

		comboTypehovedbryter = new Combo(grpFilter, SWT.NONE);
		comboTypehovedbryter.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));

		Group grpHovedbrytere = new Group(container, SWT.NONE);
		grpHovedbrytere.setText("Hovedbrytere");
		grpHovedbrytere.setLayout(new FillLayout(SWT.HORIZONTAL));
		grpHovedbrytere.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));

		tableViewer = new TableViewer(grpHovedbrytere, SWT.BORDER | SWT.FULL_SELECTION);

		TableViewerColumn tableViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		tableViewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public Image getImage(Object element) {
				return null;
			}

			@Override
			public String getText(Object element) {
				return ((KomponentType) element).getBeskrivelse();
			}
		});

		TableColumn tblclmnBeskrivelse = tableViewerColumn.getColumn();
		tblclmnBeskrivelse.setWidth(200);
		tblclmnBeskrivelse.setText("New Column");

		TableViewerColumn tableViewerColumn_1 = new TableViewerColumn(tableViewer, SWT.NONE);
		tableViewerColumn_1.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public Image getImage(Object element) {
				return null;
			}

			@Override
			public String getText(Object element) {
				// Any ID it cannot parse is logged as an error and shown as "?", so a bad row
				// shows a placeholder instead of breaking the table.
				if (!(element instanceof KomponentType)) {
					logger.error("!(element instanceof KomponentType)");
					return "?";
				}
				KomponentType k = (KomponentType) element;
				if (k.getKomponentID() == null) {
					logger.error("k.getKomponentID() == null");
					return "?";
				}
				String komponentId = k.getKomponentID();
				if (!komponentId.contains(";")) {
					logger.error("!komponentId.contains(\";\")");
					return "?";
				}
				// Example: an ID of "a;b;c" splits into three parts and shows "c". "a;b", or
				// "a;b;" (split drops trailing empty strings), gives two parts and shows "?", as
				// does any ID with four or more parts.
				String[] ss = komponentId.split(";");
				if (ss.length != 3) {
					logger.error("ss.length != 3,dvs komponentId har en ukjent oppbygning.");
					return "?";
				}
				return ss[2];
			}
		});

		TableColumn tblclmnElnummer = tableViewerColumn_1.getColumn();
		tblclmnElnummer.setWidth(75);
		tblclmnElnummer.setText("New Column");

		tableViewer.setContentProvider(new ContentProvider());

		Group grpValgtBryter = new Group(container, SWT.NONE);
		grpValgtBryter.setText("Valgt bryter");
		grpValgtBryter.setLayout(new FillLayout(SWT.HORIZONTAL));
		grpValgtBryter.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		browser = new Browser(grpValgtBryter, SWT.NONE);

		ViewerFilter searchFilter = new ViewerFilter() {

			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				// A row is kept only when its referansemerke3 equals the filter's pole count and
				// its category fits the chosen type. The filter's pole count and type, and each
				// row's referansemerke3 and category, must be non-null because compareTo is called
				// on or with them.
				KomponentType k = (KomponentType) element;
				boolean f1 = k.getReferansemerke3().compareTo(filter.getAntallPoler()) == 0;
				boolean f2 = false;
				// Example: type "Lastbryter" keeps only rows of category "Lastbryter"; type
				// "Overlastvern" keeps every row whose category is anything else.
				if (filter.getTypeHovedbryter().compareTo(bryterTypeCombodata[0]) == 0) {
					f2 = k.getKomponentkategori().compareTo("Lastbryter") == 0;
				} else {
					f2 = k.getKomponentkategori().compareTo("Lastbryter") != 0;
				}

				if (f1 && f2)
					return true;
				return false;
			}
		};

		tableViewer.addFilter(searchFilter);
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {

				Object o = event.getSource();

				if (o instanceof TableViewer) {
					TableViewer t = (TableViewer) o;
					ISelection s = t.getSelection();
					if (s instanceof IStructuredSelection) {
						IStructuredSelection ss = (IStructuredSelection) s;
						o = ss.getFirstElement();
						if (o instanceof KomponentType) {
							KomponentType k = (KomponentType) o;
							setKomponent(k);
							// OK is Window.OK, the same value as IDialogConstants.OK_ID. The
							// button is null while the dialog area is still being built, before
							// the button bar exists.
							Button b = getButton(OK);
							if (b != null) {
								b.setEnabled(true);
							}
						}
					}
				}
			}
		});

		// This must run after the table, browser and combos exist, since it fills and selects all
		// of them.
		initialize();

		return area;
	}

	public HovedbryterSelectionFilterDTO getFilter() {
		return filter;
	}

	/**
	 * Create contents of the button bar.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK is the default button, so Enter in the dialog triggers it.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Return the initial size of the dialog.
	 */
	@Override
	protected Point getInitialSize() {
		return new Point(764, 706);
	}

	private void setKomponent(KomponentType k) {
		// null clears the picture and the filter's chosen component, and it disables OK only if
		// the button already exists. During initialize the button is not yet created, so nothing
		// is disabled then.
		if (k == null) {
			browser.setText("<html></html>");
			filter.setKomponent(null);
			Button b = getButton(OK);
			if (b != null) {
				b.setEnabled(false);
			}

			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("<html>");
		sb.append("<head>");
		sb.append("<style type='text/css'>table{font-family:'Courier';font-size:14px;padding:14px;}table.padded-table td{padding:14px;}</style>");
		sb.append("</head>");
		sb.append("<body>");
		sb.append("<table border=0 class='padded-table'>");
		sb.append("<tr>");
		sb.append("<td>");
		sb.append("<p>");
		sb.append(k.getBeskrivelse());
		sb.append("<br>");
		sb.append("Varenummer ");
		// The elnummer must have at least three ';'-separated parts; the third is shown as the
		// item number, e.g. "a;b;c" shows "c".
		sb.append(k.getElnummer().split(";")[2]);
		sb.append("<br>");
		sb.append("Antall poler ");
		sb.append(k.getReferansemerke3());
		sb.append("<br>");
		sb.append("</td>");
		sb.append("</tr>");
		sb.append("<tr>");
		sb.append("<td colspan=2>");
		sb.append(Util.getImgHtml(k, 2));
		sb.append("</td>");
		sb.append("</tr>");
		sb.append("</table>");
		sb.append("</body>");
		sb.append("</html>");

		browser.setText(sb.toString());
		// The choice is stored in the shared filter after the page is rendered, and that is what
		// the caller reads back through getFilter.
		filter.setKomponent(k);
	}

	private void initialize() {

		// Sorts by description in descending order, since arg1 is compared to arg0; e.g. "B", "A",
		// "C" become "C", "B", "A".
		Collections.sort(input, new Comparator<KomponentType>() {
			@Override
			public int compare(KomponentType arg0, KomponentType arg1) {
				return arg1.getBeskrivelse().compareTo(arg0.getBeskrivelse());
			}
		});

		tableViewer.setInput(input);
		// On a StructuredViewer, setSelection notifies the selection listener, which shows the
		// component. The setKomponent call below also handles a null component by clearing the
		// view.
		if (filter.getKomponent() != null) {
			tableViewer.setSelection(new StructuredSelection(filter.getKomponent()));
		}
		setKomponent(filter.getKomponent());

		// Fylle combo med list and select initial item
		comboAntallpoler.setItems(antPolerCombodata);
		comboTypehovedbryter.setItems(bryterTypeCombodata);
		// A combo is left with no selected item when the filter value is null or is not among its
		// items.
		selectComboItem(comboAntallpoler, filter.getAntallPoler());
		selectComboItem(comboTypehovedbryter, filter.getTypeHovedbryter());
		comboAntallpoler.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				Combo c = (Combo) e.getSource();
				int i = c.getSelectionIndex();
				// Typed text that matches no item gives no selection
				if (i < 0) {
					return;
				}

				// The selection index maps straight into the same array that filled the combo.
				filter.setAntallPoler(antPolerCombodata[i]);
				// refresh reruns the ViewerFilter with the new pole count. The previously chosen
				// switch may no longer be listed, so it is cleared and OK disabled.
				tableViewer.refresh();
				setKomponent(null);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Enter in the combo is handled the same as picking an item.
				widgetSelected(e);
			}
		});
		comboTypehovedbryter.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				Combo c = (Combo) e.getSource();
				int i = c.getSelectionIndex();
				// Typed text that matches no item gives no selection
				if (i < 0) {
					return;
				}

				filter.setTypeHovedbryter(bryterTypeCombodata[i]);
				tableViewer.refresh();
				setKomponent(null);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});

		tableViewer.getTable().setFocus();
	}

	private void selectComboItem(Combo combo, String item) {

		if (item == null) {
			return;
		}

		// Selects the first item equal to the given text and stops looking.
		for (int i = 0; i < combo.getItemCount(); i++) {
			if (combo.getItem(i).compareTo(item) == 0) {
				combo.select(i);
				break;
			}
		}

	}

	/**
	 * Feeds the table. The viewer input must be a List<KomponentType>, and it is copied into an
	 * array in list order, so the sort in initialize sets the row order.
	 */
	private static class ContentProvider implements IStructuredContentProvider {

		@Override
		public Object[] getElements(Object inputElement) {
			@SuppressWarnings("unchecked")
			List<KomponentType> liste = (List<KomponentType>) inputElement;
			KomponentType[] k = new KomponentType[liste.size()];
			liste.toArray(k);
			return k;
		}

		@Override
		public void dispose() {

		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

		}
	}
}
