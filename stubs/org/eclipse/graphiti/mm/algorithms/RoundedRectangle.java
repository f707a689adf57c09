// Stand-in for Graphiti's rounded rectangle figure.
package org.eclipse.graphiti.mm.algorithms;

public class RoundedRectangle extends GraphicsAlgorithm {
    private final int cornerWidth;
    private final int cornerHeight;

    /**
     * Corners are fixed; Graphiti's figure has setters.
     */
    public RoundedRectangle(int cornerWidth, int cornerHeight) {
        this.cornerWidth = cornerWidth;
        this.cornerHeight = cornerHeight;
    }

    public int getCornerWidth() { return cornerWidth; }
    public int getCornerHeight() { return cornerHeight; }
}
