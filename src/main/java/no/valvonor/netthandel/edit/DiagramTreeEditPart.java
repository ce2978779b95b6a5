/*
 * Outline-tree edit part for a diagram. It lists the diagram's children sorted by shape id and
 * labels itself "Diagram" plus the diagram id. While active it listens to the model: "Children"
 * events add or remove child parts, and other changes refresh its icon and label.
 */
package no.valvonor.netthandel.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import no.valvonor.netthandel.model.HaltrixDiagram;
import no.valvonor.netthandel.model.HaltrixShape;
import no.valvonor.netthandel.model.HaltrixSubpart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class DiagramTreeEditPart extends AbstractTreeEditPart implements PropertyChangeListener {

        public DiagramTreeEditPart(Object model) {
                super(model);
        }

        @Override
        public void activate() {
                super.activate();
                // Added on activate and removed on deactivate, matching the part's lifetime in the
                // viewer.
                getHaltrixDiagram().addPropertyChangeListener(this);
        }

        @Override
        protected void createEditPolicies() {
        }

        @Override
        public void deactivate() {
                getHaltrixDiagram().removePropertyChangeListener(this);
                super.deactivate();
        }

        protected HaltrixDiagram getHaltrixDiagram() {
                return ((HaltrixDiagram) getModel());
        }
        
        @SuppressWarnings("unchecked")
        protected List getModelChildren() {
        	List<HaltrixSubpart> list = ((HaltrixDiagram)getModel()).getChildren();
        	Collections.sort(list, new Comparator<HaltrixSubpart>() {
				public int compare(HaltrixSubpart arg0, HaltrixSubpart arg1) {
					if ((arg0 instanceof HaltrixShape) && (arg1 instanceof HaltrixShape)) {
						HaltrixShape s0 = (HaltrixShape)arg0;
						HaltrixShape s1 = (HaltrixShape)arg1;
						return s0.getShape().getShapeid().compareTo(s1.getShape().getShapeid());
					} else {
						return 0;
					}
				}}
			);
            return list;
        }

        public void propertyChange(PropertyChangeEvent change) {
                if (change.getPropertyName().equals("Children")) {
                        // An Integer old value is the insert index, with the new value as the
                        // child model. Otherwise the old value is the removed model, mapped to its
                        // part through the viewer's registry.
                        if (change.getOldValue() instanceof Integer) {
                                addChild(createChild(change.getNewValue()), ((Integer)change.getOldValue()).intValue());
                        } else {
                                removeChild((EditPart)getViewer().getEditPartRegistry().get(change.getOldValue()));
                        }
                } else {
                        refreshVisuals();
                }
        }

        protected void refreshVisuals() {
                // The root part is backed by the Tree widget, which takes no image or text, so
                // only TreeItem widgets are updated.
                if (getWidget() instanceof Tree) {
                        return;
                }
                Image image = getHaltrixDiagram().getIcon();
                TreeItem item = (TreeItem) getWidget();
                if (image != null) {
                        // Matches the image background to the tree's background, as
                        // BackgroundTreeEditPart does.
                        image.setBackground(item.getParent().getBackground());
                }
                setWidgetImage(image);
                setWidgetText("Diagram " + getHaltrixDiagram().getDiagram().getDiagramid()); // TODO: Improve
        }
        
}
