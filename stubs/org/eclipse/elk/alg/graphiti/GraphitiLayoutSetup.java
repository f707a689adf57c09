// Stand-in for ELK's Graphiti layout setup, with a real Guice injector.
package org.eclipse.elk.alg.graphiti;

import com.google.inject.*;
import com.google.inject.Module;

import org.eclipse.elk.core.service.*;
import org.eclipse.graphiti.ui.editor.IDiagramContainerUI;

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
}
