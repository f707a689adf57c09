// Stand-in for Graphiti's polyline figure.
package org.eclipse.graphiti.mm.algorithms;

import java.util.*;

import org.eclipse.graphiti.mm.algorithms.styles.Point;

public class Polyline extends GraphicsAlgorithm {
    private final List<Point> points = new ArrayList<>();

    public List<Point> getPoints() { return points; }
}
