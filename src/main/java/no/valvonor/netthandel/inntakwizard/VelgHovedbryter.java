/*
 * Third wizard page of the intake flow. It shows candidate main breakers in a table, filters them
 * against choices already stored in the controller's model, and writes the picked breaker back to
 * that model. createControl builds the table and starts a background job. The job loads the
 * breaker list, wraps each entry in a ModelBryter under one root, and hands that root to the model
 * on the UI thread. reset later clears the chosen breaker and feeds the table whatever root the
 * model holds at that moment. getNextPage prepares the cable page before moving on.
 */
package no.valvonor.netthandel.inntakwizard;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.util.ShowErrorDialog;
import no.valvonor.netthandel.factory.HaltrixFactory;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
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
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wb.swt.ResourceManager;

public class VelgHovedbryter extends WizardPage{
	private static final Logger logger = Logger.getLogger(VelgHovedbryter.class);

	/**
	 * Created in createControl; reset dereferences it, so reset must only run after the page
	 * control exists.
	 */
	private TableViewer tableViewer;
	/**
	 * Its model supplies the values the filter compares against and receives the selected breaker.
	 */
	private Controller controller;
	
	/**
	 * Create the wizard.
	 */
	public VelgHovedbryter(Controller controller, String pageName) {
		super(pageName);		
		setImageDescriptor(ResourceManager.getPluginImageDescriptor("no.valvonor.netthandel", "icons/Demas64.png"));
		setTitle("Inntak 3/5 - Velg hovedbryter");
		setDescription("");
		this.controller=controller;
	}


