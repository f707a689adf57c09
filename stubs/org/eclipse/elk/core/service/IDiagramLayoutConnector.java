// Stand-in for ELK's diagram layout connector.
package org.eclipse.elk.core.service;

import org.eclipse.elk.graph.ElkNode;
import org.eclipse.ui.IWorkbenchPart;

public interface IDiagramLayoutConnector {
    ElkNode buildLayoutGraph(IWorkbenchPart workbenchPart, Object diagramPart);

    void applyLayout(IWorkbenchPart workbenchPart, ElkNode layoutGraph);
}
