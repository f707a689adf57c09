// Stand-in for Graphiti's colour.
package org.eclipse.graphiti.mm.algorithms.styles;

public record Color(int red, int green, int blue) {
}
