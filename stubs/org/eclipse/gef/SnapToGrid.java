// Stand-in for GEF's grid properties.
package org.eclipse.gef;

public class SnapToGrid {
    public static final String PROPERTY_GRID_ENABLED = "SnapToGrid.isEnabled";
    public static final String PROPERTY_GRID_VISIBLE = "SnapToGrid.isVisible";
}
