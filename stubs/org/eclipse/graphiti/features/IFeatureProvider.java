// Stand-in for Graphiti's feature provider.
package org.eclipse.graphiti.features;

import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;

public interface IFeatureProvider {
    IDiagramTypeProvider getDiagramTypeProvider();

    ICreateFeature[] getCreateFeatures();

    ICustomFeature[] getCustomFeatures(ICustomContext context);
}
