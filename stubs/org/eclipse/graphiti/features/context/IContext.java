// Stand-in for Graphiti's feature context.
package org.eclipse.graphiti.features.context;

public interface IContext {
}
