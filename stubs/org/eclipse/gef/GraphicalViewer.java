// Stand-in for GEF's graphical viewer, showing a Graphiti diagram: paints it on a canvas, at its zoom.
package org.eclipse.gef;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.IntStream;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.graphiti.features.context.impl.CustomContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.algorithms.*;
import org.eclipse.graphiti.mm.algorithms.styles.*;
import org.eclipse.graphiti.mm.algorithms.styles.Color;
import org.eclipse.graphiti.mm.pictograms.*;
import org.eclipse.graphiti.ui.editor.DiagramComposite;
import org.eclipse.graphiti.ui.internal.parts.*;
import org.eclipse.graphiti.ui.services.GraphitiUi;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.graphics.*;
import org.eclipse.swt.widgets.*;

/**
 * A concrete viewer that paints the diagram itself on one canvas, unlike GEF, whose graphical
 * viewer is an interface backed by edit parts and figures.
 */
public class GraphicalViewer {
    public static final String GRID_COLOR = "org.eclipse.graphiti.grid";
    private static final int GRID_SPACING = 20;

    private final DiagramComposite container;
    private final ScrolledComposite scroller;
    private final Canvas canvas;
    private final Map<String, Object> properties = new HashMap<>();
    private final ZoomManager zoomManager = new ZoomManager(this::refresh);

    public GraphicalViewer(DiagramComposite container) {
        this.container = container;
        scroller = new ScrolledComposite(container, SWT.H_SCROLL | SWT.V_SCROLL);
        scroller.setExpandHorizontal(true);
        scroller.setExpandVertical(true);
        canvas = new Canvas(scroller, SWT.DOUBLE_BUFFERED);
        canvas.setBackground(container.getBackground());
        canvas.setMenu(new Menu(canvas));
        canvas.addMenuDetectListener(this::fillContextMenu);
        canvas.addPaintListener(e -> paint(e.gc));
        scroller.setContent(canvas);
        properties.put(ZoomManager.class.toString(), zoomManager);
        container.getEditDomain().getCommandStack().addCommandStackListener(e -> {
            if (container.getDiagramBehavior().isAdaptersActive()) {
                refresh();
            }
        });
    }

    public Control getControl() { return canvas; }
    public Object getProperty(String key) { return properties.get(key); }

    public void setProperty(String key, Object value) {
        properties.put(key, value);
        refresh();
    }

    private Diagram getDiagram() { return container.getDiagramTypeProvider().getDiagram(); }

    private static Rectangle bounds(PictogramElement element) {
        GraphicsAlgorithm ga = element.getGraphicsAlgorithm();
        return new Rectangle(ga.getX(), ga.getY(), ga.getWidth(), ga.getHeight());
    }

    public void refresh() {
        Rectangle extent = new Rectangle(0, 0, GRID_SPACING, GRID_SPACING);
        getDiagram().getChildren().stream().filter(PictogramElement::isVisible).forEach(shape -> extent.add(bounds(shape)));
        scroller.setMinSize((int) ((extent.width + GRID_SPACING) * zoomManager.getZoom()), (int) ((extent.height + GRID_SPACING) * zoomManager.getZoom()));
        canvas.redraw();
    }

    /**
     * Only top-level visible, active shapes are hit, last in the list first, with the point
     * divided by the zoom: at zoom 2, (100, 60) is tested as (50, 30); each call makes a fresh
     * edit part, where GEF returns the viewer's own.
     */
    public EditPart findObjectAt(Point location) {
        for (int i = getDiagram().getChildren().size() - 1; i >= 0; i--) {
            Shape shape = getDiagram().getChildren().get(i);
            if (shape.isVisible() && shape.isActive()
                && bounds(shape).contains((int) (location.x / zoomManager.getZoom()), (int) (location.y / zoomManager.getZoom()))) {
                return new ShapeEditPart(shape);
            }
        }
        return new DiagramEditPart();
    }

    private void fillContextMenu(MenuDetectEvent event) {
        Menu menu = canvas.getMenu();
        for (MenuItem item : menu.getItems()) {
            item.dispose();
        }
        org.eclipse.swt.graphics.Point point = canvas.toControl(event.x, event.y);
        if (findObjectAt(new Point(point.x, point.y)) instanceof ShapeEditPart part) {
            CustomContext context = new CustomContext(new PictogramElement[] {part.getPictogramElement()});
            for (ICustomFeature feature : container.getDiagramTypeProvider().getFeatureProvider().getCustomFeatures(context)) {
                if (feature.canExecute(context)) {
                    MenuItem item = new MenuItem(menu, SWT.PUSH);
                    item.setText(feature.getName());
                    item.addListener(SWT.Selection, e -> container.getDiagramBehavior().executeFeature(feature, context));
                }
            }
        }
        event.doit = menu.getItemCount() > 0;
    }

