// Stand-in for Graphiti's shape.
package org.eclipse.graphiti.mm.pictograms;

public class Shape extends PictogramElement {
    private ContainerShape container;

    public ContainerShape getContainer() { return container; }
    public void setContainer(ContainerShape container) {
        this.container = container;
        // Never leaves a previous container's children.
        container.getChildren().add(this);
    }
}
