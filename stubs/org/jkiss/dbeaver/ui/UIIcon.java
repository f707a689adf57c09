// Stand-in for the host tool's UI icon ids.
package org.jkiss.dbeaver.ui;

import org.jkiss.dbeaver.model.DBIcon;

public enum UIIcon implements DBIcon {
    OBJ_LAYOUT, ROTATE, TREE_EXPAND_ALL, TREE_COLLAPSE_ALL, ZOOM_IN, ZOOM_OUT, SHOW_ALL_DETAILS, SHOW_MAIN_DETAILS, HIDE_ALL_DETAILS, RS_GRID
}
