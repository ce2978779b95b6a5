/*
 * Configures the workbench: each window gets its own advisor and the start perspective is fixed.
 * At shutdown, Handlekurv.preShutdown runs only when the Handlekurv instance holds an item, and
 * afterwards HaltrixBooter ends the session.
 */
package no.valvonor.netthandel.intro;

import no.valvonor.netthandel.superwizard.handlekurv.Handlekurv;

import org.apache.log4j.Logger;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	private static final Logger logger = Logger.getLogger(ApplicationWorkbenchAdvisor.class);

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	public void initialize(IWorkbenchConfigurer configurer) {
		super.initialize(configurer);
		// With save and restore off, no window layout is carried between runs.
		configurer.setSaveAndRestore(false);
	}

	public String getInitialWindowPerspectiveId() {
		return Perspective.PERSPECTIVE_ID;
	}

	/*
	 * Handelsprosjekt som verken er sendt eller lagret slettes.
	 */
	public boolean preShutdown() {
		if (Handlekurv.getInstance().getItem() != null) {
			Handlekurv.getInstance().preShutdown();
		}
		return super.preShutdown();
	}

	/*
	 * Avslutter sesjonen mot tjeneren og rydder stage-katalogen.
	 */
	public void postShutdown() {
		logger.info("postShutdown() - avslutter sesjonen");
		// The session is ended before the workbench finishes its own post-shutdown work.
		HaltrixBooter.getInstance().shutdown();
		super.postShutdown();
	}
}
