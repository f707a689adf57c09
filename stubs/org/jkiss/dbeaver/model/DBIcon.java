// Stand-in for the host tool's icon ids.
package org.jkiss.dbeaver.model;

public interface DBIcon {
    DBIcon TYPE_IMAGE = new DBIcon() { };
}
