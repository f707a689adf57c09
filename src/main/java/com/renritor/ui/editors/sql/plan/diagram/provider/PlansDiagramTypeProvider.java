/*
 * One object acts as both diagram type provider and feature provider, with each getter returning
 * itself, and keeps the diagram given to init. Features are made new on each request: a single
 * create feature for plan nodes and, for any context, both node commands.
 */
package com.renritor.ui.editors.sql.plan.diagram.provider;

import com.renritor.ui.editors.sql.plan.diagram.features.*;

import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.*;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.pictograms.Diagram;

// The plan diagram's type, and its feature provider.
public class PlansDiagramTypeProvider implements IDiagramTypeProvider, IFeatureProvider {
    private Diagram diagram;

    @Override
    public void init(Diagram diagram) {
        this.diagram = diagram;
    }

    @Override
    public Diagram getDiagram() {
        return diagram;
    }

    @Override
    public IFeatureProvider getFeatureProvider() {
        return this;
    }

    @Override
    public IDiagramTypeProvider getDiagramTypeProvider() {
        return this;
    }

    @Override
    public ICreateFeature[] getCreateFeatures() {
        return new ICreateFeature[] {new PlanCreateFeature(this)};
    }

    @Override
    public ICustomFeature[] getCustomFeatures(ICustomContext context) {
        // The context is not examined; each command's canExecute decides whether it applies.
        return new ICustomFeature[] {new PlansCollapseDummyFeature(this), new PlansDetailInfoFeature(this)};
    }
}
