// Stand-in for Graphiti's text figure.
package org.eclipse.graphiti.mm.algorithms;

import java.util.*;

import org.eclipse.graphiti.mm.algorithms.styles.*;

public class AbstractText extends GraphicsAlgorithm {
    private String value;
    private Font font;
    private Orientation horizontalAlignment = Orientation.ALIGNMENT_LEFT;
    private Orientation verticalAlignment = Orientation.ALIGNMENT_TOP;
    private final List<TextStyleRegion> styleRegions = new ArrayList<>();

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public Font getFont() { return font; }
    public void setFont(Font font) { this.font = font; }
    public Orientation getHorizontalAlignment() { return horizontalAlignment; }
    public void setHorizontalAlignment(Orientation horizontalAlignment) { this.horizontalAlignment = horizontalAlignment; }
    /**
     * Stored but never read back, as this stub has no getter.
     */
    public void setVerticalAlignment(Orientation verticalAlignment) { this.verticalAlignment = verticalAlignment; }
    public List<TextStyleRegion> getStyleRegions() { return styleRegions; }
}
