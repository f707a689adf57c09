// Stand-in for Graphiti's pictogram element service.
package org.eclipse.graphiti.services;

import org.eclipse.graphiti.mm.pictograms.*;

public interface IPeCreateService {
    default Shape createShape(ContainerShape container, boolean active) {
        return add(new Shape(), container, active);
    }

    default ContainerShape createContainerShape(ContainerShape container, boolean active) {
        return add(new ContainerShape(), container, active);
    }

    private <T extends Shape> T add(T shape, ContainerShape container, boolean active) {
        shape.setContainer(container);
        shape.setActive(active);
        return shape;
    }

    /**
     * Returns a plain Anchor; Graphiti's returns a ChopboxAnchor.
     */
    default Anchor createChopboxAnchor(Shape shape) {
        return new Anchor(shape);
    }

    default Connection createFreeFormConnection(Diagram diagram) {
        Connection connection = new Connection();
        diagram.getConnections().add(connection);
        return connection;
    }
}
