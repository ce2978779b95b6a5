package no.valvonor.netthandel.intro;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Perspektivet som er definert. <br />
 * Brukes i plug-in.xml
 */
public class Perspective implements IPerspectiveFactory {
	/**
	 * The ID of the perspective as specified in the extension.
	 */
	public static final String PERSPECTIVE_ID = "no.valvonor.netthandel.intro.Perspective";


	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();

		// The folder takes 15% of the width, to the left of the editor area.
		IFolderLayout topLeft = layout.createFolder("topLeft", IPageLayout.LEFT, 0.15f, editorArea);
		topLeft.addView(
				"no.valvonor.netthandel.valgtmaterielltree.view.ValgtmatrExplorer");
		
		// The view is made non-closeable so the user cannot remove it from this perspective.
		layout.getViewLayout(
				"no.valvonor.netthandel.valgtmaterielltree.view.ValgtmatrExplorer")
				.setCloseable(false);
		
	}
}
