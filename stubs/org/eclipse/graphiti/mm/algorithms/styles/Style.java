// Stand-in for Graphiti's style.
package org.eclipse.graphiti.mm.algorithms.styles;

public class Style {
    private final String id;
    private Color foreground;

    public Style(String id) { this.id = id; }
    public String getId() { return id; }
    public Color getForeground() { return foreground; }
    public void setForeground(Color foreground) { this.foreground = foreground; }
}
