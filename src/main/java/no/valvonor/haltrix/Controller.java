/*
 * Lazily created singleton that keeps one Datamanager for its whole lifetime and forwards session
 * start and end to it. Every caller of getDatamanager therefore works on the same object that
 * startSession and terminateSession act on.
 */
package no.valvonor.haltrix;

import no.valvonor.haltrix.dao.Datamanager;
import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.LogonDataType;

/**
 * Eier sesjonen mot Haltrix-tjeneren og den ene Datamanager-instansen.
 */
public class Controller {

	private static Controller instance = null;

	private final Datamanager datamanager = new Datamanager();

	public static synchronized Controller getInstance() {
		if (instance == null) {
			instance = new Controller();
		}
		return instance;
	}

	private Controller() {
	}

	/**
	 * Exposes the Datamanager only through its interface type.
	 */
	public IDatamanager getDatamanager() {
		return datamanager;
	}

	public void startSession(LogonDataType logonData) throws Datamanager.DatamanagerException {
		datamanager.startSession(logonData);
	}

	public void terminateSession() throws Datamanager.DatamanagerException {
		datamanager.terminateSession();
	}
}
