// Stand-in for Graphiti's colour constant.
package org.eclipse.graphiti.util;

public record ColorConstant(int red, int green, int blue) implements IColorConstant {
    @Override
    public int getRed() { return red; }
    @Override
    public int getGreen() { return green; }
    @Override
    public int getBlue() { return blue; }
}
