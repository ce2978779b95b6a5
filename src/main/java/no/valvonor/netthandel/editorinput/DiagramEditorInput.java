/*
 * Editor input that carries a diagram's BackgroundPane root to the diagram editor. It counts as
 * existing only while that root is non-null, and it is named after the diagram id.
 */
package no.valvonor.netthandel.editorinput;

import no.valvonor.netthandel.Activator;
import no.valvonor.netthandel.model.BackgroundPane;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class DiagramEditorInput implements IEditorInput {
	private BackgroundPane root;

	public DiagramEditorInput(BackgroundPane root) {
		this.root = root;
	}

	public BackgroundPane getModel() {
		return root;
	}

	public boolean exists() {
		if (root != null) {
			return true;
		}
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return Activator.getImageDescriptor(Activator.IMG_DIAGRAM);
	}

	/**
	 * Needs a non-null root. String concatenation turns a null diagram id into the text "null".
	 */
	public String getName() {
		String name = "";
		name += root.getHaltrixDiagram().getDiagram().getDiagramid();
		return name;
	}

	/**
	 * Returning null tells the workbench that this input cannot be saved and restored with the
	 * workbench state.
	 */
	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return "This is the diagram editor.";
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

}
