/*
 * Builds the menu bar and cool bar of each workbench window. The constructor first removes a fixed
 * list of platform action sets from the workbench-wide registry. makeActions then creates the
 * actions and stores them in fields, and fillCoolBar and fillMenuBar place those same instances,
 * so the fill methods rely on makeActions having run first. Two checks decide what is shown: the
 * factory's administrator flag gates most file-menu entries and the enablement of every MyAction
 * subclass, and a session id reported by ESController hides the archive, documentation and basket
 * actions. The inner action classes either call the factory singleton or open a dialog or wizard.
 */
package no.valvonor.netthandel.intro;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import no.valvonor.haltrix.util.ShowErrorDialog;
import no.valvonor.haltrix.util.ShowInfoDialog;
import no.valvonor.haltrix.util.ShowQuestionDialog;
import no.valvonor.netthandel.Activator;
import no.valvonor.netthandel.Messages;
import no.valvonor.netthandel.arkivwizard.ArkivWizard;
import no.valvonor.netthandel.dialog.setcustomerid.SetCustomerIdDialog;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.superwizard.FormEditorInput;
import no.valvonor.netthandel.superwizard.FormEditorInputController;
import no.valvonor.netthandel.superwizard.handlekurv.HandlekurvController;
import no.elektroskandia.ESController;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.registry.ActionSetRegistry;
import org.eclipse.ui.internal.registry.IActionSetDescriptor;

