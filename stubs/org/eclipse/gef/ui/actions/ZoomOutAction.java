// Stand-in for GEF's zoom-out action.
package org.eclipse.gef.ui.actions;

import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.jface.action.Action;

/**
 * Never disabled, even at the lowest level.
 */
public class ZoomOutAction extends Action {
    private final ZoomManager zoomManager;

    public ZoomOutAction(ZoomManager zoomManager) {
        super("Zoom Out");
        this.zoomManager = zoomManager;
    }

    @Override
    public void run() { zoomManager.zoomOut(); }
}
