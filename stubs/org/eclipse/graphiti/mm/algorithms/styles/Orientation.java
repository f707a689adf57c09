// Stand-in for Graphiti's text alignments.
package org.eclipse.graphiti.mm.algorithms.styles;

public enum Orientation {
    ALIGNMENT_LEFT, ALIGNMENT_RIGHT, ALIGNMENT_TOP
}