    private void paint(GC gc) {
        double zoom = zoomManager.getZoom();
        Transform transform = new Transform(gc.getDevice());
        transform.scale((float) zoom, (float) zoom);
        gc.setTransform(transform);
        if (Boolean.TRUE.equals(properties.get(SnapToGrid.PROPERTY_GRID_VISIBLE))) {
            gc.setForeground(JFaceResources.getColorRegistry().get(GRID_COLOR));
            int width = (int) (canvas.getSize().x / zoom);
            int height = (int) (canvas.getSize().y / zoom);
            for (int i = 0; i < Math.max(width, height); i += GRID_SPACING) {
                gc.drawLine(i, 0, i, height);
                gc.drawLine(0, i, width, i);
            }
        }
        gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_DARK_GRAY));
        // Each connection is drawn as a straight line between the centres of its anchors' parents,
        // in those parents' own coordinates; its own figure is never painted.
        for (Connection connection : getDiagram().getConnections()) {
            if (connection.isVisible()) {
                Rectangle source = bounds(connection.getStart().getParent());
                Rectangle target = bounds(connection.getEnd().getParent());
                gc.drawLine(source.x + source.width / 2, source.y + source.height / 2, target.x + target.width / 2, target.y + target.height / 2);
            }
        }
        for (Shape shape : getDiagram().getChildren()) {
            paintShape(gc, shape, 0, 0);
        }
        gc.setTransform(null);
        transform.dispose();
    }

    // figures lie relative to their container's; images have no art
    private void paintShape(GC gc, Shape shape, int parentX, int parentY) {
        if (!shape.isVisible()) {
            return;
        }
        GraphicsAlgorithm ga = shape.getGraphicsAlgorithm();
        int x = parentX + ga.getX();
        int y = parentY + ga.getY();
        gc.setForeground(toSwtColor(gc, ga.getForeground(), SWT.COLOR_BLACK));
        gc.setBackground(toSwtColor(gc, ga.getBackground(), SWT.COLOR_WHITE));
        gc.setLineStyle(ga.getLineStyle() == LineStyle.DASH ? SWT.LINE_DASH : SWT.LINE_SOLID);
        gc.setLineWidth(container.getSelectedPictogramElements().contains(shape) ? 3 : 1);
        if (ga instanceof AbstractText text) {
            TextLayout layout = new TextLayout(gc.getDevice());
            layout.setText(text.getValue());
            layout.setFont(GraphitiUi.getSwtFont(text.getFont()));
            for (TextStyleRegion region : text.getStyleRegions()) {
                layout.setStyle(new org.eclipse.swt.graphics.TextStyle(GraphitiUi.getSwtFont(region.getStyle().getFont()), null, null), region.getStart(), region.getEnd());
            }
            // Only right or left alignment is honoured; centred text draws at the left and
            // vertical alignment plays no part.
            boolean right = text.getHorizontalAlignment() == Orientation.ALIGNMENT_RIGHT;
            layout.setAlignment(right ? SWT.RIGHT : SWT.LEFT);
            layout.draw(gc, right ? x + text.getWidth() - layout.getBounds().width : x, y);
            layout.dispose();
        } else if (ga instanceof RoundedRectangle rectangle) {
            if (ga.getFilled()) {
                gc.fillRoundRectangle(x, y, ga.getWidth(), ga.getHeight(), rectangle.getCornerWidth(), rectangle.getCornerHeight());
            }
            gc.drawRoundRectangle(x, y, ga.getWidth() - 1, ga.getHeight() - 1, rectangle.getCornerWidth(), rectangle.getCornerHeight());
        } else if (ga instanceof Polyline polyline) {
            gc.drawPolyline(polyline.getPoints().stream().flatMapToInt(p -> IntStream.of(x + p.getX(), y + p.getY())).toArray());
        }
        if (shape instanceof ContainerShape containerShape) {
            for (Shape child : containerShape.getChildren()) {
                paintShape(gc, child, x, y);
            }
        }
    }

    private static org.eclipse.swt.graphics.Color toSwtColor(GC gc, Color color, int systemColor) {
        return color == null ? gc.getDevice().getSystemColor(systemColor) : new org.eclipse.swt.graphics.Color(color.red(), color.green(), color.blue());
    }
}
