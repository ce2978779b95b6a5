/*
 * Shared setup for the tests. logon sets server number 101, runs the program's LogonWorker, and
 * returns the data manager the Controller holds afterwards. arkivelement unmarshals the bundled
 * arkivelement.xml with JAXB and gives it the caller's project id.
 */
package no.valvonor.netthandel;

import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.transform.stream.StreamSource;

import no.valvonor.haltrix.Configurator;
import no.valvonor.haltrix.Controller;
import no.valvonor.haltrix.dao.IDatamanager;
import no.valvonor.haltrix.model.ArkivElementType;
import no.valvonor.haltrix.model.ObjectFactory;
import no.valvonor.netthandel.dialog.logon.LogonWorker;

import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Felles for testene: paalogging mot databasen i db/ slik programmet gjoer det, og en arkivert
 * konfigurasjon lagret fra programmet.
 */
public class Testdata {

	/**
	 * Test accounts; the matching passwords are passed by the callers.
	 */
	public static final String BUTIKKBRUKER = "ola.nordmann@elektro.example";
	public static final String ADMINISTRATOR = "first.admin@company.example";

	public static IDatamanager logon(String brukernavn, String passord) throws Exception {
		// The server number is set on the Configurator singleton before the worker runs.
		Configurator.getInstance().setServernr("101");
		new LogonWorker(brukernavn, passord).run(new NullProgressMonitor());
		// Returns whatever data manager the Controller singleton holds after this logon.
		return Controller.getInstance().getDatamanager();
	}

	/** Konfigurasjonen i arkivelement.xml, lagret under prosjekt-id-en. */
	public static ArkivElementType arkivelement(String prosjektid) throws Exception {
		// The resource is looked up beside this class, and try-with-resources closes the stream
		// even when unmarshalling throws.
		try (InputStream in = Testdata.class.getResourceAsStream("arkivelement.xml")) {
			// Unmarshalling with an explicit target type returns a JAXBElement, whose getValue is
			// the archive element.
			ArkivElementType e = JAXBContext.newInstance("no.valvonor.haltrix.model", ObjectFactory.class.getClassLoader())
					.createUnmarshaller().unmarshal(new StreamSource(in), ArkivElementType.class).getValue();
			// Overwriting the id lets each caller store the same configuration under its own key.
			e.setHandelsprosjektId(prosjektid);
			return e;
		}
	}
}
