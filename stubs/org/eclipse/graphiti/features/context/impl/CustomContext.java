// Stand-in for Graphiti's custom context.
package org.eclipse.graphiti.features.context.impl;

import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;

/**
 * Fixed once built; Graphiti's has setters.
 */
public record CustomContext(PictogramElement[] pictogramElements) implements ICustomContext {
    @Override
    public PictogramElement[] getPictogramElements() { return pictogramElements; }
}
