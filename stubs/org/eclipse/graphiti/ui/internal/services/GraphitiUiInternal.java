// Stand-in for Graphiti's internal EMF service.
package org.eclipse.graphiti.ui.internal.services;

import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class GraphitiUiInternal {
    public static EmfService getEmfService() { return new EmfService(); }

    public static class EmfService {
        public TransactionalEditingDomain createResourceSetAndEditingDomain() {
            TransactionalEditingDomain domain = new TransactionalEditingDomain();
            domain.getResourceFactoryRegistry().getExtensionToFactoryMap().put("diagram", new XMIResourceFactoryImpl());
            return domain;
        }
    }
}
