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

    // with the workbench theme's popup colours, which JFace's PopupDialog reads
    public static ColorRegistry getColorRegistry() {
        // The host tool returns the theme's registry, while this stub fills JFace's global one
        // with list colours.
        ColorRegistry registry = JFaceResources.getColorRegistry();
        registry.put("CONTENT_ASSIST_BACKGROUND_COLOR", Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND).getRGB());
        registry.put("CONTENT_ASSIST_FOREGROUND_COLOR", Display.getCurrent().getSystemColor(SWT.COLOR_LIST_FOREGROUND).getRGB());
        return registry;
    }
}
