// Stand-in for Graphiti's create-connection feature.
package org.eclipse.graphiti.features;

public interface ICreateConnectionFeature extends IFeature {
}
