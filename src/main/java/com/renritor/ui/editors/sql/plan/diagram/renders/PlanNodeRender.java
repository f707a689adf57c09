/*
 * Builds and lays out the Graphiti shapes that form one node box in a SQL execution-plan diagram.
 * The box holds a caption with an icon, a description, a cost/time/rows block, an optional cost
 * bar for heavy-route nodes, and a details block framed by two horizontal lines. Each graphics
 * algorithm is cached in PlanNodeRenderInfo the first time it is created. Later render passes
 * reuse it and only update its text, style regions, visibility and position against the container
 * shape's current size. render() fixes the call order, because later parts read the positions of
 * earlier ones. computeSize() is a separate pass: it measures the same texts without touching any
 * shape and stores a clamped width and height for the getters.
 */
package com.renritor.ui.editors.sql.plan.diagram.renders;

import com.renritor.model.sql.plan.emf.SQLPlanNode;
import com.renritor.ui.editors.sql.plan.diagram.util.StyleUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.graphiti.datatypes.IDimension;
import org.eclipse.graphiti.mm.algorithms.AbstractText;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Image;
import org.eclipse.graphiti.mm.algorithms.Polyline;
import org.eclipse.graphiti.mm.algorithms.RoundedRectangle;
import org.eclipse.graphiti.mm.algorithms.Text;
import org.eclipse.graphiti.mm.algorithms.styles.Color;
import org.eclipse.graphiti.mm.algorithms.styles.Font;
import org.eclipse.graphiti.mm.algorithms.styles.LineStyle;
import org.eclipse.graphiti.mm.algorithms.styles.Orientation;
import org.eclipse.graphiti.mm.algorithms.styles.TextStyle;
import org.eclipse.graphiti.mm.algorithms.styles.TextStyleRegion;
import org.eclipse.graphiti.mm.algorithms.styles.UnderlineStyle;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.services.IGaService;
import org.eclipse.graphiti.services.IPeCreateService;
import org.eclipse.graphiti.ui.services.GraphitiUi;
import org.eclipse.graphiti.util.IColorConstant;
import org.jkiss.dbeaver.model.exec.plan.DBCPlan;
import org.jkiss.utils.CommonUtils;

/**
 * One instance wraps a single PlanNodeRenderInfo. The static render(PictogramElement) entry
 * creates a fresh instance for each call, so nothing persists between passes except what is stored
 * back into the render info.
 */
public class PlanNodeRender {
    /**
     * Name, size and style of each font are passed to manageFont together with the diagram, so
     * every call asks the diagram for the font matching that combination.
     */
    private static final String DEFAULT_FONT_NAME = "SansSerif";
    private static final int DEFAULT_FONT_SIZE = 8;
    private static final int CAPTION_FONT_SIZE = 10;

    /**
     * Unit appended to the duration when the plan does not supply a "plan.duration.measure"
     * feature.
     */
    public static final String DEFAULT_DURATION_TIMING = "ms";

    /**
     * computeSize clamps the node box to these bounds. For example, a measured width of 90 becomes
     * 120, and a height of 700 becomes 600.
     */
    public static final int NODE_RECT_MIN_WIDTH = 120;
    public static final int NODE_RECT_MAX_WIDTH = 500;
    public static final int NODE_RECT_MIN_HEIGHT = 80;
    public static final int NODE_RECT_MAX_HEIGHT = 600;
    /**
     * Caps applied only to the details text rectangle inside renderDetails; computeSize does not
     * use them.
     */
    public static final int DETAILS_MAX_WIDTH = 450;
    public static final int DETAILS_MAX_HEIGHT = 500;

    public static final int MARGIN_SIZE = 2;
    public static final int DESCRIPTION_LEFT_MARGIN = 8;
    public static final int DETAILS_LEFT_MARGIN = 4;
    public static final int DETAILS_RIGHT_MARGIN = 16;
    public static final int CAPTION_RIGHT_MARGIN = 40;

    public static final int NODE_ICON_SIZE = 16;
    private final PlanNodeRenderInfo renderInfo;
    private final Diagram diagram;
    /**
     * Stays 0 until computeSize() has run, so callers must compute before reading the getters.
     */
    private int nodeWidth;
    private int nodeHeight;

