// Stand-in for Graphiti's diagram behavior type.
package org.eclipse.graphiti.platform;

import org.eclipse.emf.transaction.TransactionalEditingDomain;

public interface IDiagramBehavior {
    TransactionalEditingDomain getEditingDomain();
}
