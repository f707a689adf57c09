// Stand-in for the host tool's UI utilities.
package org.jkiss.dbeaver.ui;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.*;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;

public class UIUtils {
    public static Composite createPlaceholder(Composite parent, int columns) {
        Composite placeholder = new Composite(parent, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(columns).applyTo(placeholder);
        return placeholder;
    }

    // with the workbench theme's hover colours, which JFace's popups read
    public static ColorRegistry getColorRegistry() {
        ColorRegistry registry = JFaceResources.getColorRegistry();
        registry.put("org.eclipse.ui.workbench.INFORMATION_BACKGROUND", Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND).getRGB());
        registry.put("org.eclipse.ui.workbench.INFORMATION_FOREGROUND", Display.getCurrent().getSystemColor(SWT.COLOR_INFO_FOREGROUND).getRGB());
        return registry;
    }
}