    /**
     * Group 1 is a run of digits and dots that must be followed by whitespace or a lowercase
     * letter. In "Cost: 12.5\nTime: 40ms", both "12.5" and "40" match. A number at the very end of
     * the text has no following character, so it does not match.
     */
    public static final Pattern DIGITS_PATTERN = Pattern.compile("([0-9\\.]+)[\\sa-z]");
    /**
     * Because '.' does not cross newlines, each match is a single line ending in ":" plus its
     * newline. For example, "Index Cond:\n" matches, and renderDetails bolds it as a header.
     */
    public static final Pattern DETAILS_HEADER_PATTERN = Pattern.compile(".+\\:\n");

    /**
     * Graphiti services are fetched once when the class loads and shared by all instances.
     */
    private static final IGaService gaService = Graphiti.getGaService();
    private static final IPeCreateService peCreateService = Graphiti.getPeCreateService();

    public PlanNodeRender(PlanNodeRenderInfo renderInfo) {
        this.renderInfo = renderInfo;
        // The target diagram owns every color and font this class requests through manageColor and
        // manageFont.
        this.diagram = renderInfo.getTargetDiagram();
    }

    public int getNodeWidth() {
        return nodeWidth;
    }

    public int getNodeHeight() {
        return nodeHeight;
    }

    private Color getStandardColor(IColorConstant colorConstant) {
        return gaService.manageColor(diagram, colorConstant);
    }

    private Font getDefaultFont() {
        // font (name, size in points, italic?, bold?)
        return gaService.manageFont(diagram, DEFAULT_FONT_NAME, DEFAULT_FONT_SIZE, false, false);
    }

    private Font getDefaultBoldFont() {
        // font (name, size in points, italic?, bold?)
        return gaService.manageFont(diagram, DEFAULT_FONT_NAME, DEFAULT_FONT_SIZE, false, true);
    }

    /**
     * Collapsed nodes get an italic caption in addition to bold, matching the dashed outline set
     * in renderShape.
     */
    private Font getCaptionFont(Diagram diagram) {
        final Font font;
        if (renderInfo.getNode().isCollapsed()) {
            font = gaService.manageFont(diagram, DEFAULT_FONT_NAME, CAPTION_FONT_SIZE, true, true);
        } else {
            font = gaService.manageFont(diagram, DEFAULT_FONT_NAME, CAPTION_FONT_SIZE, false, true);
        }
        return font;
    }

    /**
     * Uses "?" when the node type is empty; otherwise it uses the camel-cased type. Collapsed
     * nodes are wrapped in '+', so a collapsed node with type caption X shows "+X+". computeSize
     * measures this same string, so both passes agree on the caption width.
     */
    private String getNodeCaption() {
        String nodeTitle = renderInfo.getNode().getNodeType();
        if (CommonUtils.isEmpty(nodeTitle)) {
            nodeTitle = "?";
        } else {
            nodeTitle = CommonUtils.toCamelCase(nodeTitle);
        }
        return renderInfo.getNode().isCollapsed() ? "+" + nodeTitle + "+" : nodeTitle;
    }

    private String getNodeDescription() {
        return renderInfo.getNode().getNodeName();
    }

    /**
     * Returns the first business object linked to the element that is a PlanNodeRenderInfo. It
     * returns null for a null element, a missing link or no such object, and the static render
     * then does nothing.
     */
    private static PlanNodeRenderInfo getRenderInfo(PictogramElement pictogramElement) {
        if (pictogramElement == null || pictogramElement.getLink() == null) {
            return null;
        }
        for (Object bo : pictogramElement.getLink().getBusinessObjects()) {
            if (bo instanceof PlanNodeRenderInfo) {
                return (PlanNodeRenderInfo) bo;
            }
        }
        return null;
    }

