// Stand-in for Graphiti's UI services: text sizes and fonts from SWT.
package org.eclipse.graphiti.ui.services;

import java.util.*;

import org.eclipse.graphiti.datatypes.IDimension;
import org.eclipse.graphiti.mm.algorithms.styles.Font;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.*;
import org.eclipse.swt.widgets.Display;

public class GraphitiUi {
    private static final Map<Font, org.eclipse.swt.graphics.Font> FONTS = new HashMap<>();

    public static UiLayoutService getUiLayoutService() { return new UiLayoutService(); }

    public static org.eclipse.swt.graphics.Font getSwtFont(Font font) {
        return font == null ? null : FONTS.computeIfAbsent(font, f -> new org.eclipse.swt.graphics.Font(Display.getCurrent(), f.name(), f.size(),
            (f.italic() ? SWT.ITALIC : 0) | (f.bold() ? SWT.BOLD : 0)));
    }

    public static class UiLayoutService {
        public IDimension calculateTextSize(String text, Font font) { return calculateTextSize(text, font, false); }

        public IDimension calculateTextSize(String text, Font font, boolean handleMultiline) {
            GC gc = new GC(Display.getCurrent());
            gc.setFont(getSwtFont(font));
            Point size = handleMultiline ? gc.textExtent(text) : gc.stringExtent(text);
            gc.dispose();
            return new Dimension(size.x, size.y);
        }
    }

    private static class Dimension implements IDimension {
        private int width;
        private int height;

        Dimension(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public int getWidth() { return width; }
        @Override
        public void setWidth(int width) { this.width = width; }
        @Override
        public int getHeight() { return height; }
        @Override
        public void setHeight(int height) { this.height = height; }
    }
}
