/*
 * An Eclipse Forms page lets the user pick a distribution board from a two-level tree of
 * categories and boards, and shows the chosen one as HTML in an embedded browser. The tree can be
 * narrowed by the main breaker's rated current and, optionally, by whether a board has a meter
 * field. createFormContent builds the widgets and loads the tree from the model through
 * getDAOFordelingTreData. It also attaches a ViewerFilter that reads the filter buttons and the
 * main breaker each time the viewer refreshes. Choosing a board asks the knowledge controller to
 * approve it, and update reacts to "HOVEDBRYTER" by refiltering and to "FORDELING" by redrawing
 * the details.
 */
package no.valvonor.netthandel.superwizard.views;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.Configurator;
import no.valvonor.haltrix.model.FordelingType;
import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.util.ShowWarningDialog;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.knowledge.KnowledgeDTO;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.model.GUIDTO;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizard;
import no.valvonor.netthandel.superwizard.model.IGUIDTOObserver;

import org.apache.log4j.Logger;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class VelgFordeling extends FormPage implements IGUIDTOObserver {

	/**
	 * compare returns 0 for every pair, so every element ranks equal and the viewer keeps the
	 * order the content provider gives, which is the model's category and board order.
	 */
	private static class Sorter extends ViewerSorter {

		public int compare(Viewer viewer, Object o1, Object o2) {
			return 0;
		}
	}

	/**
	 * Root input of the viewer. The content provider treats it as the top level and returns its
	 * categories as the root elements.
	 */
	private class DAOFordelingTreData {
		List<DAOFordelingTreKategori> data;

		public DAOFordelingTreData(List<DAOFordelingTreKategori> data) {
			this.data = data;
		}

		public List<DAOFordelingTreKategori> getData() {
			return data;
		}

	}

	/**
	 * Leaf node for one board. It keeps a back reference to its category so the content provider's
	 * getParent can answer for it.
	 */
	private class DAOFordelingTreElement {
		DAOFordelingTreKategori parent;
		FordelingType fordeling;

		public DAOFordelingTreElement(DAOFordelingTreKategori parent,
				FordelingType fordeling) {
			this.parent = parent;
			this.fordeling = fordeling;
		}

		public DAOFordelingTreKategori getParent() {
			return parent;
		}

		public FordelingType getFordeling() {
			return fordeling;
		}
	}

	/**
	 * Category node. Its board list starts empty, so a category that gets no boards has no
	 * children and shows no expander.
	 */
	private class DAOFordelingTreKategori {
		String kategori;
		List<DAOFordelingTreElement> fordelinger;

		public DAOFordelingTreKategori(String kategori) {
			fordelinger = new ArrayList<DAOFordelingTreElement>();
			this.kategori = kategori;
		}

		public void addFordeling(DAOFordelingTreElement f) {
			fordelinger.add(f);
		}

		public String getKategori() {
			return kategori;
		}

		public List<DAOFordelingTreElement> getFordelinger() {
			return fordelinger;
		}
	}

	/**
	 * getElements delegates to getChildren, so the root input and the categories share one lookup
	 * path. Any other object, including a leaf, gets an empty array and therefore has no children.
	 */
	private static class TreeContentProvider implements ITreeContentProvider {

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public void dispose() {
		}

		public Object[] getElements(Object inputElement) {
			return getChildren(inputElement);
		}

		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof DAOFordelingTreData) {
				DAOFordelingTreData dao = (DAOFordelingTreData) parentElement;
				List<DAOFordelingTreKategori> list = dao.getData();
				DAOFordelingTreKategori[] array = new DAOFordelingTreKategori[list
						.size()];
				list.toArray(array);
				return array;
			}
			if (parentElement instanceof DAOFordelingTreKategori) {
				DAOFordelingTreKategori dao = (DAOFordelingTreKategori) parentElement;
				List<DAOFordelingTreElement> list = dao.getFordelinger();
				DAOFordelingTreElement[] array = new DAOFordelingTreElement[list
						.size()];
				list.toArray(array);
				return array;
			}
			return new Object[0];
		}

		/**
		 * Only leaves report a parent. Categories return null, which places them at the top level
		 * under the input.
		 */
		public Object getParent(Object element) {
			if (element instanceof DAOFordelingTreElement) {
				return ((DAOFordelingTreElement) element).getParent();
			}
			return null;
		}

		public boolean hasChildren(Object element) {
			if (getChildren(element).length > 0) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Categories are labelled with their name and boards with their description. Any other object
	 * shows "?".
	 */
	private static class ViewerLabelProvider extends LabelProvider {
		@Override
		public Image getImage(Object element) {
			return super.getImage(element);
		}

		@Override
		public String getText(Object element) {
			String text = "?";
			if (element instanceof DAOFordelingTreKategori) {
				DAOFordelingTreKategori dao = (DAOFordelingTreKategori) element;
				text = dao.getKategori();
			} else if (element instanceof DAOFordelingTreElement) {
				DAOFordelingTreElement dao = (DAOFordelingTreElement) element;
				text = dao.getFordeling().getListeInfoBeskrivelse();
			}
			return text;
		}
	}

	private static final Logger logger = Logger
			.getLogger(VelgFordeling.class);


	private FormText formText;
	/**
	 * Stays null until createFormContent runs, which is why update checks it before rendering.
	 */
	private Browser browser;

	private Tree tree;
	/**
	 * Also null until createFormContent runs, so a "HOVEDBRYTER" update that arrives earlier is
	 * ignored.
	 */
	private TreeViewer treeViewer;
	/**
	 * When checked, this enables the meter filter, and the radio pair below chooses whether boards
	 * with or without a meter field are kept.
	 */
	private Button btnFilter_kwh;
	private Button button_kwh_nei;
	private Button button_kwh_ja;
	private Button button_filter_utforming;
	private Button button_utforming_veggskap;
	private Button button_utforming_gulvskap;
	private Button button_utforming_annet;

	public VelgFordeling(String id, String title) {
		super(id, title);
	}

	public VelgFordeling(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {

		// The editor input must be a FormEditorInput or this cast fails. The variable is final
		// because the tree selection listener uses it.
		final FormEditorInput ei = (FormEditorInput) getEditorInput();

		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm form = managedForm.getForm();
		form.setText(Messages.SuperWizFormAMsg1);
		Composite body = form.getBody();

		toolkit.decorateFormHeading(form.getForm());
		toolkit.paintBordersFor(body);
		// The body has three columns: the filter and tree on the left, the detail browser next to
		// it, and a filler label in the third cell.
		managedForm.getForm().getBody().setLayout(new GridLayout(3, false));

		Composite composite = new Composite(managedForm.getForm().getBody(),
				SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true,
				1, 1));
		managedForm.getToolkit().adapt(composite);
		managedForm.getToolkit().paintBordersFor(composite);
		composite.setLayout(new GridLayout(2, false));

		Section sctnNewSection = managedForm.getToolkit().createSection(
				composite, Section.TWISTIE | Section.TITLE_BAR);
		sctnNewSection
				.setToolTipText("Filter mht hvilke fordelinger som kommer frem i lista nedenfor.");
		sctnNewSection.setDescription("");
		sctnNewSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false,
				false, 2, 1));
		managedForm.getToolkit().paintBordersFor(sctnNewSection);
		sctnNewSection.setText("Utvalgsfilter");

		Composite composite_2 = new Composite(sctnNewSection, SWT.NONE);
		managedForm.getToolkit().adapt(composite_2);
		managedForm.getToolkit().paintBordersFor(composite_2);
		sctnNewSection.setClient(composite_2);
		composite_2.setLayout(new GridLayout(2, false));


		// kWh-måler filteret
		{
			Group group_1 = new Group(composite_2, SWT.NONE);
			group_1.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false,
					false, 1, 1));
			group_1.setText("kWh-m\u00E5ler");
			managedForm.getToolkit().adapt(group_1);
			managedForm.getToolkit().paintBordersFor(group_1);
			group_1.setLayout(new GridLayout(1, false));
			{
				btnFilter_kwh = new Button(group_1, SWT.CHECK);
				btnFilter_kwh.setText("filter");
				// No widget stores its own filter state; each just refreshes the viewer, and the
				// ViewerFilter reads the button states during the refresh. Default selection is
				// forwarded to widgetSelected, so both events behave the same.
				btnFilter_kwh.addSelectionListener(new SelectionListener() {
					public void widgetDefaultSelected(SelectionEvent e) {
						widgetSelected(e);
					}

					public void widgetSelected(SelectionEvent e) {
						treeViewer.refresh();
					}
				});
				managedForm.getToolkit().adapt(btnFilter_kwh, true, true);
			}
			{
				button_kwh_ja = new Button(group_1, SWT.RADIO);
				button_kwh_ja.setText("med m\u00E5lerfelt");
				// "with meter field" starts selected, so turning the filter on first keeps boards
				// that have a meter field.
				button_kwh_ja.setSelection(true);
				button_kwh_ja.addSelectionListener(new SelectionListener() {
					public void widgetDefaultSelected(SelectionEvent e) {
						widgetSelected(e);
					}

					public void widgetSelected(SelectionEvent e) {
						treeViewer.refresh();
					}
				});
				managedForm.getToolkit().adapt(button_kwh_ja, true, true);
			}
			{
				button_kwh_nei = new Button(group_1, SWT.RADIO);
				button_kwh_nei.setText("uten m\u00E5lerfelt");
				button_kwh_nei.addSelectionListener(new SelectionListener() {
					public void widgetDefaultSelected(SelectionEvent e) {
						widgetSelected(e);
					}

					public void widgetSelected(SelectionEvent e) {
						treeViewer.refresh();
					}
				});

				managedForm.getToolkit().adapt(button_kwh_nei, true, true);
			}
		}
		
		Group grpFordelinger = new Group(composite, SWT.NONE);		
		grpFordelinger.setText("Utvalg av fordelinger");
		grpFordelinger.setLayout(new FillLayout(SWT.HORIZONTAL));
		grpFordelinger.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 2, 1));
		managedForm.getToolkit().adapt(grpFordelinger);
		managedForm.getToolkit().paintBordersFor(grpFordelinger);				
				
				Composite composite_1 = new Composite(grpFordelinger, SWT.NONE);
				managedForm.getToolkit().adapt(composite_1);
				managedForm.getToolkit().paintBordersFor(composite_1);
				composite_1.setLayout(new TreeColumnLayout());
				{
					treeViewer = new TreeViewer(composite_1, SWT.BORDER);
					treeViewer.setColumnProperties(new String[] {});
					treeViewer.setSorter(new Sorter());
					tree = treeViewer.getTree();
					// Only the first selected item is used, and only a board leaf acts. Clicking a
					// category does nothing.
					tree.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							Tree t = (Tree) e.getSource();
							TreeItem[] til = t.getSelection();
							if (til.length > 0) {
								TreeItem ti = til[0];
								Object data = ti.getData();
								if (data instanceof DAOFordelingTreElement) {
									DAOFordelingTreElement d = (DAOFordelingTreElement) data;
									// The knowledge controller decides whether the board fits the
									// current configuration. Its getOk result chooses between
									// storing the choice and warning the user.
									KnowledgeDTO knowledgeDTO = ei.getController()
											.getKnowledgeController().velgFordeling(
													d.getFordeling());
									if (knowledgeDTO.getOk()) {
										ei.getController().getModel()
												.setValgtFordelingType(
														d.getFordeling());
										ei.getController()
												.refreshValgtMateriellExplorer();
									} else {
										new ShowWarningDialog(knowledgeDTO
												.getMsg()).doIt();
										// On rejection the detail pane is redrawn from the model's
										// existing choice. The tree's own highlight is not changed
										// here.
										setSelection(ei.getController()
												.getModel());
									}
								}
							}
						}
					});
					tree.setLinesVisible(true);
					managedForm.getToolkit().paintBordersFor(tree);

					treeViewer.setLabelProvider(new ViewerLabelProvider());
					treeViewer.setContentProvider(new TreeContentProvider());
					// The tree data is built once, when the page is created. Changes to the
					// model's category list only appear after setInput is called again.
					treeViewer.setInput(getDAOFordelingTreData());

					// An element is kept only if it passes both the rated-current check and, when
					// enabled, the meter check. Elements of any other type pass untouched, so the
					// helpers below never see them.
					ViewerFilter searchFilter = new ViewerFilter() { // Filtermonster
						@Override
						public boolean select(Viewer viewer,
								Object parentElement, Object element) {

							if (!(element instanceof DAOFordelingTreKategori)
									&& !(element instanceof DAOFordelingTreElement)) {
								return true;
							}

							// maks Ampere
							boolean f1 = filterLogikkMaxAmpere(element,
									getXQ_In());

							// maaler
							boolean f2 = true;
							if (btnFilter_kwh.getSelection()) {
								// Because the radios are exclusive, this expression equals the
								// "with" radio's state. If neither radio were selected, it would
								// still yield true.
								f2 = filterLogikkMaaler(element, button_kwh_ja.getSelection()
										|| !button_kwh_nei.getSelection());
							}

							if(f1 && f2){
								return true;
							}
							return false;
						}
					};
					
					treeViewer.addFilter(searchFilter);
				}
			
		Group grpValgtFordeling = new Group(managedForm.getForm().getBody(), SWT.NONE);
		grpValgtFordeling.setText("Valgt fordeling");
		grpValgtFordeling.setLayout(new FillLayout(SWT.HORIZONTAL));
		grpValgtFordeling.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		managedForm.getToolkit().adapt(grpValgtFordeling);
		managedForm.getToolkit().paintBordersFor(grpValgtFordeling);		
				
		browser = new Browser(grpValgtFordeling, SWT.NONE);
		managedForm.getToolkit().adapt(browser);
		managedForm.getToolkit().paintBordersFor(browser);

		Label label_fill = new Label(managedForm.getForm().getBody(),
				SWT.NONE);

		// Shows the model's current board, or the prompt if none is chosen, as soon as the page is
		// built.
		setSelection(ei.getController().getModel());
	}

	/**
	 * Reads the main breaker's rated current from the first run of digits in its second reference
	 * mark. For example, "C25" and "25C" both give 25. With no main breaker chosen it returns 0,
	 * which switches the rated-current filter off. A mark that contains no digit throws, and this
	 * happens inside the viewer filter's select.
	 */
	private int getXQ_In() {
		FormEditorInput ei = (FormEditorInput) getEditorInput();
		KomponentType k = ei.getController().getModel()
				.getValgtHovedbryter();
		if (k == null) {
			return 0;
		}
		String ref2 = k.getReferansemerke2();
		ref2 = ref2.trim();
		for (int i = 0; i < ref2.length(); i++) {
			char c = ref2.charAt(i);
			if ((c == '0') || (c == '1') || (c == '2') || (c == '3')
					|| (c == '4') || (c == '5') || (c == '6') || (c == '7')
					|| (c == '8') || (c == '9')) {
				int j = i;
				while (j < ref2.length() && Character.isDigit(ref2.charAt(j))) {
					j++;
				}
				return Integer
						.parseInt(ref2.substring(i, j));
			}
		}
		throw new IllegalArgumentException(
				"Ref2 p\u00e5 hovedbryter skal angi In, alene eller i lag med karakteristikk.");
	}

	@Override
	public void update(GUIDTO obj, String property, Object oldValue,
			Object newValue) {
		String signatur = "update(GUIDTO, String, Object, Object) - ";

		// oppdater treet (filtrering) når hovedbryteren endres
		if ("HOVEDBRYTER".compareTo(property) == 0) {
			if (treeViewer == null) {
				return;
			}
			treeViewer.refresh();
		}

		if ("FORDELING".compareTo(property) == 0) {

			if (browser == null) {
				return;
			}

			String html = null;
			// A null value, or a value that is not a FordelingType, falls through to the "Velg
			// fordeling." prompt page.
			if ((newValue != null) && (newValue instanceof FordelingType)) {
				try {
					FordelingType fordeling = (FordelingType) newValue;
					// The image address is the configured base string followed directly by the
					// board's ID. A malformed result throws and is handled by the catch below.
					String p = Configurator.getInstance().getImgUrl();
					URL url = new URL(p
							+ fordeling.getFordelingID());
					StringBuilder sb = new StringBuilder();

					sb.append("<html>");
					sb.append("<head>");
					sb.append("<style type='text/css'>");
					sb.append("table");
					sb.append("{");
					sb.append("font-family:'Courier';");
					sb.append("font-size:14px;");
					sb.append("padding:14px;");
					sb.append("}");
					sb.append("table.padded-table td");
					sb.append("{");
					sb.append("padding:14px;");
					sb.append("}");
					sb.append("</style>");
					sb.append("</head>");

					sb.append("<body>");
					sb.append("<table border=0 class='padded-table'>");
					sb.append("<tr>");
					sb.append("<td>");
					sb.append("<p>");
					sb.append("Varenummer ");
					sb.append(fordeling.getListeInfoKomponentid());
					sb.append("<br>");
					sb.append(fordeling.getListeInfoBeskrivelse());
					sb.append("<br>");
					sb.append("HxBxD ");
					sb.append(fordeling.getHoeyde());
					sb.append("x");
					sb.append(fordeling.getBredde());
					sb.append("x");
					sb.append(fordeling.getDybde());
					sb.append(", antall moduler ");
					sb.append(fordeling.getAntallModuler());
					sb.append("<br>");
					sb.append("Max hovedbryter In ");
					sb.append(fordeling.getHovedbryterMaxAmpere());
					sb.append("A</p>");
					sb.append("</td>");
					sb.append("</tr>");
					sb.append("<tr>");
					sb.append("<td colspan=2>");
					sb.append("<image src='");
					sb.append(url.toExternalForm());
					sb.append("'/>");
					sb.append("</td>");
					sb.append("</tr>");
					sb.append("</table>");
					sb.append("</body>");
					sb.append("</html>");
					html = sb.toString();
				} catch (Exception exc) {
					logger.error(signatur + "Systemfeil.", exc);
					html = "<html>?</html>";
				}
			} else {
				// The prompt page uses the same style block as the detail page, so both render
				// with the same font and padding.
				String msg = "Velg fordeling.";
				StringBuilder sb = new StringBuilder();
				sb.append("<html>");
				sb.append("<head>");
				sb.append("<style type='text/css'>");
				sb.append("table");
				sb.append("{");
				sb.append("font-family:'Courier';");
				sb.append("font-size:14px;");
				sb.append("padding:14px;");
				sb.append("}");
				sb.append("table.padded-table td");
				sb.append("{");
				sb.append("padding:14px;");
				sb.append("}");
				sb.append("</style>");
				sb.append("</head>");
				sb.append("<body>");
				sb.append("<table border=0 class='padded-table'>");
				sb.append("<tr>");
				sb.append("<td>");
				sb.append("<p>");
				sb.append(msg);
				sb.append("</p>");
				sb.append("</td>");
				sb.append("</tr>");
				sb.append("</table>");
				sb.append("</body>");
				sb.append("</html>");
				html = sb.toString();
			}
			// setText replaces the whole browser document each time, so no earlier content
			// remains.
			browser.setText(html);
		}
	}

	@Override
	public void setSelection(GUIDTO obj) {
		// The model must be a GUIDTOSuperWizard. Only the detail pane is refreshed, with the old
		// value passed as null.
		GUIDTOSuperWizard model = (GUIDTOSuperWizard) obj;
		FordelingType f = model.getValgtFordelingType();
		update(obj, "FORDELING", null, f);
	}
	

	/**
	 * A category passes if at least one of its boards allows a main breaker of at least the
	 * required current, so an empty category fails. A single board passes on its own value. For
	 * example, with 40 A required and boards rated 32 and 63, the category stays and only the 32 A
	 * board is hidden. An argument of 0 keeps everything.
	 */
	private boolean filterLogikkMaxAmpere(Object obj, int XQ_A) {

		String signatur = "filterLogikkMaxAmpere(Object) - ";

		if (XQ_A == 0) {
			return true;
		}
		
		boolean f = false;
		if (obj instanceof DAOFordelingTreKategori) {
			DAOFordelingTreKategori d = (DAOFordelingTreKategori) obj;
			for (DAOFordelingTreElement item : d.getFordelinger()) {
				int fMaxA = item.getFordeling()
						.getHovedbryterMaxAmpere();
				f = fMaxA >= XQ_A;
				if (f) {
					return f;
				}
			}
			return f;
		} else {
			if (obj instanceof DAOFordelingTreElement) {
				DAOFordelingTreElement dto = (DAOFordelingTreElement) obj;
				int fMaxA = dto.getFordeling().getHovedbryterMaxAmpere();
				f = fMaxA >= XQ_A;
				return f;
			}
			// The filter's type check before the call means this branch is only reached if the
			// method is called from elsewhere with another type.
			logger.error(signatur + "Ukjent input.");
			throw new IllegalArgumentException(signatur + "Ukjent input.");
		}
	}	

	/**
	 * A category passes when at least one of its boards has the wanted meter-field flag, and an
	 * empty category fails. A single board passes only when its own flag matches.
	 */
	private boolean filterLogikkMaaler(Object obj, boolean medMaaler) {

		String signatur = "filterLogikkMaaler(Object, boolean) - ";
		
		boolean f = true;
		if (obj instanceof DAOFordelingTreKategori) {
			DAOFordelingTreKategori d = (DAOFordelingTreKategori) obj;
			boolean bingo = false;
			for (DAOFordelingTreElement item : d.getFordelinger()) {
				bingo = item.getFordeling().isHarMaalerplass() == medMaaler;
				if(bingo){
					break;
				}
			}
			f = bingo;
			return f;
		} else {
			if (obj instanceof DAOFordelingTreElement) {
				DAOFordelingTreElement dto = (DAOFordelingTreElement) obj;
				f = dto.getFordeling().isHarMaalerplass() == medMaaler;
				return f ;
			}
			logger.error(signatur + "Ukjent input.");
			throw new IllegalArgumentException(signatur + "Ukjent input.");
		}
	}


	/**
	 * Builds one category node for each category in the model's order and fills it with that
	 * category's boards. Each leaf gets its parent, which getParent relies on.
	 */
	private DAOFordelingTreData getDAOFordelingTreData() {
		List<DAOFordelingTreKategori> data = new ArrayList<DAOFordelingTreKategori>();
		FormEditorInput ei = (FormEditorInput) getEditorInput();
		for (String kategori : ei.getController().getModel()
				.getFordelingsKategorier()) {
			DAOFordelingTreKategori ftk = new DAOFordelingTreKategori(kategori);
			for (FordelingType fordeling : ei.getController().getModel()
					.getFordelinger(kategori)) {
				ftk.addFordeling(new DAOFordelingTreElement(ftk, fordeling));
			}
			data.add(ftk);
		}
		return new DAOFordelingTreData(data);
	}

}