    /**
     * Only heavy-route nodes get a bar, and a node that is not heavy returns before any existing
     * bar is touched. On the first pass the bar is created with its color and style; every pass
     * then pins it at (6,6), 7 pixels wide, leaving 6 pixels above and below. A shape 80 pixels
     * tall gets a bar 68 pixels tall.
     */
    private void renderCostBar() {

        final SQLPlanNode node = renderInfo.getNode();
        if (!node.isHeavyRoute()) {
            return;
        }
        RoundedRectangle costBar = renderInfo.getCostBar();
        if (costBar == null) {
            costBar = gaService.createPlainRoundedRectangle(peCreateService.createShape(renderInfo.getContainerShape(), false), 3, 3);
            costBar.setStyle(StyleUtil.getStyleForHeavyNode(diagram, node));
            Color color = StyleUtil.getColorForHeavyText(diagram, node);
            costBar.setForeground(color);
            costBar.setBackground(color);

            renderInfo.setCostBar(costBar);
        }
        int recHeight = renderInfo.getShape().getHeight();
        gaService.setLocationAndSize(costBar, 6, 6, 7, recHeight - 12);
    }

    /**
     * Called by renderDetails so that, while details are shown, the bar spans only the band
     * between the two detail lines instead of the full height set in renderCostBar.
     */
    private void costBarDetails(int y, int height) {
        SQLPlanNode node = renderInfo.getNode();
        if (renderInfo.getCostBar() != null && node.isDetailsVisible()) {
            renderInfo.getCostBar().setY(y);
            renderInfo.getCostBar().setHeight(height);
        }
    }

    /**
     * A dashed outline marks a collapsed node and a solid one an expanded node. The background is
     * reset on every pass.
     */
    private void renderShape() {
        SQLPlanNode node = renderInfo.getNode();
        GraphicsAlgorithm shape = renderInfo.getShape();
        if (node.isCollapsed()) {
            shape.setLineStyle(LineStyle.DASH);
        } else {
            shape.setLineStyle(LineStyle.SOLID);
        }
        shape.setBackground(gaService.manageColor(diagram, StyleUtil.NODE_BACKGROUND));
    }

    /**
     * Maps the source plan node's kind to an image id. Several kinds share an id, and any kind not
     * listed falls back to the table image.
     */
    private String evalNodeIcon(SQLPlanNode node) {
        switch (node.getSourceNode().getNodeKind()) {
            case SELECT:
                return "com.renritor.ui.editors.sql.plan.diagram.nodeType.table";
            case TABLE_SCAN:
                return "com.renritor.ui.editors.sql.plan.diagram.nodeType.table";
            case INDEX_SCAN:
                return "com.renritor.ui.editors.sql.plan.diagram.nodeType.index";
            case JOIN:
                return "com.renritor.ui.editors.sql.plan.diagram.nodeType.join";
            case HASH:
                return "com.renritor.ui.editors.sql.plan.diagram.nodeType.hash";
            case UNION:
                return "com.renritor.ui.editors.sql.plan.diagram.nodeType.join";
            case FILTER:
                return "com.renritor.ui.editors.sql.plan.diagram.nodeType.filter";
            case AGGREGATE:
                return "com.renritor.ui.editors.sql.plan.diagram.nodeType.agg";
            case SORT:
                return "com.renritor.ui.editors.sql.plan.diagram.nodeType.sort";
            case RESULT:
                return "com.renritor.ui.editors.sql.plan.diagram.nodeType.proc";
            case SET:
                return "com.renritor.ui.editors.sql.plan.diagram.nodeType.table";
            case MERGE:
                return "com.renritor.ui.editors.sql.plan.diagram.nodeType.agg";
            case GROUP:
                return "com.renritor.ui.editors.sql.plan.diagram.nodeType.agg";
            case MATERIALIZE:
                return "com.renritor.ui.editors.sql.plan.diagram.nodeType.agg";
            case FUNCTION:
                return "com.renritor.ui.editors.sql.plan.diagram.nodeType.proc";
            case MODIFY:
                return "com.renritor.ui.editors.sql.plan.diagram.nodeType.edit";
            default:
                return "com.renritor.ui.editors.sql.plan.diagram.nodeType.table";
        }
    }

