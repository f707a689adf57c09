// Stand-in for the host tool's icon ids.
package org.jkiss.dbeaver.model;

public class DBIcon {
    public static final DBIcon TYPE_IMAGE = new DBIcon();
}
