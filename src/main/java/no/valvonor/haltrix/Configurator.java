/*
 * Reads the bundled configurator.properties once into a lazily created singleton and answers
 * lookups from it. The JDBC getters build their key from the current server number each time they
 * are called, so setServernr must run before them for any server other than "101". The image
 * folder URL is resolved on its first request and cached after that.
 */
package no.valvonor.haltrix;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.FileLocator;

/**
 * Innstillingene som leveres i bundelen (configurator.properties): for hvert servernummer
 * JDBC-adressen, brukeren og passordet til Haltrix-tjeneren, og bildemappen.
 */
public class Configurator {

	private static final Logger logger = Logger.getLogger(Configurator.class);

	private static Configurator instance = null;

	private final Properties settings = new Properties();

	/**
	 * Prefix for the JDBC keys. With "101", getJdbcUrl reads the key "101.jdbc.url".
	 */
	private String servernr = "101";

	private String imgUrl = null;

	public static synchronized Configurator getInstance() {
		if (instance == null) {
			instance = new Configurator();
		}
		return instance;
	}

	private Configurator() {
		// A relative name resolves against this class's package, so the file must sit beside
		// Configurator. An IOException is only logged, which leaves settings empty and makes every
		// getter return null.
		try (InputStream in = Configurator.class.getResourceAsStream("configurator.properties")) {
			settings.load(in);
		} catch (IOException exc) {
			logger.error("Configurator() - kan ikke lese configurator.properties", exc);
		}
	}

	public void setServernr(String nr) {
		servernr = nr;
	}

	public String getJdbcUrl() {
		return settings.getProperty(servernr + ".jdbc.url");
	}

	public String getJdbcUser() {
		return settings.getProperty(servernr + ".jdbc.user");
	}

	public String getJdbcPassword() {
		return settings.getProperty(servernr + ".jdbc.password");
	}

	/**
	 * file:-URL til bildemappen (avsluttes med /), slik at getImgUrl() + id kan aapnes.
	 */
	public synchronized String getImgUrl() {
		if (imgUrl == null) {
			// The leading slash makes img.folder resolve from the classpath root.
			// FileLocator.toFileURL turns a bundle-internal URL into a file: URL. If that
			// conversion fails, the unconverted URL is cached.
			URL url = Configurator.class.getResource("/" + settings.getProperty("img.folder"));
			try {
				if (!"file".equals(url.getProtocol())) {
					url = FileLocator.toFileURL(url);
				}
			} catch (IOException exc) {
				logger.error("getImgUrl()", exc);
			}
			imgUrl = url.toString();
		}
		return imgUrl;
	}
}