    /**
     * Text and icon are created once and then updated. The caption starts right of the cost bar
     * when one exists: with the bar at x 6 and width 7, leftPos is 13 and the caption sits at x
     * 19; without a bar it sits at x 6.
     */
    private void renderCaption() {
        SQLPlanNode node = renderInfo.getNode();
        final String nodeCaption = getNodeCaption();
        final Font font = getCaptionFont(diagram);
        int recWidth = renderInfo.getShape().getWidth();
        IDimension captionSize = GraphitiUi.getUiLayoutService().calculateTextSize(nodeCaption, font, true);
        // Reads the cost bar's final position, so renderCostBar must run before this method, as
        // render() does.
        int leftPos = renderInfo.getCostBar() == null ? 0 : renderInfo.getCostBar().getX() + renderInfo.getCostBar().getWidth();

        // Keeps the caption row at least 18 pixels high, which covers the 16-pixel icon plus
        // MARGIN_SIZE. renderDescription and renderDetails stack below this height.
        if (captionSize.getHeight() < 18) {
            captionSize.setHeight(18);
        }

        Text captionText = renderInfo.getCaptionText();
        if (captionText == null) {
            Shape shapeName = peCreateService.createShape(renderInfo.getContainerShape(), false);
            captionText = gaService.createPlainText(shapeName, nodeCaption);
            renderInfo.setCaptionText(captionText);
            captionText.setForeground(getStandardColor(StyleUtil.NODE_TEXT_FOREGROUND));
            captionText.setFilled(false);
            captionText.setHorizontalAlignment(Orientation.ALIGNMENT_LEFT);
        } else {
            captionText.setValue(nodeCaption);
        }

        // Adds 4 pixels of width and 2 of height around the measured caption.
        gaService.setLocationAndSize(captionText, leftPos + 6, MARGIN_SIZE, captionSize.getWidth() + 4, captionSize.getHeight() + 2);

        Image captionIcon = renderInfo.getCaptionIcon();
        if (captionIcon == null) {
            Shape shapeIcon = peCreateService.createShape(renderInfo.getContainerShape(), false);
            captionIcon = gaService.createImage(shapeIcon, evalNodeIcon(node));

            captionIcon.setStretchH(true);
            captionIcon.setStretchV(true);
            captionIcon.setProportional(true);
            renderInfo.setCaptionIcon(captionIcon);
        }

        // Pins the icon to the top-right corner. With a shape width of 120, it sits at x 102 with
        // a 2-pixel gap on the right.
        gaService.setLocationAndSize(captionIcon, recWidth - NODE_ICON_SIZE - MARGIN_SIZE, MARGIN_SIZE, NODE_ICON_SIZE, NODE_ICON_SIZE);

        // The caption font is applied through a style region over the text rather than through the
        // text's own font.
        if (node.isCollapsed()) {
            TextStyleRegion textStyleRegion = gaService.createTextStyleRegion(captionText, 0, nodeCaption.length() + 1);
            TextStyle textStyle = gaService.createTextStyle(textStyleRegion, false, false, UnderlineStyle.UNDERLINE_ERROR);
            textStyle.setFont(font);
        } else {
            TextStyleRegion textStyleRegion = gaService.createTextStyleRegion(captionText, 0, nodeCaption.length() - 1);
            TextStyle textStyle = gaService.createTextStyle(textStyleRegion, false, false, UnderlineStyle.UNDERLINE_ERROR);
            textStyle.setFont(font);
        }
    }

    /**
     * Appends the percentage to the row count. With 100 rows and a percent of 0.1234, it yields
     * "Rows: 100 (12.34%)" when details are shown and "100 (12.34%)" otherwise. String.format uses
     * the default locale, so the decimal separator can differ.
     */
    private String generateRows(boolean showDetails, SQLPlanNode node) {
        StringBuilder costText = new StringBuilder();
        if (showDetails) {
            costText.append("Rows: ");
        }
        final String rowsValuePlain = String.valueOf(node.getRows());
        final String rowsValuePercent = String.format(" (%.2f%%)", node.getPercent() * 100.0);
        costText.append(rowsValuePlain).append(rowsValuePercent);
        return costText.toString();
    }

