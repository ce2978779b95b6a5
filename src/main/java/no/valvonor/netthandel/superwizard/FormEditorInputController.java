package no.valvonor.netthandel.superwizard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.util.ShowErrorDialog;
import no.valvonor.netthandel.DemasEditor;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.superwizard.composer.EnlinjeskjemaComposer;
import no.valvonor.netthandel.superwizard.composer.LayoutskjemaComposer;
import no.valvonor.netthandel.superwizard.composer.Listeskjema2Composer;
import no.valvonor.netthandel.superwizard.composer.ListeskjemaComposer;
import no.valvonor.netthandel.superwizard.composer.NettDokBeregningComposer;
import no.valvonor.netthandel.superwizard.composer.NettDokKursoversiktComposer;
import no.valvonor.netthandel.superwizard.composer.StyrestrskjemaComposer;
import no.valvonor.netthandel.superwizard.handlekurv.Handlekurv;
import no.valvonor.netthandel.superwizard.handlekurv.HandlekurvController;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizard;
import no.valvonor.netthandel.valgtmaterielltree.view.ValgtmatrExplorer;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class FormEditorInputController {
	private static final Logger logger = Logger.getLogger(FormEditorInputController.class);
	private FormEditorInput editor = null;
	private GUIDTOSuperWizard gUIDTOSuperWizard = null;
	private ArrayList<IEditorPart> editorPartLayoutListe = null;
	private KurslisteController kurslisteController = null;
	private HandlekurvController handlekurvController = null;
	private ElCadController elCadController = null;
	private KnowledgeController knowledgeController = null;

	protected FormEditorInputController(FormEditorInput editor) throws Exception {
		super();
		this.editor = editor;
		gUIDTOSuperWizard = GUIDTOSuperWizard.getInstance();
		kurslisteController = new KurslisteController(this);
		handlekurvController = new HandlekurvController(this);
		elCadController = new ElCadController(this);
		knowledgeController = new KnowledgeController(this);
		
		// Bakgrunnsjobb som nullstiller kundelogoen.
		Job logoJob = new Job("Hent logo") {
			protected IStatus run(IProgressMonitor monitor) {
				gUIDTOSuperWizard.setKundelogo(null);
				return Status.OK_STATUS;
			}
		};
		logoJob.setSystem(true);
		logoJob.setPriority(Job.LONG);
		logoJob.schedule(5000);
	}
	public void visDiagram() {
		// Closes any open diagram editors and sets the list to null before a new set is built. The
		// price starts again from zero.
		resetDiagramEditorer();
		getModel().setPris(0.0);

		Handlekurv h_tmp = Handlekurv.getInstance();
		// The model takes its id from the project of the current cart item.
		String id = h_tmp.getItem().getProsjektId();
		getModel().setId(id);
		
		IWorkbench bench = PlatformUI.getWorkbench();
		IWorkbenchPage page = bench.getActiveWorkbenchWindow().getActivePage();

		// Er editoren allerede åpnet?
		if(editorPartLayoutListe != null) {
			IEditorPart iEditorPart = editorPartLayoutListe.get(0);
			if (page.findEditor(iEditorPart.getEditorInput()) != null) {
				page.activate(iEditorPart);
				if(logger.isDebugEnabled()) {
					logger.debug("visDiagram() - Allerede åpne.");
				}
				return;					
			}
		}
		try {
			int ok = kurslisteController.recalculate();
			// Only a result of 1 stops here; any other value goes on to build the diagrams.
			if(ok == 1) {
				logger.error("kurslisteController.recalculate() == 1");
				new ShowErrorDialog("Systemfeil.").doIt();
				return;
			}
			
			editorPartLayoutListe = new ArrayList<IEditorPart>();
			FormEditorInputController ctr = editor.getController();
			HashMap<String,ArrayList<KomponentType>> data = ctr.getKurslisteController().getData();
			
			// A main switch counts as present only when the "D" list exists and has at least one
			// entry.
			boolean harHovedBryter = true;
			if(data.get("D") == null || data.get("D").size() == 0) {
				harHovedBryter = false;
			}
			boolean doElCadReport = true;
			if(data.get("D") == null) {
				doElCadReport = false;
			}
			if(doElCadReport) {
				boolean ik3pmaxOk = true;
				if(getModel().getElcad_inntak_ik3pmax() <= 0) {
					ik3pmaxOk = false;
				}
				boolean ik2pminOk = true;
				if(getModel().getElcad_inntak_ik2pmin() <= 0) {
					ik2pminOk = false;
				}

				// The calculation report needs both short-circuit inputs above zero and a main
				// switch.
				doElCadReport =  ik3pmaxOk && ik2pminOk && harHovedBryter;
			}
			
			if(doElCadReport) {
				// Above 63 A the report also needs the model's isAksepterInntaksData flag. For
				// example, an 80 A main switch with the flag false gives no report, while a 63 A
				// switch never checks the flag.
				if(getModel().getValgtFordelingType().getHovedbryterMaxAmpere() > 63 ) {
					doElCadReport = getModel().isAksepterInntaksData();
				}
			}

			//---------------- Opprett diagrammene.
			LayoutskjemaComposer lc = new LayoutskjemaComposer(editor);
			editorPartLayoutListe = lc.compose(editorPartLayoutListe);
			
			if(harHovedBryter) {
				EnlinjeskjemaComposer ec = new EnlinjeskjemaComposer(editor);
				editorPartLayoutListe = ec.compose(editorPartLayoutListe);
			}
			
			if(getKurslisteController().harStyrestromkurs()) {
				StyrestrskjemaComposer strc = new StyrestrskjemaComposer(editor);				
				editorPartLayoutListe = strc.compose(editorPartLayoutListe);
			}
			
			if(harHovedBryter) {
				ListeskjemaComposer ic = new ListeskjemaComposer(editor);				
				editorPartLayoutListe = ic.compose(editorPartLayoutListe);
			}
			
			Listeskjema2Composer i2c = new Listeskjema2Composer(editor);				
			editorPartLayoutListe = i2c.compose(editorPartLayoutListe);
			
			if(harHovedBryter) {
				NettDokKursoversiktComposer ndko = new NettDokKursoversiktComposer(editor);
				editorPartLayoutListe = ndko.compose(editorPartLayoutListe);
			}
			//------------- Vis rapport
			if(doElCadReport) {
				NettDokBeregningComposer ndbe = new NettDokBeregningComposer(editor);
				editorPartLayoutListe = ndbe.compose(editorPartLayoutListe);
			}
			
			// Sett fokus på første editor.
			IEditorPart iEditorPart = editorPartLayoutListe.get(0);
			if (page.findEditor(iEditorPart.getEditorInput()) != null) {
				page.activate(iEditorPart);
			}

			// Skru av dirty-flagget slik at editorene kan lukkes uten kontroll.
			IEditorPart [] de = page.getDirtyEditors();
			for(int i=0; i<de.length; i++) {
				IEditorPart editorPart = de[i];
				if(editorPart instanceof DemasEditor) {
					DemasEditor ed = (DemasEditor)editorPart;
					ed.setLocalDirtyFlag(false);
					ed.mygetZoomManager().setZoom(0.2);
					ed.setPartProperty("NoClose", "true");
				}
			}

			HaltrixFactory.getInstance().setFokusflagg(true);
			refreshValgtMateriellExplorer();
		} catch (Exception exc) {
			logger.error(exc);
			new ShowErrorDialog(exc).doIt();
		}
	}
	public void resetDiagramEditorer() {
		// Hent workbenchen, finn riktig workbenchpage, finn alle de åpne editorene
		// og lukk dem.
		if(editorPartLayoutListe != null) {		
			IWorkbench bench = PlatformUI.getWorkbench();
			IWorkbenchPage page = bench.getActiveWorkbenchWindow().getActivePage();
	
			Iterator<IEditorPart> it = editorPartLayoutListe.iterator();
			while(it.hasNext()) {
				IEditorPart iEditorPart = it.next();
				page.closeEditor(iEditorPart, false);
				iEditorPart =  null;
			}
			editorPartLayoutListe = null;
			try {
				Handlekurv.getInstance().clearAllDiagrams();
			} catch (Datamanager.DatamanagerException e) {
				logger.error("resetDiagrammer()", e);
			}
		}
	}
	public void focusOnSuperWizard() {
		try {
			HaltrixFactory.getInstance().openSuperWizard();
		} catch (PartInitException e) {
			logger.error(e);
		}
	}
	public void refreshValgtMateriellExplorer() {
		String viewId = "no.valvonor.netthandel.valgtmaterielltree.view.ValgtmatrExplorer";
		try {
			ValgtmatrExplorer v = null;
			IViewReference[] refs = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getViewReferences();
			for(int i=0; i<refs.length; i++) {
				if(refs[i].getId().compareTo(viewId) == 0) {
					IViewReference ref = refs[i];
					// getView(false) does not create the view, so only an explorer that is already
					// open gets refreshed. The search stops at the first matching id.
					v = (ValgtmatrExplorer)ref.getView(false);
					if(v != null) {
						v.refresh();
					}
					break;
				}
			}	
		} catch (Exception exc) {
			logger.error(exc);
		}
	}
	public ArrayList<IEditorPart> getEditorPartLayoutListe() {
		return editorPartLayoutListe;
	}
	public void resetController() {
		kurslisteController.reset();
		handlekurvController.reset();
		elCadController.reset();
		knowledgeController.reset();
	}
	public void resetModell() throws Exception {
		getModel().init();
		refreshValgtMateriellExplorer();
		// This is set after init, so step 1 is never left marked OK, whatever init does.
		getModel().setSteg1Ok(false);
		handlekurvController.reset_konfigurator();
	}
	public GUIDTOSuperWizard getModel() {
		return gUIDTOSuperWizard;
	}
	public FormEditorInput getEditor() {
		return editor;
	}
	public HandlekurvController getHandlekurvController() {
		return handlekurvController;
	}
	public KurslisteController getKurslisteController() {
		return kurslisteController;
	}
	public ElCadController getElCadController() {
		return elCadController;
	}
	public KnowledgeController getKnowledgeController() {
		return knowledgeController;
	}
}
