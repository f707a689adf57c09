// Stand-in for Graphiti's pictogram element, an EMF object.
package org.eclipse.graphiti.mm.pictograms;

import java.util.*;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;

public class PictogramElement extends MinimalEObjectImpl.Container {
    private GraphicsAlgorithm graphicsAlgorithm;
    private PictogramLink link;
    private boolean visible = true;
    private boolean active;

    public GraphicsAlgorithm getGraphicsAlgorithm() { return graphicsAlgorithm; }
    public void setGraphicsAlgorithm(GraphicsAlgorithm graphicsAlgorithm) {
        // Null throws here; in Graphiti it clears the figure.
        this.graphicsAlgorithm = graphicsAlgorithm;
        graphicsAlgorithm.setPictogramElement(this);
    }
    public PictogramLink getLink() { return link; }
    public void setLink(PictogramLink link) { this.link = link; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }

    public static class PictogramLink {
        private final List<Object> businessObjects = new ArrayList<>();

        public List<Object> getBusinessObjects() { return businessObjects; }
    }
}
