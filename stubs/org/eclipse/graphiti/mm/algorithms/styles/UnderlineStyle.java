// Stand-in for Graphiti's underline styles.
package org.eclipse.graphiti.mm.algorithms.styles;

public enum UnderlineStyle {
    UNDERLINE_ERROR
}
