// Stand-in for Graphiti's create context.
package org.eclipse.graphiti.features.context.impl;

import org.eclipse.graphiti.features.context.ICreateContext;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;

public class CreateContext implements ICreateContext {
    private ContainerShape targetContainer;
    private int x;
    private int y;
    private int width;
    private int height;

    public ContainerShape getTargetContainer() { return targetContainer; }
    public void setTargetContainer(ContainerShape targetContainer) { this.targetContainer = targetContainer; }
    public int getX() { return x; }
    public int getY() { return y; }

    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Width and height are stored but, unlike Graphiti, have no getters.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