    private String generateDuration(boolean showDetails, SQLPlanNode node) {
        StringBuilder costText = new StringBuilder();
        if (showDetails) {
            costText.append("Time: ");
        }
        // The plan feature is cast to String, so a plan that reports this feature must store it as
        // a string.
        String durationTiming = (String) node.getPlan().getSourcePlan().getPlanFeature("plan.duration.measure");
        if (durationTiming == null) {
            durationTiming = DEFAULT_DURATION_TIMING;
        }
        // The cast to long drops the fraction, so a duration of 40.9 with the default unit renders
        // as "40ms".
        final String durationValuePlain = String.valueOf((long) node.getDuration());
        costText.append(durationValuePlain).append(durationTiming);
        return costText.toString();
    }

    /**
     * Joins the cost, duration and rows lines that the source plan enables, each labelled only
     * when details are visible. A newline is written before duration and rows even if no earlier
     * line was added, so with cost disabled the text starts with an empty line. It returns "" when
     * no feature is enabled.
     */
    private String generateCostRows(SQLPlanNode node) {
        DBCPlan plan = node.getPlan().getSourcePlan();
        boolean showDetails = renderInfo.getNode().isDetailsVisible();
        StringBuilder costText = new StringBuilder();

        if (Boolean.TRUE.equals(plan.getPlanFeature("plan.cost"))) {
            if (showDetails) costText.append("Cost: ");
            costText.append(CommonUtils.niceFormatDouble(node.getCost()));
        }
        if (Boolean.TRUE.equals(plan.getPlanFeature("plan.duration"))) {
            costText.append("\n");
            costText.append(generateDuration(showDetails, node));
        }
        if (Boolean.TRUE.equals(plan.getPlanFeature("plan.rows"))) {
            costText.append("\n");
            costText.append(generateRows(showDetails, node));
        }
        return costText.toString();
    }

    private void renderCost() {
        SQLPlanNode node = renderInfo.getNode();
        String nodeCost = generateCostRows(node);
        Font font = getDefaultFont();
        // The text is measured with the bold font while drawn in the default font. The box is
        // therefore sized for the numbers that the loop below turns bold.
        IDimension costRectSize = GraphitiUi.getUiLayoutService().calculateTextSize(nodeCost, getDefaultBoldFont(), true);
        AbstractText textCost = renderInfo.getCostText();
        if (textCost == null) {
            Shape shapeName = peCreateService.createShape(renderInfo.getContainerShape(), false);
            textCost = gaService.createMultiText(shapeName, nodeCost);
            renderInfo.setCostText(textCost);
            textCost.setFont(font);
            textCost.setFilled(false);
            textCost.setForeground(getStandardColor(StyleUtil.NODE_TEXT_FOREGROUND));

            textCost.setVerticalAlignment(Orientation.ALIGNMENT_TOP);
            textCost.setHorizontalAlignment(Orientation.ALIGNMENT_RIGHT);
        } else {
            textCost.setValue(nodeCost);
        }

        // Style regions are cleared before being re-added, so repeated render passes do not stack
        // regions for the same numbers.
        if (!CommonUtils.isEmpty(textCost.getStyleRegions())) {
            textCost.getStyleRegions().clear();
        }

        Matcher matcher = DIGITS_PATTERN.matcher(nodeCost);
        while (matcher.find()) {
            TextStyleRegion textStyleRegion = gaService.createTextStyleRegion(textCost, matcher.start(1), matcher.end(1) - 1);
            TextStyle textStyle = gaService.createTextStyle(textStyleRegion, false, false, UnderlineStyle.UNDERLINE_ERROR);
            textStyle.setFont(getDefaultBoldFont());
        }

        // The cost block is anchored to the bottom-right corner. For a 120x80 shape and a 50x30
        // measured text, the box lands at (60,44) with size 56x36, ending 4 pixels from the right
        // edge and flush with the bottom.
        final int recWidth = renderInfo.getShape().getWidth();
        final int recHeight = renderInfo.getShape().getHeight();

        // put cost label in the right bottom corner
        gaService.setLocationAndSize(textCost,
            recWidth - DETAILS_LEFT_MARGIN - costRectSize.getWidth() - (MARGIN_SIZE + DETAILS_LEFT_MARGIN),
            recHeight - (costRectSize.getHeight() + (MARGIN_SIZE + DETAILS_LEFT_MARGIN)),
            costRectSize.getWidth() + MARGIN_SIZE + DETAILS_LEFT_MARGIN,
            costRectSize.getHeight() + MARGIN_SIZE + DETAILS_LEFT_MARGIN);
    }

