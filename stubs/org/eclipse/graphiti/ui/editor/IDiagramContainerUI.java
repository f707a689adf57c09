// Stand-in for Graphiti's diagram container.
package org.eclipse.graphiti.ui.editor;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;

public interface IDiagramContainerUI {
    GraphicalViewer getGraphicalViewer();

    DiagramBehavior getDiagramBehavior();

    IDiagramTypeProvider getDiagramTypeProvider();
}
