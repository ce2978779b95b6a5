/*
 * An Eclipse view that serves as a code pad for one expression. It has a monospaced editor above
 * an output field in a vertical sash, plus a read-only OID line below. getData loads a wrapper
 * into the Controller and fills the editor and OID line; storeData writes the editor text back
 * through the controller. The toolbar and menu carry Compile, which stores and then compiles, and
 * New template, which asks before overwriting non-empty text. The controller reads this view's
 * actions and text fields, so those must exist before its methods run.
 */
package no.valvonor.netthandel.model.property.codepad;

import com.swtdesigner.SWTResourceManager;

import no.valvonor.haltrix.dao.evaluate.ExtendedTypeWrapper;
import no.valvonor.netthandel.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class HaltrixInputView extends ViewPart {
	private static ImageDescriptor ACTIONRUN_ICON=Activator.getImageDescriptor(Activator.IMG_ACTION_RUN);
	private static ImageDescriptor ACTIONCOMPILE_ICON=Activator.getImageDescriptor(Activator.IMG_ACTION_COMPILE);
	private static ImageDescriptor ACTIONNEWCLASS_ICON=Activator.getImageDescriptor(Activator.IMG_ACTION_NEW_CLASS);

	/**
	 * This id must match the one the property cell editor passes to showView, or the view cannot
	 * be found.
	 */
	public static final String ID = "no.valvonor.netthandel.model.property.util.HaltrixInputView";

	/**
	 * Sets the wrapper first because getText and getOID read it. The widgets must already exist,
	 * which the cell editor ensures by creating the view before calling this.
	 */
	public void getData(ExtendedTypeWrapper extendedTypeWrapper) {
		controller.setExtendedTypeWrapper(extendedTypeWrapper);
		text.setText(controller.getText());
		text_oid.setText(controller.getOID());
	}

	protected Text getText() {
		return this.text;
	}

	protected Text getText1() {
		return this.text_1;
	}

	/**
	 * With no wrapper loaded, the controller discards the text.
	 */
	public void storeData() {
		controller.setText(text.getText());
	}

	public void dispose() {
		super.dispose();
	}

	/**
	 * Built during field initialisation, before any widget exists; it touches widgets and actions
	 * only when its methods are called.
	 */
	private Controller controller=new Controller(this);

	protected IAction actionRun;
	protected IAction actionCompile;
	protected IAction actionNewClass;

	private Text text;
	private Text text_1;
	private Text text_oid;

	/**
	 * Create contents of the view part.
	 * @param parent
	 */
	public void createPartControl(Composite parent) {
		parent.setLayout(new GridLayout(1, false));

		Composite container = new Composite(parent, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		container.setLayout(new GridLayout(1, false));

		SashForm sashForm = new SashForm(container, SWT.VERTICAL);
		sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// Expression editor, with a fixed-width font and four-column tabs for code.
		text = new Text(sashForm, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		text.setFont(SWTResourceManager.getFont("Courier", 10, SWT.NORMAL));
		text.setTabs(4);

		// Output field for compile and run messages; the controller turns it red on failure.
		text_1 = new Text(sashForm, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);

		// These are relative weights, so the editor gets about 391/432, roughly 90%, of the sash
		// height.
		sashForm.setWeights(new int[] {391, 41});

		// Added to parent rather than the sash, so it stays a single line under both fields.
		text_oid = new Text(parent, SWT.READ_ONLY | SWT.CENTER);
		text_oid.setFont(SWTResourceManager.getFont("Courier New", 8, SWT.NORMAL));
		text_oid.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));

		// Actions must be created before the toolbar and menu add them.
		createActions();
		initializeToolBar();
		initializeMenu();

		text.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			}

			public void focusLost(FocusEvent e) {
			}
		});
	}

	/**
	 * Create the actions.
	 */
	private void createActions() {
		// Create the actions
		{
			actionRun=new Action(){
				public void run() {
					super.run();
					controller.run();
				}
			};
			actionRun.setText("Run");
			actionRun.setImageDescriptor(ACTIONRUN_ICON);
		}
		{
			actionCompile=new Action(){
				// Storing first makes compile evaluate the text now in the editor rather than the
				// previously stored expression.
				public void run() {
					super.run();
					//1. Store text in input field
					storeData();
					//2. let controller compile
					controller.compile();
				}
			};
			actionCompile.setText("Compile");
			actionCompile.setImageDescriptor(ACTIONCOMPILE_ICON);
		}
		{
			actionNewClass=new Action(){
				public void run() {
					super.run();
					//Ask for  overwrite text
					if(text.getText().length()>0) {
						String message="Do you want to restore default template code?\nYour current code will be lost.";
						boolean yes=MessageDialog.openQuestion(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Question", message);
						if(!yes) return;
					}
					//let controller generate new template
					controller.newTemplate();
				}
			};
			actionNewClass.setText("New template");
			actionNewClass.setImageDescriptor(ACTIONNEWCLASS_ICON);
		}
		// Here the controller has no wrapper yet, so this disables all three actions until getData
		// loads one.
		controller.enableActions();
	}

	/**
	 * Initialize the toolbar.
	 */
	private void initializeToolBar() {
		IToolBarManager toolbarManager = getViewSite().getActionBars()
				.getToolBarManager();
		toolbarManager.add(actionCompile);
		toolbarManager.add(new Separator());
		toolbarManager.add(actionNewClass);
	}

	/**
	 * Initialize the menu.
	 */
	private void initializeMenu() {
		IMenuManager menuManager = getViewSite().getActionBars()
				.getMenuManager();
		menuManager.add(actionCompile);
		menuManager.add(new Separator());
		menuManager.add(actionNewClass);
	}

	public void setFocus() {
		// Set the focus
		text.setFocus();
	}
}
