// Stand-in for the host tool's icons: there is no art, buttons show text.
package org.jkiss.dbeaver.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.jkiss.dbeaver.model.DBIcon;

public class DBeaverIcons {
    public static ImageDescriptor getImageDescriptor(DBIcon icon) { return null; }
}
