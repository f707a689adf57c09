/*
 * Two ELK layered layouts, one flowing right and one flowing down, with 30 between nodes in a
 * layer and 50 between layers.
 */
package com.renritor.ui.editors.sql.plan.diagram.layout;

import org.eclipse.elk.alg.layered.options.LayeredOptions;
import org.eclipse.elk.core.LayoutConfigurator;
import org.eclipse.elk.core.options.*;
import org.eclipse.elk.graph.ElkNode;

public class PlanLayouts {
    public static final LayoutConfigurator PLAN_HORIZONTAL = createLayout(Direction.RIGHT);
    public static final LayoutConfigurator PLAN_VERTICAL = createLayout(Direction.DOWN);

    private static LayoutConfigurator createLayout(Direction direction) {
        LayoutConfigurator configurator = new LayoutConfigurator();
        // Set on every ElkNode, the root graph included, when the configurator is applied.
        configurator.configure(ElkNode.class)
            .setProperty(CoreOptions.ALGORITHM, LayeredOptions.ALGORITHM_ID)
            .setProperty(CoreOptions.DIRECTION, direction)
            .setProperty(LayeredOptions.SPACING_NODE_NODE, 30.0)
            .setProperty(LayeredOptions.SPACING_NODE_NODE_BETWEEN_LAYERS, 50.0);
        return configurator;
    }
}
