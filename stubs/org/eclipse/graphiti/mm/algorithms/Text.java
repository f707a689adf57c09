// Stand-in for Graphiti's text figure.
package org.eclipse.graphiti.mm.algorithms;

public class Text extends AbstractText {
}
