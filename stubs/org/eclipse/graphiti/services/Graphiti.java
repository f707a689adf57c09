// Stand-in for Graphiti's services.
package org.eclipse.graphiti.services;

import org.eclipse.graphiti.mm.pictograms.*;

public class Graphiti {
    private static final IGaService GA_SERVICE = new IGaService() { };
    private static final IPeCreateService PE_CREATE_SERVICE = new IPeCreateService() { };

    public static IGaService getGaService() { return GA_SERVICE; }
    public static IPeCreateService getPeCreateService() { return PE_CREATE_SERVICE; }
    public static PeService getPeService() { return new PeService(); }
    public static LinkService getLinkService() { return new LinkService(); }

    public static class PeService {
        /**
         * Type id and name are ignored; Graphiti sets both.
         */
        public Diagram createDiagram(String diagramTypeId, String diagramName) { return new Diagram(); }
    }

    public static class LinkService {
        public Object getBusinessObjectForLinkedPictogramElement(PictogramElement element) {
            return element.getLink() == null ? null : element.getLink().getBusinessObjects().get(0);
        }
    }
}
