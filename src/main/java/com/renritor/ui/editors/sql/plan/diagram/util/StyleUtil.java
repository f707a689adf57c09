/*
 * Supplies node styles and colours, keeping each style in the diagram under an id so that later
 * calls reuse it. Heavy-route nodes get a darker outline than others, cost styles are kept per
 * whole percent, and the cost colour runs from green to red.
 */
package com.renritor.ui.editors.sql.plan.diagram.util;

import com.renritor.model.sql.plan.emf.SQLPlanNode;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.graphiti.mm.algorithms.styles.*;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.services.*;
import org.eclipse.graphiti.util.*;
import org.eclipse.swt.graphics.RGB;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.ui.UIUtils;

public class StyleUtil {
    public static final IColorConstant NODE_BACKGROUND = new ColorConstant(255, 255, 255);
    public static final IColorConstant NODE_TEXT_FOREGROUND = new ColorConstant(40, 40, 40);
    private static final IColorConstant NODE_FOREGROUND = new ColorConstant(150, 160, 180);
    private static final IColorConstant HEAVY_NODE_FOREGROUND = new ColorConstant(70, 80, 100);
    private static final RGB GRID_COLOR = new RGB(225, 228, 235);

    private static final IGaService gaService = Graphiti.getGaService();

    public static Style getStyleForNode(Diagram diagram, SQLPlanNode node) {
        IColorConstant foreground = node.isHeavyRoute() ? HEAVY_NODE_FOREGROUND : NODE_FOREGROUND;
        return manageStyle(diagram, node.isHeavyRoute() ? "plan.heavyNode" : "plan.node", gaService.manageColor(diagram, foreground));
    }

    public static Style getStyleForHeavyNode(Diagram diagram, SQLPlanNode node) {
        // Percent 0.374 gives id plan.cost.37, and every percent rounding to 37 shares that style
        // and the colour of whichever came first.
        return manageStyle(diagram, "plan.cost." + Math.round(node.getPercent() * 100), getColorForHeavyText(diagram, node));
    }

    // from green for cheap nodes to red for the most expensive
    public static Color getColorForHeavyText(Diagram diagram, SQLPlanNode node) {
        double percent = Math.max(0, Math.min(1, node.getPercent()));
        // Red rises over the first half and green falls over the second: 0 gives (0, 190, 0), 0.25
        // gives (115, 190, 0), 0.5 gives (230, 190, 0), and 1 gives (230, 0, 0).
        return gaService.manageColor(diagram, new ColorConstant((int) (230 * Math.min(1, 2 * percent)), (int) (190 * Math.min(1, 2 * (1 - percent))), 0));
    }

    public static void injectColorsToGrid() throws DBException {
        UIUtils.getColorRegistry().put(GraphicalViewer.GRID_COLOR, GRID_COLOR);
    }

    private static Style manageStyle(Diagram diagram, String id, Color color) {
        Style style = gaService.findStyle(diagram, id);
        // A style found by id keeps its colour; the colour argument only counts when the style is
        // first created.
        if (style == null) {
            style = gaService.createPlainStyle(diagram, id);
            style.setForeground(color);
        }
        return style;
    }
}