	/**
	 * Create contents of the wizard.
	 * @param parent
	 */
	public void createControl(Composite parent) {
		// Final copy so the anonymous filter, selection listener and job can reach the controller.
		final Controller _controller = controller;
		
		Composite container = new Composite(parent, SWT.NULL);

		setControl(container);
		container.setLayout(new GridLayout(1, false));
		
		Composite composite = new Composite(container, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		FillLayout fl_composite = new FillLayout(SWT.HORIZONTAL);
		composite.setLayout(fl_composite);
		
		tableViewer = new TableViewer(composite, SWT.BORDER | SWT.FULL_SELECTION);
		Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		
		TableViewerColumn treeViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn trclmnElnummer = treeViewerColumn.getColumn();
		trclmnElnummer.setWidth(60);
		trclmnElnummer.setText("Elnr.");
		
		TableViewerColumn ampereViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn trclmnAmpere = ampereViewerColumn.getColumn();
		trclmnAmpere.setWidth(40);
		trclmnAmpere.setText("A");
		// One ViewerLabelProvider renders all three columns and picks the field by column index.
		tableViewer.setLabelProvider(new ViewerLabelProvider());		
		
		TableViewerColumn benevnelseViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn trclmnBenevnelse = benevnelseViewerColumn.getColumn();
		trclmnBenevnelse.setWidth(200);
		trclmnBenevnelse.setText("Benevnelse");
		tableViewer.setLabelProvider(new ViewerLabelProvider());
		
		tableViewer.setContentProvider(new TableContentProvider());
		// Displayed row order comes from this comparator, which compares whole KomponentID
		// strings; the sorting done in the job does not decide what the user sees.
		tableViewer.setComparator(new TableContentComparator());
		// A row is shown only when breaker type, pole count, net system and brand all match the
		// model. The Tilknytningsskap branch can return true before any of those checks run.
		ViewerFilter searchFilter = new ViewerFilter() {
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				ModelBryter dto = (ModelBryter)element;
				KomponentType k = dto.getKomponent();
				
				// Er dette tilknytningsskap?
				boolean f5_1 = _controller.getModel().getTypeFordelign().compareTo("Tilknytningsskap")==0;
				// For a Tilknytningsskap, rows without referansemerke7 are hidden. TKN-materiell-1
				// and -2 rows are accepted at once and skip every later test; other rows fall
				// through to those tests.
				if (f5_1){
					// Ja: uten feltet vises den ikke, TKN-materiell-1 og -2 vises alltid
					boolean f5_2 = k.getReferansemerke7()!=null;
					if (!f5_2) return false;
					boolean f5_3_1 = k.getReferansemerke7().compareTo("TKN-materiell-1")==0;
					boolean f5_3_2 = k.getReferansemerke7().compareTo("TKN-materiell-2")==0;
					if (f5_3_1 || f5_3_2) return true;					
				}else{
					// Er ikke TKN: skjul TKN-materiell-1
					boolean f5_2 = k.getReferansemerke7()!=null;
					if (f5_2){
						boolean f5_3 = k.getReferansemerke7().compareTo("TKN-materiell-1")==0;
						if (f5_3) return false;
					}
				}

				
				
				String t = _controller.getModel().getTypeHovedbryter();
				// A missing breaker type in the model is logged and the row is let through rather
				// than hidden. The pole count below is handled the same way.
				if (t==null){
					logger.error("createControl(Composite) - Systemfeil, typeHovedbryter er null.");
					return true;
				}				
				String _t = k.getKomponentkategori();
				
				// ModulaerEffektbryter entries count as Overlastvern, so choosing Overlastvern as
				// breaker type also lists modular circuit breakers.
				if (_t.compareTo("ModulaerEffektbryter")==0){
					_t = "Overlastvern";
				}
				boolean f1 = t.compareTo(_t)==0;
					
				String p = _controller.getModel().getAntallPoler();
				if (p==null){
					logger.error("createControl(Composite) - Systemfeil, antallPoler er null.");
					return true;
				}				
				String _p = k.getReferansemerke3();
				
				// The pole count must equal referansemerke3 exactly as text.
				boolean f2 = p.compareTo(_p)==0;
				
				// Ved spenningssystem 230V IT skal ikke bryter på 1+N distribueres.
				boolean f3 = true;
				String f3_s1 = k.getKomponentkategori2();
				if (f3_s1.compareTo("1+N")==0){
					String f3_s2 = _controller.getModel().getTypeNettsystem();
					if (f3_s2.compareTo("230V IT")==0){
						f3 = false;
					}					
				}
				
				// Fabrikat må stemme med valgt fabrikat for bryter
				boolean f4 = false;
				String _l = _controller.getModel().getFabrikatBryter();
				
				String f4_s0 = k.getFabrikat();
				String f4_s1 = "Schneider Electric";
				// f4 becomes true only when the component brand and the chosen brand are both
				// Schneider Electric or both ABB. Any other brand keeps the row hidden, even if
				// the two strings are equal.
				if (f4_s0.compareTo(f4_s1)==0) if (_l.compareTo(f4_s1)==0) f4 = true;
				
				f4_s0 = k.getFabrikat();
				f4_s1 = "ABB";
				if (f4_s0.compareTo(f4_s1)==0) if (_l.compareTo(f4_s1)==0) f4 = true;				
				
				if (f1 && f2 && f3 && f4) return true; else return false;
			}
		};		
		tableViewer.addFilter(searchFilter);
		// Selecting a row stores its KomponentType as the main breaker, refreshes the description
		// with the model summary and marks the page complete. An empty selection changes nothing,
		// so only reset clears completion.
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				Object o = event.getSource();
				if (o instanceof TableViewer){
					TableViewer t = (TableViewer)o;
					ISelection s = t.getSelection();
					if (s instanceof IStructuredSelection){
						IStructuredSelection ss = (IStructuredSelection)s;
						o = ss.getFirstElement();
						if (o instanceof ModelBryter){
							ModelBryter k = (ModelBryter)o;						
							_controller.getModel().setHovedbryter(k.getKomponent());
							setDescription(_controller.getModel().getInfo());
							setPageComplete(true);
						}
					}
				}
				
			}
		});
		
		// Loading runs off the UI thread. The list comes from the controller reached through
		// HaltrixFactory, not from this page's controller.
		Job job = new Job("Hent data."){
			protected IStatus run(IProgressMonitor monitor) {
				try {
					List<KomponentType> liste = HaltrixFactory.getInstance().getFormEditorInput().getController().getModel().getHovedbryterList();
					ModelBryter root = new ModelBryter(); 
					for (KomponentType k:liste){
						ModelBryter node = new ModelBryter();
						node.setKomponent(k);
						root.getChildren().add(node);
					}
					// Two stable sorts run in turn: first by referansemerke2 parsed as an integer,
					// then by komponentkategori. Collections.sort keeps equal elements in their
					// order, so the list ends up grouped by category with ascending amperes inside
					// each group, e.g. 16 before 25. A non-numeric referansemerke2 throws
					// NumberFormatException out of run.
					Collections.sort(root.getChildren(), new Comparator<ModelBryter>(){
						@Override
						public int compare(ModelBryter arg0, ModelBryter arg1) {
							KomponentType k0 = arg0.getKomponent();
							KomponentType k1 = arg1.getKomponent();
							String s0 = k0.getReferansemerke2();
							String s1 = k1.getReferansemerke2();
							int a = Integer.parseInt(s0);
							int b = Integer.parseInt(s1);
							return a-b; 
						}
					});
					Collections.sort(root.getChildren(), new Comparator<ModelBryter>(){
						@Override
						public int compare(ModelBryter arg0, ModelBryter arg1) {
							KomponentType k0 = arg0.getKomponent();
							KomponentType k1 = arg1.getKomponent();
							String s0 = k0.getKomponentkategori();
							String s1 = k1.getKomponentkategori();
							return s0.compareTo(s1); 
						}
					});
					final ModelBryter _root = root;
					Display d = PlatformUI.getWorkbench().getDisplay();				
					// The model update is posted with asyncExec so it happens on the SWT UI
					// thread; the table only picks it up when reset sets the input.
					d.asyncExec(new Runnable() {
						public void run() {
							_controller.getModel().setHovedbryterUtvalg(_root);
						}
					});
				} catch (no.valvonor.haltrix.dao.Datamanager.DatamanagerException e) {
					logger.error("createControl(Composite) - Systemfeil", e);
					return Status.CANCEL_STATUS;
				}
				return Status.OK_STATUS;
			}
		};
		// Marked as a system job, so no progress dialog is shown for it.
		job.setUser(false);
		job.schedule();
		
	}
	
	/**
	 * @category WizardPage
	 */
	public IWizardPage getNextPage() {
		String signatur = "getNextPage() - ";
		// The cast expects the following page to be the cable material page. Its reset depends on
		// the breaker chosen here, so it runs on every forward move.
		IWizardPage wp = super.getNextPage();
		VelgInntakskabelMaterialTypeOgStoerrelse neste = (VelgInntakskabelMaterialTypeOgStoerrelse)wp;
		try {
			neste.reset();
		} catch (no.valvonor.haltrix.dao.Datamanager.DatamanagerException exc) {
			logger.error(signatur + "Systemfeil.", exc);
			new ShowErrorDialog(exc).doIt();
			// On failure the error dialog is shown and the wizard stays on this page because the
			// method returns it.
			return this;
		}
		neste.setDescription(controller.getModel().getInfo());
		return neste;
	}
	
	/**
	 * Clears the chosen breaker, reloads the table from the model's current breaker list and
	 * requires a new pick before the page can complete.
	 */
	public void reset(){
		controller.getModel().setHovedbryter(null);
		tableViewer.setInput(controller.getModel().getHovedbryterUtvalg());
		setPageComplete(false);
	}
	
	private static class ViewerLabelProvider extends LabelProvider implements ITableLabelProvider {
		public ViewerLabelProvider(){
			;
		}

		public Image getColumnImage(Object element, int columnIndex){
			return null;
		}

		public String getColumnText(Object element, int columnIndex){
			ModelBryter m = (ModelBryter)element;			if (columnIndex == 0) {
				// Column 0 shows the third ';'-separated part of KomponentID, e.g. "a;b;c" gives
				// "c". An ID with fewer than three parts throws ArrayIndexOutOfBoundsException.
				if (m.getKomponent() != null) return m.getKomponent().getKomponentID().split(";")[2]; else return "";
			}			if (columnIndex == 1) {
				// Column 1 shows referansemerke2, the ampere rating used in the job's sort.
				if (m.getKomponent() != null) return m.getKomponent().getReferansemerke2(); else return "";
			}			if (columnIndex == 2) {
				if (m.getKomponent() != null) return m.getKomponent().getBeskrivelse(); else return "";
			}			return null;
		}
	}	
	private static class TableContentProvider implements IStructuredContentProvider {

		public TableContentProvider(){
			;
		}

		
		/**
		 * The viewer input must be the root ModelBryter; its children become the table rows.
		 */
		public Object[] getElements(Object inputElement) {
			List<ModelBryter> l = ((ModelBryter)inputElement).getChildren();
			ModelBryter[] m = new ModelBryter[l.size()];
			l.toArray(m);
			return m;
		}
		public void dispose() {
			;
		}
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			;
		}
		
	}	
	private static class TableContentComparator extends ViewerComparator {

		public TableContentComparator(){
			;
		}
		
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			ModelBryter m1 = (ModelBryter)e1;
			ModelBryter m2 = (ModelBryter)e2;
			
			String s1 = m1.getKomponent().getKomponentID();
			String s2 = m2.getKomponent().getKomponentID();
			
			return s1.compareTo(s2);
		}
	};
}
