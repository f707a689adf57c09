// Stand-in for Graphiti's create feature context.
package org.eclipse.graphiti.features.context;

public interface ICreateContext extends IContext {
}
