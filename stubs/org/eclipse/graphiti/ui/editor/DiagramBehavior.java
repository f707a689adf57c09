// Stand-in for Graphiti's diagram behavior: runs features as commands.
package org.eclipse.graphiti.ui.editor;

import org.eclipse.emf.transaction.*;
import org.eclipse.graphiti.features.IFeature;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.platform.IDiagramBehavior;

public class DiagramBehavior implements IDiagramBehavior {
    private final IDiagramContainerUI diagramContainer;
    private boolean adaptersActive = true;

    public DiagramBehavior(IDiagramContainerUI diagramContainer) { this.diagramContainer = diagramContainer; }

    public IDiagramContainerUI getDiagramContainer() { return diagramContainer; }
    public IDiagramContainerUI getConfigurationProvider() { return diagramContainer; }
    public boolean isAdaptersActive() { return adaptersActive; }
    public void disableAdapters() { adaptersActive = false; }
    public void enableAdapters() { adaptersActive = true; }

    @Override
    public TransactionalEditingDomain getEditingDomain() {
        return (TransactionalEditingDomain) diagramContainer.getDiagramTypeProvider().getDiagram().eResource().getResourceSet();
    }

    /**
     * Returns void, while Graphiti's executeFeature returns an Object.
     */
    public void executeFeature(IFeature feature, IContext context) {
        if (feature.canExecute(context)) {
            getEditingDomain().getCommandStack().execute(new RecordingCommand(getEditingDomain()) {
                @Override
                protected void doExecute() {
                    feature.execute(context);
                }
            });
        }
    }
}
