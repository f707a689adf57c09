// Stand-in for Graphiti's custom feature.
package org.eclipse.graphiti.features.custom;

import org.eclipse.graphiti.features.IFeature;

public interface ICustomFeature extends IFeature {
}
