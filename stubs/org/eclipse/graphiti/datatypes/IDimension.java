// Stand-in for Graphiti's dimension.
package org.eclipse.graphiti.datatypes;

public interface IDimension {
    int getWidth();

    void setWidth(int width);

    int getHeight();

    void setHeight(int height);
}
