/*
 * Lets the user pick one concrete cable from a list that is loaded in the background and then
 * filtered against choices already stored in the shared controller model. createControl builds a
 * six-column table whose rows are ModelKabel children of a root ModelKabel. A Job builds that root
 * from the factory's cable list and stores it in the model on the UI thread. The table input is
 * set only in reset, from whatever root the model holds at that moment. The filter keeps cables
 * that match the model's conductor material, pole count and cross-section range, and selecting a
 * row writes its cable back into the model and completes the page.
 */
package no.valvonor.netthandel.inntakwizard;

import java.util.Iterator;
import java.util.List;

import no.valvonor.haltrix.model.NettDokKabelListeType;
import no.valvonor.haltrix.model.NettDokKabelType;
import no.valvonor.netthandel.factory.HaltrixFactory;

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
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wb.swt.ResourceManager;

/**
 * Velg mellom ulike kabeltyper.
 * 
 */
public class VelgKabel extends WizardPage {

    /**
     * Created in createControl and used by reset on the non-TKN path, so that path needs the
     * control to exist first; the TKN branch returns before touching it.
     */
    private TableViewer tableViewer;
    private Controller controller;


    /**
     * Turns a ModelKabel row into cell text for the six columns in the order createControl adds
     * them: cable type, conductor id, phases, phase cross-section, earth cross-section, voltage. A
     * row without a cable shows empty strings, and numeric values become text by concatenation
     * with an empty string.
     */
    private static class ViewerLabelProvider extends LabelProvider implements ITableLabelProvider {
        
        @Override
        public String getColumnText(Object element, int columnIndex) {
            ModelKabel m = (ModelKabel) element;
            
            if (columnIndex == 0) {
                if (m.getKabel() != null)
                    return m.getKabel().getSKabelType();
                else
                    return "";
            }
            if (columnIndex == 1) {
                if (m.getKabel() != null)
                    return m.getKabel().getSLederId();
                else
                    return "";
            }
            if (columnIndex == 2) {
                if (m.getKabel() != null)
                    return "" + m.getKabel().getLFaser();
                else
                    return "";
            }
            if (columnIndex == 3) {
                if (m.getKabel() != null)
                    return "" + m.getKabel().getDTverrsnitt();
                else
                    return "";
            }
            if (columnIndex == 4) {
                if (m.getKabel() != null)
                    return "" + m.getKabel().getDTverrsnittJ();
                else
                    return "";
            }
            if (columnIndex == 5) {
                if (m.getKabel() != null)
                    return "" + m.getKabel().getLSpenning();
                else
                    return "";
            }
            
            // Only six columns are created, so indexes above 5 are not expected here.
            return null;
        }

        @Override
        public Image getColumnImage(Object element, int columnIndex) {
            return null;
        }
        
    }

    /**
     * The viewer input is a root ModelKabel, and its children list becomes the row array; toArray
     * copies the entries into the new array, which then holds one row per child in list order.
     */
    private static class TableContentProvider implements IStructuredContentProvider {
        
        public Object[] getElements(Object inputElement) {
            List<ModelKabel> l = ((ModelKabel) inputElement).getChildren();
            ModelKabel[] m = new ModelKabel[l.size()];
            l.toArray(m); 
            return m;
        }

        public void dispose() {}

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
    }

    /**
     * Create the wizard.
     * 
     * @param controller
     * @param pageName 
     */
    public VelgKabel(Controller controller, String pageName) {
        super(pageName);
        setImageDescriptor(ResourceManager.getPluginImageDescriptor(
                "no.valvonor.netthandel", "icons/Demas64.png"));       
        setTitle("Inntak 5/5 - Velg kabel");
        setDescription("");   
        this.controller = controller;
    }

