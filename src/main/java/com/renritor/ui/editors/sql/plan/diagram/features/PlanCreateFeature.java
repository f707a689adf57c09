/*
 * Draws one plan node: a container shape in the target container holding a rounded rectangle,
 * styled by the node's route, sized by the node renderer and placed at the context's point. The
 * render info is linked to the shape as its business object. The shape and two anchors are stored
 * on the node so that later features can reach them.
 */
package com.renritor.ui.editors.sql.plan.diagram.features;

import com.renritor.model.sql.plan.emf.SQLPlanNode;
import com.renritor.ui.editors.sql.plan.diagram.renders.*;
import com.renritor.ui.editors.sql.plan.diagram.util.StyleUtil;
import com.renritor.ui.editors.sql.plan.diagram.view.CreatePlanContext;

import org.eclipse.graphiti.features.*;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.features.impl.AbstractFeature;
import org.eclipse.graphiti.mm.algorithms.RoundedRectangle;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.services.*;

public class PlanCreateFeature extends AbstractFeature implements ICreateFeature {

    public PlanCreateFeature(IFeatureProvider featureProvider) {
        super(featureProvider, "Plan node");
    }

    @Override
    public boolean canExecute(IContext context) {
        return context instanceof CreatePlanContext;
    }

    @Override
    public void execute(IContext context) {
        CreatePlanContext createContext = (CreatePlanContext) context;
        // Any object other than an SQLPlanNode throws ClassCastException here.
        SQLPlanNode node = (SQLPlanNode) createContext.getNewObject();
        IPeCreateService peCreateService = Graphiti.getPeCreateService();
        IGaService gaService = Graphiti.getGaService();

        ContainerShape containerShape = peCreateService.createContainerShape(createContext.getTargetContainer(), true);
        // Corner width and height of 10.
        RoundedRectangle rectangle = gaService.createPlainRoundedRectangle(containerShape, 10, 10);
        rectangle.setStyle(StyleUtil.getStyleForNode(getDiagram(), node));
        PlanNodeRenderInfo renderInfo = new PlanNodeRenderInfo(node, getDiagram(), containerShape, rectangle);
        // The render info, not the node, is what PlanNodeCustomFeature looks up from a selected
        // shape.
        link(containerShape, renderInfo);

        PlanNodeRender render = new PlanNodeRender(renderInfo);
        // Must come before setLocationAndSize, which uses the computed width and height.
        render.computeSize();
        gaService.setLocationAndSize(rectangle, createContext.getX(), createContext.getY(), render.getNodeWidth(), render.getNodeHeight());

        node.setContainer(containerShape);
        node.setAnchorIN(peCreateService.createChopboxAnchor(containerShape));
        node.setAnchorOUT(peCreateService.createChopboxAnchor(containerShape));
        render.render();
    }
}
