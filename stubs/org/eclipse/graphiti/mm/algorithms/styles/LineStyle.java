// Stand-in for Graphiti's line styles.
package org.eclipse.graphiti.mm.algorithms.styles;

public enum LineStyle {
    SOLID, DASH
}
