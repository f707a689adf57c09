/*
 * Shared run for node commands. canExecute looks up the render info linked to the one selected
 * element; execute hands it to the subclass, then lays out every visible node shape of the plan
 * again with ELK. Layout takes the host part and configuration from the plan's owner part, which
 * must be set before any command runs.
 */
package com.renritor.ui.editors.sql.plan.diagram.features;

import com.renritor.model.sql.plan.emf.*;
import com.renritor.ui.editors.sql.plan.diagram.renders.PlanNodeRenderInfo;

import java.util.List;

import org.eclipse.elk.core.LayoutConfigurator;
import org.eclipse.elk.core.service.DiagramLayoutEngine;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.*;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.features.impl.AbstractFeature;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.ui.IWorkbenchPart;

// A node's context menu feature: changes the node, then lays the plan out again.
public abstract class PlanNodeCustomFeature extends AbstractFeature implements ICustomFeature {

    protected PlanNodeCustomFeature(IFeatureProvider featureProvider, String name) {
        super(featureProvider, name);
    }

    /**
     * Changes and redraws the node; execute lays the plan out afterwards.
     */
    protected abstract void toggleNode(SQLPlanNode node, PlanNodeRenderInfo renderInfo);

    @Override
    public boolean canExecute(IContext context) {
        return getRenderInfo(context) != null;
    }

    @Override
    public void execute(IContext context) {
        PlanNodeRenderInfo renderInfo = getRenderInfo(context);
        toggleNode(renderInfo.getNode(), renderInfo);
        layoutPlan(renderInfo.getNode().getPlan().getOwnerPart(), renderInfo.getNode().getPlan().getAllNodes());
    }

    private static PlanNodeRenderInfo getRenderInfo(IContext context) {
        // No selected element, or several, make canExecute false.
        if (context instanceof ICustomContext && ((ICustomContext) context).getPictogramElements().length == 1) {
            Object bo = Graphiti.getLinkService().getBusinessObjectForLinkedPictogramElement(((ICustomContext) context).getPictogramElements()[0]);
            // Elements linked to anything else give null as well.
            if (bo instanceof PlanNodeRenderInfo) {
                return (PlanNodeRenderInfo) bo;
            }
        }
        return null;
    }

    private static void layoutPlan(SQLPlanOwner owner, List<SQLPlanNode> nodes) {
        // One layout pass, configured by the owner.
        DiagramLayoutEngine.Parameters params = new DiagramLayoutEngine.Parameters();
        params.addLayoutRun((LayoutConfigurator) owner.getLayoutConfiguration());
        // Hidden shapes are left out so that collapsed subtrees take no room, and each node's
        // container must be a PictogramElement.
        DiagramLayoutEngine.invokeLayout((IWorkbenchPart) owner.getHostPart(),
            nodes.stream().map(node -> (PictogramElement) node.getContainer()).filter(PictogramElement::isVisible).toList(), params);
    }
}
