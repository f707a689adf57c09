/*
 * Toolbar action that sets the given zoom manager back to a scale of 1.0, the unzoomed view.
 */
package com.renritor.ui.editors.sql.plan.diagram.actions;

import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.jface.action.Action;

public class ZoomResetAction extends Action {
    private final ZoomManager zoomManager;

    public ZoomResetAction(ZoomManager zoomManager) {
        super("Zoom reset");
        this.zoomManager = zoomManager;
    }

    @Override
    public void run() {
        zoomManager.setZoom(1.0);
    }
}
