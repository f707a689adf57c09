// Stand-in for Graphiti's text style region, ends included.
package org.eclipse.graphiti.mm.algorithms.styles;

public class TextStyleRegion {
    private final int start;
    private final int end;
    private final TextStyle style = new TextStyle();

    public TextStyleRegion(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() { return start; }
    public int getEnd() { return end; }
    public TextStyle getStyle() { return style; }
}