/**
 * An action bar advisor is responsible for creating, adding, and disposing of
 * the actions added to a workbench window. Each window will be populated with
 * new actions.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

	private static final Logger logger = Logger.getLogger(ApplicationActionBarAdvisor.class);

	// Actions - important to allocate these only in makeActions, and then use
	// them
	// in the fill methods. This ensures that the actions aren't recreated
	// when fillActionBars is called with FILL_PROXY.

	private IWorkbenchAction newHaltrixProject;
	private IWorkbenchAction openHaltrixProject;
	private IWorkbenchAction deleteHaltrixProject;

	private IWorkbenchAction newHaltrixDiagram;
	private IWorkbenchAction deleteHaltrixDiagram;

	private IWorkbenchAction introAction;
	private IWorkbenchAction exitAction;
	private IWorkbenchAction aboutAction;
	private IWorkbenchAction helpAction;
	private IWorkbenchAction helpSearchAction;
	private IWorkbenchAction closeAction;
	private IWorkbenchAction closeAllAction;
	private IWorkbenchAction saveAsAction;
	private IWorkbenchAction saveAction;
	private IWorkbenchAction saveAllAction;
	private IWorkbenchAction printAction;
	private IWorkbenchAction preferencesAction;

	private IWorkbenchAction toolLayoutConfigAction;
	private IWorkbenchAction diagramSaveAction;
	private IWorkbenchAction prosjektArkivAction;
	private IWorkbenchAction setCustomerIdAction;
	private IWorkbenchAction showBasketViewAction;	
	private IWorkbenchAction resetConfiguratorAction;
	
	private IContributionItem viewsAction;

	/**
	 * Set to true in makeActions when ESController returns a non-null session id. While it is
	 * true, fillCoolBar and fillMenuBar leave out the archive, documentation and basket actions.
	 */
	private boolean isElektroskandia = false;

	/**
	 * Exact action set ids that removeUnWantedActions strips from the registry. An id is removed
	 * only on an exact string match.
	 */
	private static final String[] actionSetId = new String[]{
		"org.eclipse.ui.WorkingSetActionSet",
		"org.eclipse.ui.edit.text.actionSet.navigation",
		"org.eclipse.ui.edit.text.actionSet.convertLineDelimitersTo",
		"org.eclipse.ui.actionSet.openFiles",
		"org.eclipse.ui.edit.text.actionSet.annotationNavigation",
		"org.eclipse.ui.NavigateActionSet",
		"org.eclipse.search.searchActionSet",
	};
	
	/**
	 * Checks every registered action set against each listed id and removes the declaring
	 * extension of each match. The registry is shared by the whole workbench, so a removal applies
	 * to every window, not only the one this advisor serves.
	 */
	private void removeUnWantedActions() {
		ActionSetRegistry asr = WorkbenchPlugin.getDefault().getActionSetRegistry();
		IActionSetDescriptor[] actionSets = asr.getActionSets();

		IExtension ext = null;
		for (IActionSetDescriptor actionSet : actionSets) {
			// This local array refers to the same static list as the field; it only shadows the
			// name.
			String[] actionSetId = ApplicationActionBarAdvisor.actionSetId;
			for (String element : actionSetId) {
				if (element.equals(actionSet.getId())) {
					ext = actionSet.getConfigurationElement().getDeclaringExtension();
					asr.removeExtension(ext, new Object[] { actionSet });
				}
			}
		}
	}

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
		// Runs when the advisor is constructed, before the framework calls makeActions and the
		// fill methods, so the removed action sets never reach this window's bars.
		removeUnWantedActions();
	}

	/**
	 * Creates the factory action for this window and registers it with the advisor. Registration
	 * makes its key binding work and lets the advisor dispose the action when the window closes.
	 */
	protected IWorkbenchAction makeAction(IWorkbenchWindow window, ActionFactory af) {
		IWorkbenchAction action = af.create(window);
		register(action);
		return action;
	}

	/**
	 * The framework calls this before fillCoolBar and fillMenuBar. Every field those methods add
	 * is assigned here, so an action added there without being created here would be null.
	 */
	protected void makeActions(IWorkbenchWindow window) {
		// Any exception from the session lookup is only logged. The flag then stays false, and the
		// full toolbar and menu are shown.
		try {
			if (ESController.getInstance().getSessionIdElektroskandia() != null) {
				isElektroskandia = true;
			}
		} catch (Exception e) {
			logger.error("Systemfeil", e);
		}

		// bruker standard undo/redo/copy/paste - actions
		makeAction(window, ActionFactory.UNDO);
		makeAction(window, ActionFactory.REDO);
		makeAction(window, ActionFactory.COPY);
		makeAction(window, ActionFactory.PASTE);

		introAction = ActionFactory.INTRO.create(window);
		register(introAction);

		// The custom actions are not registered, so the advisor does not dispose them; their
		// dispose methods are empty.
		newHaltrixProject = new NewHaltrixProjectAction(); 
		openHaltrixProject = new OpenHaltrixProjectAction();
		deleteHaltrixProject = new DeleteHaltrixProjectAction();
		toolLayoutConfigAction = new ToolLayoutConfigAction();
		diagramSaveAction = new DiagramSaveAction();
		prosjektArkivAction = new ProsjektArkivAction();
		showBasketViewAction = new ShowBasketViewAction();
		resetConfiguratorAction = new ResetConfiguratorAction();
		
		setCustomerIdAction = new SetCustomerIdAction();
		
		newHaltrixDiagram = new NewHaltrixDiagramAction(); 
		deleteHaltrixDiagram = new DeleteHaltrixDiagramAction(); 
	
		closeAction = ActionFactory.CLOSE.create(window);
		register(closeAction);
		// The enabled state is read once from the administrator flag when the action is created.
		// Close, close all and save-as use this mechanism instead of a MyAction override.
		closeAction.setEnabled(HaltrixFactory.getInstance().isADMINISTRATOR());

		closeAllAction = ActionFactory.CLOSE_ALL.create(window);
		register(closeAllAction);
		closeAllAction.setEnabled(HaltrixFactory.getInstance().isADMINISTRATOR());

		saveAction = ActionFactory.SAVE.create(window);
		register(saveAction);

		saveAsAction = ActionFactory.SAVE_AS.create(window);
		register(saveAsAction);
		saveAsAction.setEnabled(HaltrixFactory.getInstance().isADMINISTRATOR());

		saveAllAction = ActionFactory.SAVE_ALL.create(window);
		register(saveAllAction);

		printAction = ActionFactory.PRINT.create(window);
		register(printAction);

		exitAction = ActionFactory.QUIT.create(window);
		// The quit action keeps its standard behaviour; only its icon is replaced with a bundle
		// image.
		exitAction.setImageDescriptor(Activator.getImageDescriptor("/icons/exit.png"));
		register(exitAction);

		helpAction = ActionFactory.HELP_CONTENTS.create(window);
		register(helpAction);

		helpSearchAction = ActionFactory.HELP_SEARCH.create(window);
		register(helpSearchAction);

		aboutAction = ActionFactory.ABOUT.create(window);
		register(aboutAction);

		preferencesAction = ActionFactory.PREFERENCES.create(window);
		register(preferencesAction);

		// VIEWS_SHORTLIST yields a contribution item rather than an action, so it is not
		// registered. fillMenuBar puts it inside the Open Views submenu.
		viewsAction = ContributionItemFactory.VIEWS_SHORTLIST.create(window);
	}

	protected void fillCoolBar(ICoolBarManager coolBar) {
		// Three toolbars with the ids main, reset and help are added in this order. The main
		// toolbar is added even when the session check leaves it empty.
		IToolBarManager toolbar = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
		coolBar.add(new ToolBarContributionItem(toolbar, "main"));
		if (!isElektroskandia) {
			toolbar.add(prosjektArkivAction);
			toolbar.add(diagramSaveAction);
			toolbar.add(showBasketViewAction);
		}

		IToolBarManager toolbarReset = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
		coolBar.add(new ToolBarContributionItem(toolbarReset, "reset"));
		toolbarReset.add(resetConfiguratorAction);

		IToolBarManager toolbarHelp = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
		coolBar.add(new ToolBarContributionItem(toolbarHelp, "help"));
		// This overrides the standard intro label and tooltip. The menu entry uses the same
		// instance, so it shows the new text as well.
		introAction.setToolTipText("Vis Brukerhjelp");
		introAction.setText("Vis Brukerhjelp");
		toolbarHelp.add(introAction);
	}

	/**
	 * Builds two top-level menus. Only administrators get the project, diagram, tools, close, save
	 * and print blocks. Everyone gets reset, intro and exit. For example, a non-administrator with
	 * a session id sees only: Reset, separator, intro, separator, exit.
	 */
	protected void fillMenuBar(IMenuManager menuBar) {
		MenuManager fileMenu = new MenuManager(Messages.ApplicationActionBarAdvisor_file, "project");
		MenuManager windowMenu = new MenuManager(Messages.ApplicationActionBarAdvisor_window, "window");

		// CREATE MENU
		menuBar.add(fileMenu);
		menuBar.add(windowMenu);

		// The administrator flag is read again here, separately from the enablement checks in
		// makeActions and MyAction.
		if (HaltrixFactory.getInstance().isADMINISTRATOR()) {
			fileMenu.add(new Separator());
			fileMenu.add(newHaltrixProject);
			fileMenu.add(openHaltrixProject);
			fileMenu.add(deleteHaltrixProject);

			fileMenu.add(new Separator());
			fileMenu.add(newHaltrixDiagram);
			fileMenu.add(deleteHaltrixDiagram);
			
			fileMenu.add(toolLayoutConfigAction);
			fileMenu.add(setCustomerIdAction);
			
			fileMenu.add(new Separator());
			fileMenu.add(closeAction);
			fileMenu.add(closeAllAction);
			fileMenu.add(new Separator());
			fileMenu.add(saveAction);
			fileMenu.add(saveAsAction);
			fileMenu.add(saveAllAction);
			fileMenu.add(new Separator());
			fileMenu.add(printAction);
			fileMenu.add(new Separator());
		}
		// Uses the same condition as fillCoolBar, so these three actions appear in the menu and
		// the toolbar together or not at all.
		if (!isElektroskandia) {
			fileMenu.add(prosjektArkivAction);
			fileMenu.add(diagramSaveAction);
			fileMenu.add(showBasketViewAction);
		}	
		fileMenu.add(resetConfiguratorAction);
		fileMenu.add(new Separator());
		fileMenu.add(introAction);
		fileMenu.add(new Separator());

		fileMenu.add(exitAction);

		MenuManager viewsMenu = new MenuManager(Messages.ApplicationActionBarAdvisor_openViews, "openViews");
		viewsMenu.add(viewsAction);

		windowMenu.add(viewsMenu);
		windowMenu.add(new Separator());
		windowMenu.add(preferencesAction);
	}


	/**
	 * Like every MyAction subclass, this action is enabled only for administrators and delegates
	 * its work to the factory singleton.
	 */
	public class NewHaltrixProjectAction extends MyAction implements IWorkbenchAction {
		public NewHaltrixProjectAction() {
			super();
			this.setText(Messages.ApplicationActionBarAdvisor_file_newProject);
		}
		public void dispose() {}
		public void run() {
			HaltrixFactory.getInstance().newHaltrixProject();
		}
	}

	public class NewHaltrixDiagramAction extends MyAction implements IWorkbenchAction {
		public NewHaltrixDiagramAction() {
			super();
			this.setText(Messages.ApplicationActionBarAdvisor_file_newDiagram);
		}
		public void dispose() {}
		public void run() {
			HaltrixFactory.getInstance().newHaltrixDiagram("");
		}
	}
	
	public class DeleteHaltrixDiagramAction extends MyAction implements IWorkbenchAction {
		public DeleteHaltrixDiagramAction() {
			super();
			this.setText(Messages.ApplicationActionBarAdvisor_file_deleteDiagram);
		}
		public void dispose() {}
		public void run() {
			HaltrixFactory.getInstance().deleteHaltrixDiagram();
		}
	}

	public class OpenHaltrixProjectAction extends MyAction implements IWorkbenchAction {
		public OpenHaltrixProjectAction() {
			super();
			this.setText(Messages.ApplicationActionBarAdvisor_file_openProject);
		}
		public void dispose() {}
		public void run() {
			HaltrixFactory.getInstance().openHaltrixProject(1, null);
		}
	}

	public class DeleteHaltrixProjectAction extends MyAction implements IWorkbenchAction {
		public DeleteHaltrixProjectAction() {
			super();
			this.setText(Messages.ApplicationActionBarAdvisor_file_deleteProject);
		}
		public void dispose() {}
		public void run() {
			HaltrixFactory.getInstance().deleteHaltrixProject();
		}
	}

	public class ToolLayoutConfigAction extends MyAction implements IWorkbenchAction {
		public ToolLayoutConfigAction() {
			super();
			this.setText(Messages.ApplicationActionBarAdvisor_file_tool_layoutconfig);
		}
		public void dispose() {}
		public void run() {
			HaltrixFactory.getInstance().toolLayoutConfigDialog();
		}
	}

	/**
	 * Always enabled. It renders the diagrams of the current basket to PDF bytes, writes them to
	 * the document staging directory and opens the result in the document view.
	 */
	public class DiagramSaveAction extends Action implements IWorkbenchAction {

		public DiagramSaveAction() {
			this.setToolTipText("Opprett Dokumentasjon");
			this.setText("Opprett Dokumentasjon");
			this.setImageDescriptor(Activator.getImageDescriptor(Activator.IMG_PDF));
		}

		public boolean isEnabled() { 
			return true;
		}

		public void dispose() {}

		public void run() {
			// If there is no diagram, an info dialog tells the user to create one in step 6 and
			// nothing is written.
			if (!diagramExists()) {
				new ShowInfoDialog("Opprett noen diagram først ...\n\n" +
						"Dette gjør du i steg 6 'Vis diagram'").doIt(); //$NON-NLS-1$
				return;
			}

			new ShowInfoDialog("Å opprette pdf-dokumentasjon tar litt tid. " +
					"Etter at du har trykket på Ok-knappen må du kanskje vente ca 5-10 sekunder før noe skjer ..").doIt(); //$NON-NLS-1$

			// No null checks are needed here because diagramExists has already checked the input,
			// its controller and the basket controller.
			FormEditorInput input = HaltrixFactory.getInstance().getFormEditorInput();
			FormEditorInputController fctr = (FormEditorInputController)input.getController();
			HandlekurvController hctr = fctr.getHandlekurvController();

			// The file path is the stage dir, a separator, then "doc_", the project id, "_", the
			// counter and ".pdf". For example, project id P1 with counter 3 gives
			// stage/doc_P1_3.pdf, and the counter becomes 4. The counter advances even if writing
			// later fails.
			String selected = ""; //$NON-NLS-1$
			String d = HaltrixBooter.getInstance().getDocStagedir();
			String i = HaltrixFactory.getInstance().getDatamanager().getActiveProject().getProjectid();

			i += "_" + HaltrixFactory.pdfDokumentteller++; //$NON-NLS-1$
			i = "doc_" + i + ".pdf"; //$NON-NLS-1$ //$NON-NLS-2$

			d += File.separator;
			d += i;
		
			selected = d;

			boolean ok = false;
			FileOutputStream out = null;
			// Any Throwable from rendering or writing is shown in an error dialog and leaves ok
			// false, so no view is opened. The second close in finally has no effect on a stream
			// that is already closed.
			try {
				byte[] b = hctr.opprettDiagram();

				out = new FileOutputStream(selected);
				out.write(b);
				out.flush();
				out.close();
				ok = true;

			} catch (Throwable exc) {
				new ShowErrorDialog(exc).doIt();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException exc) {
						new ShowErrorDialog(exc).doIt();
					}
				}
			}

			// Only on success is the full path stored in the factory, while openDocView receives
			// just the file name.
			if (ok) {
				HaltrixFactory.getInstance().setLokaltPdfDokumentSti(selected);
				HaltrixFactory.getInstance().openDocView(i);

				String msg = "\n\nDu må gjerne lukke 'PDF Dokumentasjon' når du er ferdig ..."; //$NON-NLS-1$
				new ShowInfoDialog("Lagret her\n" + selected + msg).doIt(); //$NON-NLS-1$
			}
		}

		/**
		 * Returns false at the first missing link in the chain: input, controller, basket
		 * controller, then a diagram count below 1. Each failure is printed to stderr. It returns
		 * true only when at least one diagram exists.
		 */
		private boolean diagramExists() {

			FormEditorInput input = HaltrixFactory.getInstance().getFormEditorInput();
			if (input == null) {
				System.err.println("input == null"); //$NON-NLS-1$
				return false;
			}
			FormEditorInputController fctr = (FormEditorInputController)input.getController();
			if (fctr == null) {
				System.err.println("fctr == null"); //$NON-NLS-1$
				return false;
			}
			HandlekurvController hctr = fctr.getHandlekurvController();
			if (hctr == null) {
				System.err.println("hctr == null"); //$NON-NLS-1$
				return false;
			}

			if (hctr.getAntallDiagram() < 1) {
				System.err.println("hctr.getAntallDiagram() < 1"); //$NON-NLS-1$
				return false;
			}

			return true;
		}
	}

	/**
	 * Always enabled. It opens the archive wizard on the active window's shell with a 400 by 500
	 * page size.
	 */
	public class ProsjektArkivAction extends Action implements IWorkbenchAction {

		public ProsjektArkivAction() {
			this.setToolTipText("Åpne Prosjektarkiv");
			this.setText("Åpne Prosjektarkiv");
			this.setImageDescriptor(
					Activator.getImageDescriptor("/icons/my_projects_folder.png"));
		}

		public boolean isEnabled() {
			// Alltid enablet.
			return true;
		}

		public void dispose() {}

		public void run() {
			IWizard wiz = new ArkivWizard();

			Shell s = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
			.getShell();
			WizardDialog dlg = new WizardDialog(s, wiz);
			dlg.setPageSize(400, 500);

			// The dialog is modal, so open blocks until the wizard closes. The return code is read
			// but not used.
			dlg.open(); // open the wizard
			@SuppressWarnings("unused")
			int returnCode = dlg.getReturnCode();
		}
	}

	/**
	 * Always enabled. After the user confirms, it resets the model through the controller of the
	 * factory's current form editor input.
	 */
	public class ResetConfiguratorAction extends Action implements IWorkbenchAction {

		public ResetConfiguratorAction() {
			this.setToolTipText("Reset konfigurator til utgangspunktet.");
			this.setText("Reset");
		}

		public boolean isEnabled() {
			return true;
		}

		public void dispose() {}

		public void run() {			
			// Any exception after confirmation is logged and its message shown in an info dialog.
			// This includes a missing form editor input.
			try {
				String msg = "Ønsker du å reset'e konfiguratoren?\n\n Alt vil da bli tilbakestilt!";
				if (! new ShowQuestionDialog(msg).doIt()) {
					return;
				}
				HaltrixFactory.getInstance().getFormEditorInput().getController().resetModell();
				
			} catch (Exception e) {
				logger.error("Feil ifm reset av konfigurator.", e); //$NON-NLS-1$
				String msg = e.getMessage();
				new ShowInfoDialog(msg).doIt();
			}
		}
	}
	
	/**
	 * Always enabled. The factory's focus flag decides the outcome: when it is set, focus returns
	 * to the super wizard; otherwise a dialog explains when the button can be used.
	 */
	public class ShowBasketViewAction extends Action implements IWorkbenchAction {
		public ShowBasketViewAction() {
			this.setToolTipText("Vis Handlekurv");
			this.setText("Vis Handlekurv");
			this.setImageDescriptor(Activator.getImageDescriptor("/icons/basket.png"));
		}

		public boolean isEnabled() {
			return true;
		}

		public void dispose() {}

		public void run() {			
			if (HaltrixFactory.getInstance().getFokusflagg()) {	
				HaltrixFactory.getInstance().getFormEditorInput().getController().focusOnSuperWizard();
			}
			else {
				String msg = "Bruk denne knappen for å komme tilbake til skjermbildet 'Sett sammen fordeling', etter at du har generert dokumentasjon.";
				new ShowInfoDialog(msg).doIt();
			}
		}
	}
	
	/**
	 * Always enabled, but fillMenuBar adds it only for administrators. It opens the customer-id
	 * dialog on the active window's shell.
	 */
	public class SetCustomerIdAction extends Action implements IWorkbenchAction {
		public SetCustomerIdAction() {
			this.setText(Messages.ApplicationActionBarAdvisor_file_tool_set_customer_id);
		}

		public boolean isEnabled() { 
			return true;
		}

		public void dispose() {}

		public void run() {
			IWorkbench w = PlatformUI.getWorkbench(); 
			Shell shell =w.getActiveWorkbenchWindow().getShell();
			SetCustomerIdDialog dlg = new SetCustomerIdDialog(shell);
			dlg.open();
		}
	}

	/**
	 * Base class for the administrator-only actions. isEnabled asks the factory each time it is
	 * called instead of storing a value.
	 */
	public class MyAction extends Action {
		public boolean isEnabled() { 
			return HaltrixFactory.getInstance().isADMINISTRATOR();
		}
	}
}
