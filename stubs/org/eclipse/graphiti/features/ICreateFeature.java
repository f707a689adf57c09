// Stand-in for Graphiti's create feature.
package org.eclipse.graphiti.features;

public interface ICreateFeature extends IFeature {
}
