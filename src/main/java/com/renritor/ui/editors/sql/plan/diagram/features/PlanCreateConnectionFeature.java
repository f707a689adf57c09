/*
 * Graphiti feature that joins two anchors with a free-form connection added directly to the
 * diagram, taking both anchors from a CreateConnectionContext.
 */
package com.renritor.ui.editors.sql.plan.diagram.features;

import org.eclipse.graphiti.features.*;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.features.context.impl.CreateConnectionContext;
import org.eclipse.graphiti.features.impl.AbstractFeature;
import org.eclipse.graphiti.mm.pictograms.Connection;
import org.eclipse.graphiti.services.Graphiti;

public class PlanCreateConnectionFeature extends AbstractFeature implements ICreateConnectionFeature {

    public PlanCreateConnectionFeature(IFeatureProvider featureProvider, String name, String description) {
        super(featureProvider, name);
    }

    @Override
    public boolean canExecute(IContext context) {
        // execute casts without checking, so it depends on this test having passed.
        return context instanceof CreateConnectionContext;
    }

    @Override
    public void execute(IContext context) {
        CreateConnectionContext connectionContext = (CreateConnectionContext) context;
        Connection connection = Graphiti.getPeCreateService().createFreeFormConnection(getDiagram());
        // The source becomes the start and the target the end, and the layout graph reads edges in
        // that direction.
        connection.setStart(connectionContext.getSourceAnchor());
        connection.setEnd(connectionContext.getTargetAnchor());
    }
}
