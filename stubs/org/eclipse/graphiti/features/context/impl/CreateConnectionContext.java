// Stand-in for Graphiti's create-connection context.
package org.eclipse.graphiti.features.context.impl;

import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.mm.pictograms.Anchor;

/**
 * Implements IContext; Graphiti's implements ICreateConnectionContext.
 */
public class CreateConnectionContext implements IContext {
    private Anchor sourceAnchor;
    private Anchor targetAnchor;

    public Anchor getSourceAnchor() { return sourceAnchor; }
    public void setSourceAnchor(Anchor sourceAnchor) { this.sourceAnchor = sourceAnchor; }
    public Anchor getTargetAnchor() { return targetAnchor; }
    public void setTargetAnchor(Anchor targetAnchor) { this.targetAnchor = targetAnchor; }
}
