// Stand-in for Graphiti's text style: only its font is drawn.
package org.eclipse.graphiti.mm.algorithms.styles;

public class TextStyle {
    private Font font;

    public Font getFont() { return font; }
    public void setFont(Font font) { this.font = font; }
}
