package com.renritor.ui.editors.sql.plan.diagram.features;

import com.renritor.model.sql.plan.emf.SQLPlanNode;
import com.renritor.model.sql.plan.emf.SQLPlanOwner;
import com.renritor.ui.editors.sql.plan.diagram.renders.PlanNodeRenderInfo;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.elk.core.LayoutConfigurator;
import org.eclipse.elk.core.service.DiagramLayoutEngine;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.features.impl.AbstractFeature;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.ui.IWorkbenchPart;

// A custom feature on one plan node, from the node's context menu: changes the node, then lays the plan out again.
public abstract class PlanNodeCustomFeature extends AbstractFeature implements ICustomFeature {

    protected PlanNodeCustomFeature(IFeatureProvider featureProvider, String name) {
        super(featureProvider, name);
    }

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
        if (context instanceof ICustomContext && ((ICustomContext) context).getPictogramElements().length == 1) {
            Object bo = Graphiti.getLinkService().getBusinessObjectForLinkedPictogramElement(((ICustomContext) context).getPictogramElements()[0]);
            if (bo instanceof PlanNodeRenderInfo) {
                return (PlanNodeRenderInfo) bo;
            }
        }
        return null;
    }

    private static void layoutPlan(SQLPlanOwner owner, List<SQLPlanNode> nodes) {
        DiagramLayoutEngine.Parameters params = new DiagramLayoutEngine.Parameters();
        params.addLayoutRun((LayoutConfigurator) owner.getLayoutConfiguration());
        List<PictogramElement> diagramElements = new ArrayList<>(nodes.size());
        for (SQLPlanNode node : nodes) {
            if (((PictogramElement) node.getContainer()).isVisible()) {
                diagramElements.add((PictogramElement) node.getContainer());
            }
        }
        DiagramLayoutEngine.invokeLayout((IWorkbenchPart) owner.getHostPart(), diagramElements, params);
    }
}
