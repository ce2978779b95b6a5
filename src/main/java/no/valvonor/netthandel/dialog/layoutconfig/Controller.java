package no.valvonor.netthandel.dialog.layoutconfig;

import javax.xml.bind.JAXBElement;

import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.FordelingType;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.composer.LayoutskjemaComposer;

import org.apache.log4j.Logger;

/**
 * Controller for the layout configuration dialog.
 */
public class Controller {

	/**
	 * Logger for this class
	 */
	private static final Logger logger = Logger.getLogger(Controller.class);

	/** The haltrix shape. */
	private HaltrixShape haltrixShape = null;

	/** The layout config dialog. */
	private LayoutConfigDialog layoutConfigDialog = null;

	private HaltrixFactory haltrixFactory = HaltrixFactory.getInstance();

	private IDatamanager dm = null;

	/**
	 * The counter gives each draw from this controller a distinct diagram id.
	 */
	private int teller = 1;

	/**
	 * Instantiates a new controller.
	 * 
	 * @param layoutConfigDialog
	 *            the layout config dialog
	 */
	public Controller(LayoutConfigDialog layoutConfigDialog) {

		this.layoutConfigDialog = layoutConfigDialog;
		this.dm = haltrixFactory.getDatamanager();

	}

	/**
	 * Draws the layout described by the given xml in a new diagram.
	 * 
	 * @param xml
	 *            the xml
	 */
	protected void draw(String xml) {
		try {

			@SuppressWarnings("unchecked")
			JAXBElement<FordelingType> theElement = (JAXBElement) dm.unmarshall(xml);
			FordelingType fordelingType = theElement.getValue();

			FormEditorInput editor = null;
			// A fresh FormEditorInput for each draw keeps drawings from sharing model state.
			editor = new FormEditorInput();

			editor.getController().getModel().setValgtFordelingType(fordelingType);
			
			// Post-increment gives "Test 1" on the first draw and "Test 2" on the next. The
			// counter advances even if a later step fails.
			String diagramId = "Test " + teller++;
			
			LayoutskjemaComposer lc = new LayoutskjemaComposer(editor);
			// The order matters: the engine is initialised, then the diagram is created under
			// diagramId, then the cabinet is inserted into that same id.
			lc.initializeTegnemotor();
			lc.opprettDiagram(diagramId, null);
			lc.insertSKAP(diagramId);

		} catch (Exception exc) {
			// Any failure, including malformed XML, is only logged. The dialog shows nothing.
			logger.error(exc);
		}

	}

}