    /**
     * Create contents of the wizard.
     * 
     * @param parent
     */
    public void createControl(Composite parent) {  
        
        // Local reference captured by the anonymous filter, selection listener and job below.
        Controller _controller = controller;
        
        Composite container = new Composite(parent, SWT.NULL);

        setControl(container);
        container.setLayout(new GridLayout(1, false));
        
        Label lblNewLabel = new Label(container, SWT.NONE);
        lblNewLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
        lblNewLabel.setText("Velg en konkret kabel.");
        
        Label lblNewLabel_1 = new Label(container, SWT.NONE);
        lblNewLabel_1.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
        lblNewLabel_1.setText("Dette valget har kun betydning ifm kortsluttningsberegning av boliginstallasjoner.");
        
        Composite composite = new Composite(container, SWT.NONE);
        composite.setLayout(new GridLayout(1, false));
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));     
        
        tableViewer = new TableViewer(composite, SWT.BORDER | SWT.FULL_SELECTION);
        Table table = tableViewer.getTable();
        table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        table.setHeaderVisible(true);

        TableViewerColumn treeViewerColumn_2 = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn trclmnType = treeViewerColumn_2.getColumn();
        trclmnType.setWidth(75);
        trclmnType.setText("Kabeltype");
        
        TableViewerColumn treeViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn trclmnElnummer = treeViewerColumn.getColumn();
        trclmnElnummer.setWidth(40);
        trclmnElnummer.setText("Matr.");

        TableViewerColumn treeViewerColumn_1 = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn trclmnAmpere = treeViewerColumn_1.getColumn();
        trclmnAmpere.setWidth(40);
        trclmnAmpere.setText("Faser");
        
        tableViewer.setLabelProvider(new ViewerLabelProvider());

        TableViewerColumn treeViewerColumn_3 = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn trclmnBenevnelse = treeViewerColumn_3.getColumn();
        trclmnBenevnelse.setWidth(100);
        trclmnBenevnelse.setText("Tverrsnitt (fase)");

        TableViewerColumn treeViewerColumn_5 = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn trclmn5 = treeViewerColumn_5.getColumn();
        trclmn5.setWidth(100);
        trclmn5.setText("Tverrsnitt (jord)");

        TableViewerColumn treeViewerColumn_6 = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn trclmn6 = treeViewerColumn_6.getColumn();
        trclmn6.setWidth(75);
        trclmn6.setText("Spenning");        
        
        tableViewer.setLabelProvider(new ViewerLabelProvider());
        
        tableViewer.setContentProvider(new TableContentProvider());
        
        // Runs for each row whenever the viewer refreshes, including on setInput. It reads the
        // model values afresh each time, so choices made on earlier pages take effect at the next
        // refresh; a row passes only if it is not an unsupported type and all three conditions
        // hold.
        ViewerFilter searchFilter = new ViewerFilter() {

            @Override
            public boolean select(Viewer viewer, Object parentElement, Object element) {

                ModelKabel dto = (ModelKabel)element; 
                NettDokKabelType k= dto.getKabel();
 
                /*
                 * Følgende kabeltyper støttes ikke.
                 */
                if (k.getLFaser() > 5 ||
                        k.getDTverrsnitt() < 10 ||
                        k.getSKabelType().compareTo("PN") == 0 ||
                        k.getSKabelType().compareTo("PR") == 0)
                    
                    return false;

                
                /*
                 * Betingelse 1: samme ledermateriale.
                 */
                String t = _controller.getModel().getMaterialtypeKabel().toUpperCase();
                // Both sides are upper-cased before compareTo, so the material match ignores case;
                // for example "al" in the model matches "AL" on the cable.
                String _t = k.getSLederId().toUpperCase();
                boolean f1 = _t.compareTo(t) == 0;

                
                /*
                 * Betingelse 2: minst like mange faser som poler.
                 */
                int p = Integer.parseInt(_controller.getModel().getAntallPoler());
                int _p = k.getLFaser();
                // The pole count is stored as a string and parsed above, and a non-numeric value
                // throws NumberFormatException out of the filter. Example: with 3 poles, cables
                // with 3, 4 or 5 phases pass, because more than 5 was already rejected.
                boolean f2 = _p >= p;
                

                /*
                 * Betingelse 3: tverrsnitt innenfor valgt intervall "min-max".
                 */     
                String f = _controller.getModel().getTverrsnittKabel();
                // For "16-50" the bounds become 16 and 50, both inclusive, so a cable of 25 passes
                // and one of 10 does not; a string without a hyphen leaves one element and ss[1]
                // throws ArrayIndexOutOfBoundsException.
                String[] ss = f.split("-"); 
                double a = Double.parseDouble(ss[0]);
                double b = Double.parseDouble(ss[1]);
                double _a = k.getDTverrsnitt();
                boolean f3 = _a >= a && _a <= b;
                

                if (f1 && f2 && f3)
                    return true;
                
                return false;                
            }};
            
            
        tableViewer.addFilter(searchFilter);
            
        // Takes the first selected row, stores its cable in the model, replaces the page
        // description with the model's summary and marks the page complete. An empty selection
        // gives null from getFirstElement, fails the instanceof test and changes nothing, so the
        // previous cable stays set.
        tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                Object o = event.getSource();
                if (o instanceof TableViewer) {
                    TableViewer t = (TableViewer) o;
                    ISelection s = t.getSelection();
                    if (s instanceof IStructuredSelection) {
                        IStructuredSelection ss = (IStructuredSelection) s;
                        o = ss.getFirstElement();
                        if (o instanceof ModelKabel) {
                            ModelKabel k = (ModelKabel) o;
                            
                            _controller.getModel().setKabel(k.getKabel());
                            VelgKabel.this.setDescription(_controller.getModel().getInfo());
                            setPageComplete(true);
                        }
                    }
                }
            }
        });
        
        /*
         * Henter kablene i bakgrunnen og legger utvalget i modellen på UI-tråden.
         */
        Job job = new Job("Hent data.") {
            
            protected IStatus run(final IProgressMonitor monitor) {
      
                
                // Runs off the UI thread and reads the full cable list through HaltrixFactory, not
                // through this page's controller.
                final NettDokKabelListeType liste = HaltrixFactory.getInstance().getFormEditorInput().getController().getModel().getKabler();           
                
                // Each cable is wrapped in its own ModelKabel child under a fresh root, keeping
                // the list order.
                final ModelKabel _root = new ModelKabel();
                for (Iterator<NettDokKabelType> iterator = liste.getNettDokKabler().iterator(); iterator.hasNext();) {
                    NettDokKabelType k = iterator.next();
                    ModelKabel node = new ModelKabel();
                    node.setKabel(k);
                    _root.getChildren().add(node);
                }

                final Display d = PlatformUI.getWorkbench().getDisplay();
                // The root is handed to the model through asyncExec, so the model is written on
                // the UI thread, where the listener and reset also read it; the job returns OK
                // right after queueing, before that write has run.
                d.asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        _controller.getModel().setKabelUtvalg(_root);
                    }
                });

                return Status.OK_STATUS;
            }
        };
        // A non-user job runs in the background without the progress dialog that user jobs get.
        job.setUser(false);
        job.schedule();
        
    }
    
    
    /**
     * Clears the chosen cable. For a TKN intake the page is complete at once and the table is left
     * alone; otherwise the table is reloaded from the model's current cable root and the page
     * stays incomplete until a row is selected.
     */
    public void reset() {
        
        if (controller.isTKN()) {
            controller.getModel().setKabel(null);
            setPageComplete(true);
            return;
        }

        controller.getModel().setKabel(null);
        tableViewer.setInput(controller.getModel().getKabelUtvalg());
        setPageComplete(false);
    }
}
