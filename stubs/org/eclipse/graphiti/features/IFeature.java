// Stand-in for Graphiti's feature.
package org.eclipse.graphiti.features;

import org.eclipse.graphiti.features.context.IContext;

public interface IFeature {
    boolean canExecute(IContext context);

    void execute(IContext context);

    String getName();
}
