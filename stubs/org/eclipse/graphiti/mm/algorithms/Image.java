// Stand-in for Graphiti's image figure; there is no art to draw.
package org.eclipse.graphiti.mm.algorithms;

public class Image extends GraphicsAlgorithm {
    private boolean stretchH;
    private boolean stretchV;
    private boolean proportional;

    public void setStretchH(boolean stretchH) { this.stretchH = stretchH; }
    public void setStretchV(boolean stretchV) { this.stretchV = stretchV; }
    public void setProportional(boolean proportional) { this.proportional = proportional; }
}
