/*
 * A view part that opens a locally stored PDF in an embedded browser, with the path taken from the
 * HaltrixFactory singleton; with no path the browser stays empty. The action, toolbar and menu
 * hooks add nothing.
 */
package no.valvonor.netthandel.superwizard.views;

import no.valvonor.netthandel.factory.HaltrixFactory;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class ViewShowPDF extends ViewPart {

	public static final String ID = "no.valvonor.netthandel.superwizard.views.ViewShowPDF"; //$NON-NLS-1$

	public ViewShowPDF() {
	}

	
	/**
	 * Create contents of the view part.
	 * @param parent
	 */
	@Override
	public void createPartControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new FillLayout(SWT.HORIZONTAL));
		Browser browser = new Browser(container, SWT.NONE);

		String s = HaltrixFactory.getInstance().getLokaltPdfDokumentSti();
		if (s != null) {
			// The URL is the path with a "file:\\" prefix added directly, without further
			// encoding.
			browser.setUrl("file:\\"+s);
		}
		
		createActions();
		initializeToolBar();
		initializeMenu();
	}

	/**
	 * Create the actions.
	 */
	private void createActions() {
	}

	/**
	 * Initialize the toolbar.
	 */
	private void initializeToolBar() {
		// The manager is fetched but nothing is added, so the view has no toolbar items.
		IToolBarManager toolbarManager = getViewSite().getActionBars().getToolBarManager();
	}

	/**
	 * Initialize the menu.
	 */
	private void initializeMenu() {
		// Likewise fetched without adding entries, so the view menu stays empty.
		IMenuManager menuManager = getViewSite().getActionBars().getMenuManager();
	}

	@Override
	public void setFocus() {
	}
}
