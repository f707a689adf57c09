// Stand-in for Graphiti's font.
package org.eclipse.graphiti.mm.algorithms.styles;

public record Font(String name, int size, boolean italic, boolean bold) {
}
