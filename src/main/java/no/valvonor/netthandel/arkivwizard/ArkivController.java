/*
 * Bridges the archive wizard to the shared data manager and the open form editor. Lookups,
 * deletions and searches go straight to the data manager obtained from HaltrixFactory. Saving
 * reads the archive element from the editor controller's model, stores it, then flags the shopping
 * cart as saved. Loading an element, directly or as a copy, first records its project id in the
 * factory and resets the editor controller and diagram editors; only then does it put the element
 * into the model and refresh the material explorer. The class keeps no instance state, so
 * throwaway instances are used freely.
 */
package no.valvonor.netthandel.arkivwizard;

import java.lang.reflect.InvocationTargetException;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.ArkivElementListeType;
import no.valvonor.haltrix.model.ArkivElementType;
import no.valvonor.haltrix.util.ShowErrorDialog;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.superwizard.FormEditorInputController;
import no.valvonor.netthandel.superwizard.handlekurv.Handlekurv;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizard;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class ArkivController {

	private static final Logger logger = Logger.getLogger(ArkivController.class);
	
	public ArkivController() {
		
	}
	
	/**
	 * Runs from getSaveWorker's runnable with that runnable's monitor, which only gets a task of
	 * unknown length labelled with project id and cart reference. Any failure, including a null
	 * model or element, is logged and rethrown unchecked. The cart is therefore marked saved only
	 * after lagreArkivElement returns normally.
	 */
	public void lagreProsjekt(IProgressMonitor monitor) {
		try {

			FormEditorInputController c = HaltrixFactory.getInstance().getFormEditorInput().getController();
			GUIDTOSuperWizard model = c.getModel();
			ArkivElementType arkivElement = model.getArkivElement();
			
    		String prosjektid = arkivElement.getHandelsprosjektId();
    		String ref = arkivElement.getHandlekurvReferanse();
    		String msg = "Lagrer "+prosjektid+", " + ref + " ...";
			monitor.beginTask(msg, IProgressMonitor.UNKNOWN);
			
			IDatamanager dm = HaltrixFactory.getInstance().getDatamanager();
			dm.lagreArkivElement(model.getArkivElement());
			
			// marker handlekurven som lagret
			Handlekurv.getInstance().getItem().setLagret(true);
			
		} catch (Exception exc) {
			logger.error("Systemfeil", exc);
			throw new RuntimeException("Systemfeil", exc);
		}
	}
	
	public ArkivElementType getArkivElement(String pid) throws Datamanager.DatamanagerException {
		IDatamanager dm = HaltrixFactory.getInstance().getDatamanager();
		return dm.getArkivElement(pid);		
	}
	
	public void deleteArkivElement(String pid) throws Datamanager.DatamanagerException {
		IDatamanager dm = HaltrixFactory.getInstance().getDatamanager();
		dm.deleteArkivElement(pid);		
	}
	

	/**
	 * Dates are sent as epoch-millisecond strings, so a Date whose getTime() is 0 becomes "0".
	 * Both dates must be non-null or this throws NullPointerException.
	 */
	public ArkivElementListeType getArkivElementer(Page1.DTOSoekedata dto) throws Datamanager.DatamanagerException {
		IDatamanager dm = HaltrixFactory.getInstance().getDatamanager();
		String ref = dto.getReferansetekst();
		String fra = String.valueOf(dto.getFraDato().getTime());
		String til = String.valueOf(dto.getTilDato().getTime());
		return dm.getArkivElementer(ref, fra, til);		
	}
	
	public IRunnableWithProgress getSaveWorker() {
    	return new IRunnableWithProgress() {
			@Override
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				
				// monitor er en framdriftsindikator (springende bar).				
				new ArkivController().lagreProsjekt(monitor);
				
			}
    	};
	}

	/**
	 * The element keeps its data but its project id is replaced with the active project's. Loading
	 * it then attaches the archived content to the current project instead of the archived one.
	 */
	public void kopierArkivElement(ArkivElementType arkivElement) {
		IDatamanager dm = HaltrixFactory.getInstance().getDatamanager();
		String pid = dm.getActiveProject().getProjectid();
		arkivElement.setHandelsprosjektId(pid);
		setArkivElement(arkivElement);
	}	
	
	public void setArkivElement(ArkivElementType arkivElement) {
		
		String pid = arkivElement.getHandelsprosjektId();
		HaltrixFactory.getInstance().setArkivelementId(pid);
		
		// Editors and controller are reset before the new element is set, so the model receives it
		// in a cleared state.
		FormEditorInputController ctr = HaltrixFactory.getInstance().getFormEditorInput().getController();
		ctr.resetDiagramEditorer();
		ctr.resetController();
		
		try {
			ctr.getModel().setArkivElement(arkivElement);
		} catch (Exception exc) {
			logger.error("Systemfeil", exc);
			new ShowErrorDialog("Systemfeil. "+exc.getMessage()).doIt();
		}
		
		ctr.refreshValgtMateriellExplorer();
	}
	
}
