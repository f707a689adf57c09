// Stand-in for Graphiti's graphics algorithm.
package org.eclipse.graphiti.mm.algorithms;

import org.eclipse.graphiti.mm.algorithms.styles.*;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;

public class GraphicsAlgorithm {
    private int x;
    private int y;
    private int width;
    private int height;
    private Color foreground;
    private Color background;
    private LineStyle lineStyle = LineStyle.SOLID;
    private Style style;
    private boolean filled = true;
    private PictogramElement pictogramElement;

    public int getX() { return x; }
    public void setX(int x) { this.x = x; }
    public int getY() { return y; }
    public void setY(int y) { this.y = y; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    /**
     * Falls back to the style's colour when none is set; Graphiti's getter returns only the
     * figure's own value.
     */
    public Color getForeground() { return foreground != null || style == null ? foreground : style.getForeground(); }
    public void setForeground(Color foreground) { this.foreground = foreground; }
    public Color getBackground() { return background; }
    public void setBackground(Color background) { this.background = background; }
    public LineStyle getLineStyle() { return lineStyle; }
    public void setLineStyle(LineStyle lineStyle) { this.lineStyle = lineStyle; }
    public void setStyle(Style style) { this.style = style; }
    public boolean getFilled() { return filled; }
    public void setFilled(boolean filled) { this.filled = filled; }
    public PictogramElement getPictogramElement() { return pictogramElement; }
    public void setPictogramElement(PictogramElement pictogramElement) { this.pictogramElement = pictogramElement; }
}
