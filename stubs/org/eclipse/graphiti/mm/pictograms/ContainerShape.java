// Stand-in for Graphiti's container shape.
package org.eclipse.graphiti.mm.pictograms;

import java.util.*;

public class ContainerShape extends Shape {
    private final List<Shape> children = new ArrayList<>();

    public List<Shape> getChildren() { return children; }
}
