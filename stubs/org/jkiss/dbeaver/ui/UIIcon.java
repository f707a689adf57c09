// Stand-in for the host tool's UI icon ids.
package org.jkiss.dbeaver.ui;

import org.jkiss.dbeaver.model.DBIcon;

public class UIIcon {
    public static final DBIcon OBJ_LAYOUT = new DBIcon();
    public static final DBIcon ROTATE = new DBIcon();
    public static final DBIcon TREE_EXPAND_ALL = new DBIcon();
    public static final DBIcon TREE_COLLAPSE_ALL = new DBIcon();
    public static final DBIcon ZOOM_IN = new DBIcon();
    public static final DBIcon ZOOM_OUT = new DBIcon();
    public static final DBIcon SHOW_ALL_DETAILS = new DBIcon();
    public static final DBIcon SHOW_MAIN_DETAILS = new DBIcon();
    public static final DBIcon HIDE_ALL_DETAILS = new DBIcon();
    public static final DBIcon RS_GRID = new DBIcon();
}
