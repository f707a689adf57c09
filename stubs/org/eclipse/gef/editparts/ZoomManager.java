// Stand-in for GEF's zoom manager.
package org.eclipse.gef.editparts;

import java.util.Arrays;
import java.util.List;

public class ZoomManager {
    public static final String FIT_ALL = "Page";
    public static final String FIT_WIDTH = "Width";
    public static final String FIT_HEIGHT = "Height";

    private final Runnable zoomListener;
    private double zoom = 1;
    private double[] zoomLevels = {0.5, 1, 2};
    private List<String> zoomLevelContributions = List.of();

    public ZoomManager(Runnable zoomListener) { this.zoomListener = zoomListener; }

    public double getZoom() { return zoom; }
    public void setZoomLevels(double[] zoomLevels) { this.zoomLevels = zoomLevels; }
    /**
     * Contributions are only stored, so fit modes such as FIT_ALL never take effect here.
     */
    public void setZoomLevelContributions(List<String> contributions) { this.zoomLevelContributions = contributions; }

    public void setZoom(double zoom) {
        this.zoom = zoom;
        zoomListener.run();
    }

    public void zoomIn() { Arrays.stream(zoomLevels).filter(level -> level > zoom).min().ifPresent(this::setZoom); }
    public void zoomOut() { Arrays.stream(zoomLevels).filter(level -> level < zoom).max().ifPresent(this::setZoom); }
}
