/*
 * Shows or hides a node's detail text, then resizes the node's rectangle to fit and redraws it.
 */
package com.renritor.ui.editors.sql.plan.diagram.features;

import com.renritor.model.sql.plan.emf.SQLPlanNode;
import com.renritor.ui.editors.sql.plan.diagram.renders.*;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.services.Graphiti;

public class PlansDetailInfoFeature extends PlanNodeCustomFeature {

    public PlansDetailInfoFeature(IFeatureProvider featureProvider) {
        super(featureProvider, "Show / hide node details");
    }

    @Override
    protected void toggleNode(SQLPlanNode node, PlanNodeRenderInfo renderInfo) {
        // Each run inverts the current flag.
        setDetailInfo(node, renderInfo, !node.isDetailsVisible());
    }

    public void setDetailInfo(SQLPlanNode node, PlanNodeRenderInfo renderInfo, boolean visible) {
        node.setDetailsVisible(visible);
        PlanNodeRender render = new PlanNodeRender(renderInfo);
        // Computed after the flag changes, so the size reflects the new state, while the position
        // stays as it was.
        render.computeSize();
        Graphiti.getGaService().setSize(renderInfo.getShape(), render.getNodeWidth(), render.getNodeHeight());
        render.render();
    }
}
