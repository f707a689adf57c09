// Stand-in for GEF's zoom-in action.
package org.eclipse.gef.ui.actions;

import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.jface.action.Action;

/**
 * Never disabled, even at the highest level.
 */
public class ZoomInAction extends Action {
    private final ZoomManager zoomManager;

    public ZoomInAction(ZoomManager zoomManager) {
        super("Zoom In");
        this.zoomManager = zoomManager;
    }

    @Override
    public void run() { zoomManager.zoomIn(); }
}
