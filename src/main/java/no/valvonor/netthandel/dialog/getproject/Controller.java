package no.valvonor.netthandel.dialog.getproject;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.netthandel.Messages;

import org.apache.log4j.Logger;

/**
 * Controller for the project id dialog.
 */
public class Controller {

	/**
	 * Logger for this class
	 */
	private static final Logger logger = Logger.getLogger(Controller.class);

	/** The view. */
	private GetProjectDialog view;
	/** Set when an error message is shown. */
	private Boolean flippflopp = false;
	/** The datamanager. */
	private IDatamanager datamanager;

	/**
	 * Instantiates a new controller.
	 * 
	 * @param view
	 *            the view
	 */
	protected Controller(GetProjectDialog view) {
		// The datamanager is fetched once here and used for every uniqueness check while the
		// dialog is open.
		this.view = view;
		no.valvonor.haltrix.Controller c = no.valvonor.haltrix.Controller.getInstance();
		datamanager = c.getDatamanager();

	}

	/**
	 * Initializes the controller.
	 */
	protected void init() {

	}

	/**
	 * Validates the input before OK is accepted.
	 * 
	 * @return true, if successful
	 */
	protected boolean preOKpressed() {
		// OK only requires that an id is entered. Uniqueness is checked only through
		// isUniquenesOk.
		Boolean isOk = isProjectidEntered();
		if (!isOk)
			return isOk;
		return isOk;
	}

	/**
	 * Sets the errormessage.
	 * 
	 * @param msg
	 *            the new errormessage
	 */
	protected void setErrormessage(String msg) {
		view.setErrorMessage(msg);
		// The flag records that this controller put a message up, so resetFlippflopp clears only
		// its own messages.
		flippflopp = true;
	}

	/**
	 * Returns if user has entered a projectid.
	 * 
	 * @return boolean
	 */
	protected boolean isProjectidEntered() {
		// Null or empty counts as not entered. A value of only spaces counts as entered.
		String pid = view.text.getText();
		if (pid == null || pid.length() == 0) {
			setErrormessage(Messages.NewProjectDialog_MessageProjectIDnotEntered);
			return false;
		}
		return true;
	}

	/**
	 * Checks that the entered project id does not already exist.
	 * 
	 * @return the boolean
	 */
	protected boolean isUniquenesOk() {
		Boolean isUnique = true;

		// On empty input this has already shown the not-entered message.
		if (!isProjectidEntered())
			return false;

		String s = view.text.getText();
		try {
			isUnique = !datamanager.existsProject(s);
		} catch (Datamanager.DatamanagerException e) {

		}
		// A unique id clears any earlier error. A duplicate id replaces it with the not-unique
		// message.
		if (isUnique)
			resetFlippflopp();
		else
			setErrormessage(Messages.NewProjectDialog_MessageProjectIDnotUnique);
		return isUnique;
	}

	/**
	 * Clears the error message if one is shown.
	 */
	protected void resetFlippflopp() {
		if (flippflopp) {
			view.setErrorMessage(null);
			flippflopp = false;
		}
	}
}
