// Stand-in for Graphiti's diagram.
package org.eclipse.graphiti.mm.pictograms;

import java.util.*;

import org.eclipse.graphiti.mm.algorithms.styles.Style;

public class Diagram extends ContainerShape {
    private final List<Connection> connections = new ArrayList<>();
    private final List<Style> styles = new ArrayList<>();

    public List<Connection> getConnections() { return connections; }
    public List<Style> getStyles() { return styles; }
}
