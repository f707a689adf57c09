// Stand-in for Graphiti's base feature.
package org.eclipse.graphiti.features.impl;

import org.eclipse.graphiti.features.*;
import org.eclipse.graphiti.mm.pictograms.*;

public abstract class AbstractFeature implements IFeature {
    private final IFeatureProvider featureProvider;
    private final String name;

    /**
     * Takes a name here; Graphiti's constructor takes only the feature provider.
     */
    protected AbstractFeature(IFeatureProvider featureProvider, String name) {
        this.featureProvider = featureProvider;
        this.name = name;
    }

    @Override
    public String getName() { return name; }
    protected Diagram getDiagram() { return featureProvider.getDiagramTypeProvider().getDiagram(); }

    protected void link(PictogramElement element, Object businessObject) {
        element.setLink(new PictogramElement.PictogramLink());
        element.getLink().getBusinessObjects().add(businessObject);
    }
}
