/*
 * Flips a node between collapsed and expanded: it sets the flag, hides or shows the shapes below
 * the node along with the connections ending at them, and redraws the node. The base class then
 * lays the plan out again.
 */
package com.renritor.ui.editors.sql.plan.diagram.features;

import com.renritor.model.sql.plan.emf.SQLPlanNode;
import com.renritor.ui.editors.sql.plan.diagram.renders.*;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.mm.pictograms.*;

public class PlansCollapseDummyFeature extends PlanNodeCustomFeature {

    public PlansCollapseDummyFeature(IFeatureProvider featureProvider) {
        super(featureProvider, "Collapse / expand node");
    }

    @Override
    protected void toggleNode(SQLPlanNode node, PlanNodeRenderInfo renderInfo) {
        if (node.isCollapsed()) {
            expandNode(node, renderInfo);
        } else {
            collapseNode(node, renderInfo);
        }
    }

    public void collapseNode(SQLPlanNode node, PlanNodeRenderInfo renderInfo) {
        node.setCollapsed(true);
        // The node itself stays visible.
        showDescendants(node, false);
        // A fresh renderer is made each time; the render info holds the shapes.
        new PlanNodeRender(renderInfo).render();
    }

    public void expandNode(SQLPlanNode node, PlanNodeRenderInfo renderInfo) {
        node.setCollapsed(false);
        showDescendants(node, true);
        new PlanNodeRender(renderInfo).render();
    }

    // descendants of a still collapsed node stay hidden
    private static void showDescendants(SQLPlanNode node, boolean visible) {
        for (SQLPlanNode child : node.getChildren()) {
            ((PictogramElement) child.getContainer()).setVisible(visible);
            for (Connection connection : ((Anchor) child.getAnchorIN()).getIncomingConnections()) {
                connection.setVisible(visible);
            }
            // Hiding goes all the way down, but showing stops below collapsed children: expanding
            // A whose child B is collapsed shows B but not B's children.
            if (!visible || !child.isCollapsed()) {
                showDescendants(child, visible);
            }
        }
    }
}
