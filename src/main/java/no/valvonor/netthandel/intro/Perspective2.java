/*
 * Builds a second perspective layout with the editor area visible. On its left is a folder with
 * the outline view, and below that folder is a second one holding the property sheet and an
 * application view as tabs.
 */
package no.valvonor.netthandel.intro;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class Perspective2 implements IPerspectiveFactory {
	/**
	 * Use this as the ID within your plugin.xml when adding an extension to
	 * this perspective.
	 */
	public static final String PERSPECTIVE_ID = "no.valvonor.netthandel.intro.Perspective2";

	private static final String ID_TABS_FOLDER1 = "ID_TABS_FOLDER1";

	private static final String ID_TABS_FOLDER2 = "ID_TABS_FOLDER2";

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();

		layout.setEditorAreaVisible(true);

		IFolderLayout tabs1 = layout.createFolder(ID_TABS_FOLDER1
				, IPageLayout.LEFT
				, (float) 0.2
				, editorArea);

		tabs1.addView(IPageLayout.ID_OUTLINE);

		// This folder uses ID_TABS_FOLDER1 as its reference, so it splits the left folder's space
		// at 0.7 rather than the editor area's space.
		IFolderLayout tabs2 = layout.createFolder(ID_TABS_FOLDER2
				, IPageLayout.BOTTOM
				, (float) 0.7
				, ID_TABS_FOLDER1);

		tabs2.addView("org.eclipse.ui.views.PropertySheet");
		tabs2.addView("no.valvonor.netthandel.model.property.util.HaltrixInputView");

	}

}
