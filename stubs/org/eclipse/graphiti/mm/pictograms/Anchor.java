// Stand-in for Graphiti's anchor.
package org.eclipse.graphiti.mm.pictograms;

import java.util.*;

public class Anchor extends PictogramElement {
    private final Shape parent;
    private final List<Connection> incomingConnections = new ArrayList<>();

    public Anchor(Shape parent) { this.parent = parent; }
    public Shape getParent() { return parent; }
    public List<Connection> getIncomingConnections() { return incomingConnections; }
}
