// Stand-in for GEF's graphical viewer type.
package org.eclipse.gef;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.widgets.Control;

public interface GraphicalViewer {
    Control getControl();

    void setProperty(String key, Object value);

    Object getProperty(String key);

    EditPart findObjectAt(Point location);
}
