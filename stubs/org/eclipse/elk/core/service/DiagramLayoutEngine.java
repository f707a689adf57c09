// Stand-in for ELK's diagram layout engine, handing on to ELK's own engine.
package org.eclipse.elk.core.service;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.elk.alg.graphiti.GraphitiLayoutSetup;
import org.eclipse.elk.core.LayoutConfigurator;
import org.eclipse.elk.core.RecursiveGraphLayoutEngine;
import org.eclipse.elk.core.data.LayoutMetaDataService;
import org.eclipse.elk.core.util.*;
import org.eclipse.elk.graph.ElkNode;
import org.eclipse.elk.graph.properties.*;
import org.eclipse.ui.IWorkbenchPart;

public class DiagramLayoutEngine {
    public static class Parameters {
        private final IPropertyHolder globalSettings = new MapPropertyHolder();
        private final List<LayoutConfigurator> layoutRuns = new ArrayList<>();
        private boolean overrideDiagramConfig;

        public void setOverrideDiagramConfig(boolean overrideDiagramConfig) { this.overrideDiagramConfig = overrideDiagramConfig; }
        public IPropertyHolder getGlobalSettings() { return globalSettings; }
        public void addLayoutRun(LayoutConfigurator configurator) { layoutRuns.add(configurator); }
    }

    public static void invokeLayout(IWorkbenchPart workbenchPart, Object diagramPart, Parameters params) {
        GraphitiLayoutSetup setup = new GraphitiLayoutSetup();
        if (!setup.supports(workbenchPart)) {
            throw new IllegalArgumentException("No layout connector");
        }
        IDiagramLayoutConnector connector = setup.createInjector(new GraphitiLayoutSetup.GraphitiLayoutModule()).getInstance(IDiagramLayoutConnector.class);
        ElkNode graph = connector.buildLayoutGraph(workbenchPart, diagramPart);
        // ELK finds its algorithms in its own class loader
        LayoutMetaDataService.getInstance(LayoutMetaDataService.class.getClassLoader());
        // Global settings and the override flag are not read by this method, whereas ELK's engine
        // applies them; only the layout runs take effect, each a full pass over the same graph.
        for (LayoutConfigurator configurator : params.layoutRuns) {
            ElkUtil.applyVisitors(graph, configurator);
            new RecursiveGraphLayoutEngine().layout(graph, new BasicProgressMonitor());
        }
        connector.applyLayout(workbenchPart, graph);
    }
}