    /**
     * Skipped only for a null description; an empty string is still laid out. The description is
     * bolded while details are visible. It is placed directly under the caption, so renderCaption
     * must run first or getCaptionText() returns null.
     */
    private void renderDescription() {
        String description = getNodeDescription();
        if (description == null) {
            return;
        }
        // Measured with the same font it is drawn with, unlike computeSize, which always measures
        // the description in the default font.
        final Font font = renderInfo.getNode().isDetailsVisible() ? getDefaultBoldFont() : getDefaultFont();
        IDimension descriptionSize = GraphitiUi.getUiLayoutService().calculateTextSize(description, font);
        int leftPos = renderInfo.getCostBar() == null ? 0 : renderInfo.getCostBar().getX() + renderInfo.getCostBar().getWidth();

        Text descriptionText = renderInfo.getDescriptionText();
        if (descriptionText == null) {
            Shape shapeName = peCreateService.createShape(renderInfo.getContainerShape(), false);
            descriptionText = gaService.createPlainText(shapeName, description);
            renderInfo.setDescriptionText(descriptionText);

            descriptionText.setFilled(false);
            descriptionText.setForeground(getStandardColor(StyleUtil.NODE_TEXT_FOREGROUND));
            descriptionText.setHorizontalAlignment(Orientation.ALIGNMENT_LEFT);
        } else {
            descriptionText.setValue(description);
        }
        descriptionText.setFont(font);

        gaService.setLocationAndSize(descriptionText, leftPos + DESCRIPTION_LEFT_MARGIN, renderInfo.getCaptionText().getHeight() + MARGIN_SIZE,
            descriptionSize.getWidth(), descriptionSize.getHeight() + MARGIN_SIZE);
    }

