/*
 * Wraps a workbench part and answers as a diagram container from the behavior and type provider it
 * was given. This lets it be passed as the host part to the layout engine, which reads the diagram
 * and editing domain through it.
 */
package com.renritor.ui.editors.sql.plan.diagram.view;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.ui.editor.*;
import org.eclipse.ui.IWorkbenchPart;
import org.jkiss.dbeaver.ui.ProxyWorkbenchPart;

// A diagram container for the layout engine only.
public class DummyPlanEditor extends ProxyWorkbenchPart implements IDiagramContainerUI {
    private final DiagramBehavior diagramBehavior;
    private final IDiagramTypeProvider diagramTypeProvider;

    public DummyPlanEditor(IWorkbenchPart workbenchPart, DiagramBehavior diagramBehavior, IDiagramTypeProvider diagramTypeProvider) {
        super(workbenchPart);
        this.diagramBehavior = diagramBehavior;
        this.diagramTypeProvider = diagramTypeProvider;
    }

    @Override
    public GraphicalViewer getGraphicalViewer() {
        // The viewer comes from the behavior's own container, not from this wrapper.
        return diagramBehavior.getDiagramContainer().getGraphicalViewer();
    }

    @Override
    public DiagramBehavior getDiagramBehavior() {
        return diagramBehavior;
    }

    @Override
    public IDiagramTypeProvider getDiagramTypeProvider() {
        return diagramTypeProvider;
    }
}
