// Stand-in for draw2d's point.
package org.eclipse.draw2d.geometry;

public class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
