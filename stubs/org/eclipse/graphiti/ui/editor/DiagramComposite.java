// Stand-in for Graphiti's diagram composite.
package org.eclipse.graphiti.ui.editor;

import java.util.List;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;

public class DiagramComposite extends Composite implements IDiagramContainerUI {
    private final IWorkbenchPart workbenchPart;
    private IDiagramTypeProvider diagramTypeProvider;
    private DiagramBehavior diagramBehavior;
    private GraphicalViewer graphicalViewer;
    private List<PictogramElement> selection = List.of();

    public DiagramComposite(IWorkbenchPart workbenchPart, Composite parent, int style) {
        super(parent, style);
        this.workbenchPart = workbenchPart;
        setLayout(new FillLayout());
    }

    protected DiagramBehavior createDiagramBehavior() { return new DiagramBehavior(this); }

    // the behavior is created after the type provider that the input names
    public void setInput(DiagramEditorInput input) {
        try {
            // The provider id is taken as a class name with a public no-argument constructor;
            // Graphiti resolves it through registered diagram types.
            diagramTypeProvider = (IDiagramTypeProvider) Class.forName(input.getProviderId()).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(input.getProviderId(), e);
        }
        diagramTypeProvider.init(input.getDiagram());
        diagramBehavior = createDiagramBehavior();
        graphicalViewer = new GraphicalViewer(this);
        layout();
    }

    @Override
    public IDiagramTypeProvider getDiagramTypeProvider() { return diagramTypeProvider; }
    @Override
    public DiagramBehavior getDiagramBehavior() { return diagramBehavior; }
    @Override
    public GraphicalViewer getGraphicalViewer() { return graphicalViewer; }
    public IWorkbenchPart getWorkbenchPart() { return workbenchPart; }
    public TransactionalEditingDomain getEditDomain() { return diagramBehavior.getEditingDomain(); }
    public List<PictogramElement> getSelectedPictogramElements() { return selection; }

    public void selectPictogramElements(PictogramElement[] elements) {
        selection = List.of(elements);
        graphicalViewer.refresh();
    }

    /**
     * Only the graphical viewer is offered; any other type gives null.
     */
    public <T> T getAdapter(Class<T> adapter) { return adapter.isInstance(graphicalViewer) ? adapter.cast(graphicalViewer) : null; }
}
