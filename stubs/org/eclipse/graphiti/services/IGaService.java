// Stand-in for Graphiti's graphics algorithm service.
package org.eclipse.graphiti.services;

import org.eclipse.graphiti.mm.algorithms.*;
import org.eclipse.graphiti.mm.algorithms.styles.*;
import org.eclipse.graphiti.mm.pictograms.*;
import org.eclipse.graphiti.util.IColorConstant;

public interface IGaService {
    // colours and fonts are values
    default Color manageColor(Diagram diagram, IColorConstant constant) {
        return new Color(constant.getRed(), constant.getGreen(), constant.getBlue());
    }

    default Font manageFont(Diagram diagram, String name, int size, boolean italic, boolean bold) {
        return new Font(name, size, italic, bold);
    }

    default Style findStyle(Diagram diagram, String id) {
        return diagram.getStyles().stream().filter(style -> style.getId().equals(id)).findFirst().orElse(null);
    }

    default Style createPlainStyle(Diagram diagram, String id) {
        Style style = new Style(id);
        diagram.getStyles().add(style);
        return style;
    }

    default RoundedRectangle createPlainRoundedRectangle(PictogramElement container, int cornerWidth, int cornerHeight) {
        return add(container, new RoundedRectangle(cornerWidth, cornerHeight));
    }

    default Text createPlainText(PictogramElement container, String value) {
        Text text = add(container, new Text());
        text.setValue(value);
        return text;
    }

    default Text createMultiText(PictogramElement container, String value) {
        return createPlainText(container, value);
    }

    /**
     * Ignores the image id, which Graphiti stores on the image.
     */
    default Image createImage(PictogramElement container, String imageId) {
        return add(container, new Image());
    }

    default Polyline createPlainPolyline(PictogramElement container, int[] xy) {
        Polyline polyline = add(container, new Polyline());
        for (int i = 0; i + 1 < xy.length; i += 2) {
            polyline.getPoints().add(new Point(xy[i], xy[i + 1]));
        }
        return polyline;
    }

    private <T extends GraphicsAlgorithm> T add(PictogramElement container, T algorithm) {
        container.setGraphicsAlgorithm(algorithm);
        return algorithm;
    }

    default TextStyleRegion createTextStyleRegion(AbstractText text, int start, int end) {
        TextStyleRegion region = new TextStyleRegion(start, end);
        text.getStyleRegions().add(region);
        return region;
    }

    /**
     * Underline and strikeout arguments are ignored and the region's existing style comes back,
     * where Graphiti creates one with those settings.
     */
    default TextStyle createTextStyle(TextStyleRegion region, boolean underline, boolean strikeout, UnderlineStyle underlineStyle) {
        return region.getStyle();
    }

    default void setLocationAndSize(GraphicsAlgorithm algorithm, int x, int y, int width, int height) {
        algorithm.setX(x);
        algorithm.setY(y);
        setSize(algorithm, width, height);
    }

    default void setSize(GraphicsAlgorithm algorithm, int width, int height) {
        algorithm.setWidth(width);
        algorithm.setHeight(height);
    }
}
