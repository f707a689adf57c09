// Stand-in for Graphiti's diagram type provider.
package org.eclipse.graphiti.dt;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.mm.pictograms.Diagram;

public interface IDiagramTypeProvider {
    void init(Diagram diagram);

    Diagram getDiagram();

    IFeatureProvider getFeatureProvider();
}
