// Stand-in for ELK's Graphiti layout setup: a Guice injector binding the Graphiti connector.
package org.eclipse.elk.alg.graphiti;

import com.google.inject.*;
import com.google.inject.Module;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.elk.core.service.*;
import org.eclipse.elk.graph.ElkNode;
import org.eclipse.elk.graph.util.ElkGraphUtil;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.pictograms.Connection;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.ui.editor.IDiagramContainerUI;
import org.eclipse.ui.IWorkbenchPart;

public class GraphitiLayoutSetup {
    public boolean supports(Object object) { return object instanceof IDiagramContainerUI; }
    public Injector createInjector(Module module) { return Guice.createInjector(module); }

    public static class GraphitiLayoutModule extends AbstractModule {
        @Override
        protected void configure() {
            bind(IDiagramLayoutConnector.class).to(GraphitiDiagramLayoutConnector.class);
            bind(ILayoutConfigurationStore.Provider.class).toInstance(new ILayoutConfigurationStore.Provider() { });
        }
    }

    public static class GraphitiDiagramLayoutConnector implements IDiagramLayoutConnector {
        private final Map<PictogramElement, ElkNode> nodes = new HashMap<>();

        @Override
        public ElkNode buildLayoutGraph(IWorkbenchPart workbenchPart, Object diagramPart) {
            ElkNode graph = ElkGraphUtil.createGraph();
            for (Object element : (Iterable<?>) diagramPart) {
                GraphicsAlgorithm ga = ((PictogramElement) element).getGraphicsAlgorithm();
                ElkNode node = ElkGraphUtil.createNode(graph);
                node.setDimensions(ga.getWidth(), ga.getHeight());
                nodes.put((PictogramElement) element, node);
            }
            for (Connection connection : ((IDiagramContainerUI) workbenchPart).getDiagramTypeProvider().getDiagram().getConnections()) {
                ElkNode source = nodes.get(connection.getStart().getParent());
                ElkNode target = nodes.get(connection.getEnd().getParent());
                if (connection.isVisible() && source != null && target != null) {
                    ElkGraphUtil.createSimpleEdge(source, target);
                }
            }
            return graph;
        }

        @Override
        public void applyLayout(IWorkbenchPart workbenchPart, ElkNode layoutGraph) {
            TransactionalEditingDomain domain = ((IDiagramContainerUI) workbenchPart).getDiagramBehavior().getEditingDomain();
            domain.getCommandStack().execute(new RecordingCommand(domain) {
                @Override
                protected void doExecute() {
                    nodes.forEach((element, node) -> {
                        // Only node positions are written back; ELK's Graphiti connector also
                        // applies edge bend points, which this stub leaves untouched.
                        element.getGraphicsAlgorithm().setX((int) Math.round(node.getX()));
                        element.getGraphicsAlgorithm().setY((int) Math.round(node.getY()));
                    });
                }
            });
        }
    }
}
