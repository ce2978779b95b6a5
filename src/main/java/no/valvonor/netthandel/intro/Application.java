/*
 * Starts the rich-client application. It creates the SWT display, passes the launch arguments to
 * the booter singleton, and starts the workbench with ApplicationWorkbenchAdvisor only when
 * booting succeeds. stop closes the running workbench from the UI thread.
 */
package no.valvonor.netthandel.intro;

import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * This class controls all aspects of the application's execution
 */
public class Application implements IApplication {

	private static final Logger logger = Logger.getLogger(Application.class);

	/* (non-Javadoc)
	 * @see org.eclipse.equinox.app.IApplication#start(org.eclipse.equinox.app.IApplicationContext)
	 */
	public Object start(IApplicationContext context) {
		// The display is created before the try block so that the finally block can dispose it on
		// every path, including the early return when booting fails.
		Display display = PlatformUI.createDisplay();
		if (logger.isInfoEnabled()) {
			logger.info("start(IApplicationContext) - Enter method");
		}

		
		try {
			Map arguments = context.getArguments();
			String[] args = (String[])arguments.get(IApplicationContext.APPLICATION_ARGS);

			boolean ok = false;
			ok = HaltrixBooter.getInstance().boot(args);

			// A failed boot still returns EXIT_OK, so the launcher sees a normal exit and the
			// workbench is never created.
			if (!ok) {
				if (logger.isInfoEnabled()) {
					logger.info("start(IApplicationContext) - avbrutt");
				}
				System.out.println("Application - exit");
				return EXIT_OK;
			}
			System.out.println("Application - start");
			
			// Blocks until the workbench closes. Every return code, including RETURN_RESTART, is
			// only printed, and EXIT_OK is returned for all of them.
			int returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
			switch (returnCode) {
			case PlatformUI.RETURN_OK:				
				System.out.println("Application - RETURN_OK");
				break;
			case PlatformUI.RETURN_RESTART: 
				System.out.println("Application - RETURN_RESTART");
				break;
			case PlatformUI.RETURN_UNSTARTABLE:
				System.out.println("Application - RETURN_UNSTARTABLE");
				break;
			case PlatformUI.RETURN_EMERGENCY_CLOSE:
				System.out.println("Application - RETURN_EMERGENCY_CLOSE");
				break;
			default:
				System.out.println("Application - .. ukjent?");
			}
			
			System.out.println("Application - exit");
			return EXIT_OK;
			
		} finally {
			display.dispose();
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.equinox.app.IApplication#stop()
	 */
	public void stop() {
		final IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench == null)
			return;
		final Display display = workbench.getDisplay();
		// syncExec runs the close on the UI thread, because stop may be called from another
		// thread. The isDisposed check skips closing once the display is gone.
		display.syncExec(new Runnable() {
			public void run() {
				if (!display.isDisposed())
					workbench.close();
			}
		});		
	}
}