    /**
     * Either shows and positions the details text with its two framing lines, or hides all three
     * when details are collapsed. Details must be non-null. An empty string returns before the
     * hiding branch, so items from an earlier pass keep their state.
     */
    private void renderDetails() {

        String details = getNodeDetails();
        if (details.isEmpty()) return;
        boolean detailsVisible = renderInfo.getNode().isDetailsVisible();
        Text detailsText = renderInfo.getDetailsText();
        if (detailsVisible) {
            Font font = getDefaultFont();
            IDimension detailsRectSize = GraphitiUi.getUiLayoutService().calculateTextSize(details, font, true);
            // Adds 4 pixels of height, then caps the rectangle at 450x500.
            detailsRectSize.setHeight(detailsRectSize.getHeight() + 4);
            if (detailsRectSize.getWidth() > DETAILS_MAX_WIDTH) {
                detailsRectSize.setWidth(DETAILS_MAX_WIDTH);
            }
            if (detailsRectSize.getHeight() > DETAILS_MAX_HEIGHT) {
                detailsRectSize.setHeight(DETAILS_MAX_HEIGHT);
            }

            // A cached text hidden by hideItem is made visible again and given the new value. Its
            // font, color and alignment are only set when it is first created.
            if (detailsText != null && detailsText.getPictogramElement() != null) {
                detailsText.getPictogramElement().setVisible(true);
                detailsText.setValue(details);
            } else {
                Shape shapeName = peCreateService.createShape(renderInfo.getContainerShape(), false);
                detailsText = gaService.createPlainText(shapeName, details);
                renderInfo.setDetailsText(detailsText);
                detailsText.setFont(font);
                detailsText.setFilled(false);
                detailsText.setForeground(getStandardColor(StyleUtil.NODE_TEXT_FOREGROUND));
                detailsText.setVerticalAlignment(Orientation.ALIGNMENT_TOP);
                detailsText.setHorizontalAlignment(Orientation.ALIGNMENT_LEFT);
            }

            // Header regions are rebuilt on every pass so they match the current text and do not
            // accumulate.
            if (!CommonUtils.isEmpty(detailsText.getStyleRegions())) {
                detailsText.getStyleRegions().clear();
            }

            Matcher matcherHeaders = DETAILS_HEADER_PATTERN.matcher(details);
            while (matcherHeaders.find()) {
                TextStyleRegion textStyleRegion = gaService.createTextStyleRegion(detailsText, matcherHeaders.start(), matcherHeaders.end() - 1);
                TextStyle textStyle = gaService.createTextStyle(textStyleRegion, false, false, UnderlineStyle.UNDERLINE_ERROR);
                textStyle.setFont(getDefaultBoldFont());
            }

            // The details start below the caption and, when present, the description, each
            // followed by MARGIN_SIZE.
            int topPos = renderInfo.getCaptionText().getHeight() + MARGIN_SIZE;
            if (renderInfo.getDescriptionText() != null) {
                topPos += renderInfo.getDescriptionText().getHeight() + MARGIN_SIZE;
            }
            int leftPos = renderInfo.getCostBar() == null ? 0 : renderInfo.getCostBar().getX() + renderInfo.getCostBar().getWidth();
            // The width passed here adds leftPos to the capped text width, so the box can extend
            // past DETAILS_MAX_WIDTH when a cost bar exists.
            gaService.setLocationAndSize(detailsText, leftPos + DETAILS_LEFT_MARGIN, topPos + MARGIN_SIZE, detailsRectSize.getWidth() + leftPos,
                detailsRectSize.getHeight() + MARGIN_SIZE);

            // The top line runs across the full shape width at topPos. On reuse, only its right
            // end's x follows the shape width and it is shown again; its y keeps the value from
            // creation.
            Polyline topLine = renderInfo.getDetailsTopLine();
            if (topLine == null) {
                Shape topLineShape = peCreateService.createShape(renderInfo.getContainerShape(), false);
                topLine = gaService.createPlainPolyline(topLineShape, new int[] {0, topPos, renderInfo.getShape().getWidth(), topPos});
                topLine.setStyle(StyleUtil.getStyleForNode(renderInfo.getTargetDiagram(), renderInfo.getNode()));
                renderInfo.setDetailsTopLine(topLine);
            } else {
                if (topLine.getPoints().get(1).getX() != renderInfo.getShape().getWidth()) {
                    topLine.getPoints().get(1).setX(renderInfo.getShape().getWidth());
                }
                topLine.getPictogramElement().setVisible(true);
            }

            Polyline bottomLine = renderInfo.getDetailsBottomLine();
            // The bottom line sits 2 pixels above the cost text when it exists, which relies on
            // renderCost having run earlier in render(). Otherwise it is derived from the details
            // height.
            final int bottomPos = renderInfo.getCostText() != null ?
                renderInfo.getCostText().getY() - MARGIN_SIZE
                : topPos + detailsRectSize.getHeight() - MARGIN_SIZE;

            if (bottomLine == null) {
                Shape bottomLineShape = peCreateService.createShape(renderInfo.getContainerShape(), false);
                bottomLine = gaService.createPlainPolyline(bottomLineShape, new int[] {0, bottomPos, renderInfo.getShape().getWidth(), bottomPos});
                bottomLine.setStyle(StyleUtil.getStyleForNode(renderInfo.getTargetDiagram(), renderInfo.getNode()));
                renderInfo.setDetailsBottomLine(bottomLine);
            } else {
                if (bottomLine.getPoints().get(1).getX() != renderInfo.getShape().getWidth()) {
                    bottomLine.getPoints().get(1).setX(renderInfo.getShape().getWidth());
                }
                // Unlike the top line, both endpoints of the bottom line are moved to the new y on
                // every pass.
                bottomLine.getPoints().get(0).setY(bottomPos);
                bottomLine.getPoints().get(1).setY(bottomPos);
                bottomLine.getPictogramElement().setVisible(true);
            }
            // Fits the cost bar between the lines. With topPos 40 and bottomPos 100, the bar gets
            // y 46 and height 50, ending 4 pixels above the bottom line.
            costBarDetails(topPos + 6, (bottomPos - (topPos + 6)) - 4);
        } else {
            hideItem(detailsText);
            hideItem(renderInfo.getDetailsTopLine());
            hideItem(renderInfo.getDetailsBottomLine());
        }
    }

