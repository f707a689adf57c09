// Stand-in for ELK's Graphiti connector: shapes to an ELK graph and back.
package org.eclipse.elk.alg.graphiti;

import java.util.*;

import org.eclipse.elk.graph.ElkNode;
import org.eclipse.elk.graph.properties.*;
import org.eclipse.elk.graph.util.ElkGraphUtil;
import org.eclipse.elk.core.service.IDiagramLayoutConnector;
import org.eclipse.emf.transaction.*;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.pictograms.*;
import org.eclipse.graphiti.ui.editor.IDiagramContainerUI;
import org.eclipse.ui.IWorkbenchPart;

public class GraphitiDiagramLayoutConnector implements IDiagramLayoutConnector {
    private static final IProperty<PictogramElement> PICTOGRAM_ELEMENT = new Property<>("graphiti.pictogramElement");

    @Override
    public ElkNode buildLayoutGraph(IWorkbenchPart workbenchPart, Object diagramPart) {
        ElkNode graph = ElkGraphUtil.createGraph();
        Map<PictogramElement, ElkNode> nodes = new HashMap<>();
        for (Object element : (Iterable<?>) diagramPart) {
            GraphicsAlgorithm ga = ((PictogramElement) element).getGraphicsAlgorithm();
            ElkNode node = ElkGraphUtil.createNode(graph);
            node.setDimensions(ga.getWidth(), ga.getHeight());
            node.setProperty(PICTOGRAM_ELEMENT, (PictogramElement) element);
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
                for (ElkNode node : layoutGraph.getChildren()) {
                    GraphicsAlgorithm ga = node.getProperty(PICTOGRAM_ELEMENT).getGraphicsAlgorithm();
                    ga.setX((int) Math.round(node.getX()));
                    ga.setY((int) Math.round(node.getY()));
                }
            }
        });
    }
}
