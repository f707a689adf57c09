// Stand-in for Graphiti's colour constant type.
package org.eclipse.graphiti.util;

public interface IColorConstant {
    int getRed();

    int getGreen();

    int getBlue();
}