    private String getNodeDetails() {
        return renderInfo.getNodeDetails();
    }

    /**
     * Hides the element and shrinks it to 0x0 so it takes no space. A null item is skipped.
     */
    private void hideItem(GraphicsAlgorithm item) {
        if (item != null) {
            item.getPictogramElement().setVisible(false);
            gaService.setSize(item, 0, 0);
        }
    }

    /**
     * The order matters. Cost must come first because the details bottom line reads the cost
     * text's y. The cost bar must precede the caption, description and details because they offset
     * from its right edge. The caption must precede the description and details because both stack
     * under its height. Cost and bar are skipped entirely when the plan reports none of cost, rows
     * or duration.
     */
    public void render() {
        DBCPlan plan = renderInfo.getNode().getPlan().getSourcePlan();
        if (Boolean.TRUE.equals(plan.getPlanFeature("plan.cost")) ||
            Boolean.TRUE.equals(plan.getPlanFeature("plan.rows")) ||
            Boolean.TRUE.equals(plan.getPlanFeature("plan.duration"))) {
            renderCost();
            renderCostBar();
        }
        renderCaption();
        renderDescription();
        renderDetails();
        renderShape();
    }

    /**
     * Entry point for a pictogram element. It does nothing when the element carries no
     * PlanNodeRenderInfo.
     */
    public static void render(PictogramElement pictogramElement) {

        PlanNodeRenderInfo renderInfo = getRenderInfo(pictogramElement);
        if (renderInfo != null) {
            PlanNodeRender nodeRender = new PlanNodeRender(renderInfo);
            nodeRender.render();
        }
    }

    /**
     * Sums the measured parts to size the box. The width takes the largest of caption plus
     * CAPTION_RIGHT_MARGIN, description and details; the height stacks the parts. With a 60x16
     * caption, 30-pixel cost text, 100x12 description and hidden details, the width is
     * max(104,108)=108, which clamps to 120, and the height is 68, which clamps to 80.
     */
    public void computeSize() {
        int width = 2 * MARGIN_SIZE;
        int height = 2 * MARGIN_SIZE;

        SQLPlanNode node = renderInfo.getNode();
        final String nodeCaption = getNodeCaption();
        final Font captionFont = getCaptionFont(diagram);
        final Font defFont = getDefaultFont();
        final Font defBoldFont = getDefaultBoldFont();

        IDimension captionSize = GraphitiUi.getUiLayoutService().calculateTextSize(nodeCaption, captionFont, true);
        width += captionSize.getWidth() + CAPTION_RIGHT_MARGIN;
        height += captionSize.getHeight();

        // Cost rows are measured even when the plan enables none of the features, in which case
        // the text is an empty string.
        IDimension costSize = GraphitiUi.getUiLayoutService().calculateTextSize(generateCostRows(node), defBoldFont, true);
        height += costSize.getHeight() + MARGIN_SIZE * 2;

        if (!CommonUtils.isEmpty(getNodeDescription())) {
            IDimension descSize = GraphitiUi.getUiLayoutService().calculateTextSize(getNodeDescription(), defFont);
            height += descSize.getHeight() + MARGIN_SIZE;
            width = Math.max(width, descSize.getWidth() + DESCRIPTION_LEFT_MARGIN);
        }

        // Details add their measured height plus 14 pixels of spacing. Their width is not capped
        // at DETAILS_MAX_WIDTH here; only the final clamp limits it.
        if (node.isDetailsVisible()) {
            IDimension detailsRectSize = GraphitiUi.getUiLayoutService().calculateTextSize(getNodeDetails(), defFont, true);
            height += detailsRectSize.getHeight() + DESCRIPTION_LEFT_MARGIN + MARGIN_SIZE * 3;

            width = Math.max(width, detailsRectSize.getWidth() + DETAILS_LEFT_MARGIN + DETAILS_RIGHT_MARGIN);
        }

        this.nodeWidth = Math.min(NODE_RECT_MAX_WIDTH, Math.max(NODE_RECT_MIN_WIDTH, width));
        this.nodeHeight = Math.min(NODE_RECT_MAX_HEIGHT, Math.max(NODE_RECT_MIN_HEIGHT, height));
    }

}
