/*
 * Bundle for drawing one plan node. The node, its diagram, its container shape and its outer
 * rectangle are fixed when the node is created; the cost bar, caption, cost, description and
 * details graphics sit in fields that start null and are set through setters. It is the business
 * object linked to a node's shape, so commands and the properties popup reach the node through it.
 * It also builds the detail text that the popup shows.
 */
package com.renritor.ui.editors.sql.plan.diagram.renders;

import com.renritor.model.sql.plan.emf.SQLPlanNode;

import org.eclipse.graphiti.mm.algorithms.*;
import org.eclipse.graphiti.mm.pictograms.*;
import org.jkiss.utils.CommonUtils;

public class PlanNodeRenderInfo {
    private final SQLPlanNode node;
    private final Diagram targetDiagram;
    private final ContainerShape containerShape;
    /**
     * The rectangle whose size the details command changes.
     */
    private final RoundedRectangle shape;
    private RoundedRectangle costBar;
    private Text captionText;
    private Image captionIcon;
    /**
     * Typed as AbstractText, unlike the other texts, so it may hold a Text or a MultiText.
     */
    private AbstractText costText;
    private Text descriptionText;
    private Text detailsText;
    private Polyline detailsTopLine;
    private Polyline detailsBottomLine;

    public PlanNodeRenderInfo(SQLPlanNode node, Diagram targetDiagram, ContainerShape containerShape, RoundedRectangle shape) {
        this.node = node;
        this.targetDiagram = targetDiagram;
        this.containerShape = containerShape;
        this.shape = shape;
    }

    /**
     * Condition comes first, then description, each as a header line and its value, with empty
     * ones skipped. Condition 'x > 1' with no description gives 'Condition:', a newline, then 'x >
     * 1'; neither gives an empty string.
     */
    public String getNodeDetails() {
        StringBuilder details = new StringBuilder();
        appendDetail(details, "Condition", node.getSourceNode().getNodeCondition());
        appendDetail(details, "Description", node.getSourceNode().getNodeDescription());
        return details.toString();
    }

    private static void appendDetail(StringBuilder details, String header, String value) {
        if (!CommonUtils.isEmpty(value)) {
            // A newline goes only between entries, so the text neither starts nor ends with one.
            if (details.length() > 0) {
                details.append('\n');
            }
            details.append(header).append(":\n").append(value);
        }
    }

    public SQLPlanNode getNode() {
        return node;
    }

    public Diagram getTargetDiagram() {
        return targetDiagram;
    }

    public ContainerShape getContainerShape() {
        return containerShape;
    }

    public RoundedRectangle getShape() {
        return shape;
    }

    public RoundedRectangle getCostBar() {
        return costBar;
    }

    public void setCostBar(RoundedRectangle costBar) {
        this.costBar = costBar;
    }

    public Text getCaptionText() {
        return captionText;
    }

    public void setCaptionText(Text captionText) {
        this.captionText = captionText;
    }

    public Image getCaptionIcon() {
        return captionIcon;
    }

    public void setCaptionIcon(Image captionIcon) {
        this.captionIcon = captionIcon;
    }

    public AbstractText getCostText() {
        return costText;
    }

    public void setCostText(AbstractText costText) {
        this.costText = costText;
    }

    public Text getDescriptionText() {
        return descriptionText;
    }

    public void setDescriptionText(Text descriptionText) {
        this.descriptionText = descriptionText;
    }

    public Text getDetailsText() {
        return detailsText;
    }

    public void setDetailsText(Text detailsText) {
        this.detailsText = detailsText;
    }

    public Polyline getDetailsTopLine() {
        return detailsTopLine;
    }

    public void setDetailsTopLine(Polyline detailsTopLine) {
        this.detailsTopLine = detailsTopLine;
    }

    public Polyline getDetailsBottomLine() {
        return detailsBottomLine;
    }

    public void setDetailsBottomLine(Polyline detailsBottomLine) {
        this.detailsBottomLine = detailsBottomLine;
    }
}
