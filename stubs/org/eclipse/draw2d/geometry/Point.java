// Stand-in for draw2d's point.
package org.eclipse.draw2d.geometry;

public class Point {
    public int x;
    public int y;

    public Point(double x, double y) {
        this.x = (int) x;
        this.y = (int) y;
    }
}
