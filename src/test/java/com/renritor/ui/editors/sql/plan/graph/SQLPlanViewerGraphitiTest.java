/*
 * Drives the plan viewer end to end in a real SWT shell: each test draws the sample plan, puts its
 * actions into a bare toolbar manager, and then checks the diagram model behind the viewer. Boxes
 * are reached by their index among the diagram's children, and toolbar actions by their exact
 * label. Node features run through the diagram behavior, and popups are counted as visible shells
 * other than the main one. The last test checks the plan model's heavy route and percents without
 * any drawing.
 */
package com.renritor.ui.editors.sql.plan.graph;

import static org.junit.jupiter.api.Assertions.*;

import com.renritor.model.sql.plan.emf.*;
import com.renritor.ui.editors.sql.plan.diagram.features.*;
import com.renritor.ui.editors.sql.plan.diagram.renders.PlanNodeRenderInfo;

import java.nio.file.*;
import java.util.Arrays;
import java.util.List;

import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.graphiti.features.context.impl.CustomContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.ui.editor.DiagramComposite;
import org.eclipse.jface.action.*;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.*;
import org.jkiss.dbeaver.model.exec.plan.DBCPlan;
import org.junit.jupiter.api.*;

// The host's part on example/plan.json: boxes 0 Sort, 1 Aggregate, 2 Hash Join (with a condition), 3 Seq Scan orders,
// 4 Hash, 5 Seq Scan customers; the heavy route is 0, 1, 2, 3
class SQLPlanViewerGraphitiTest {

	/**
	 * JUnit 5 makes a new test instance for each test by default, so these fields are fresh for
	 * every test, including the viewer built before showSample runs.
	 */
	private final Shell shell = new Shell(Display.getDefault());
	private final SQLPlanViewProviderGraphiti provider = new SQLPlanViewProviderGraphiti();
	private final ToolBarManager toolBar = new ToolBarManager();
	private final Viewer viewer = provider.createPlanViewer(null, shell);

	@BeforeEach
	void showSample() throws Exception {
		shell.setLayout(new FillLayout());
		shell.setSize(1000, 700);
		shell.open();
		// The path is relative to the working directory, so the test must run from the folder that
		// holds example/plan.json.
		DBCPlan plan = new DBCPlan(Files.readString(Path.of("example/plan.json")));
		provider.visualizeQueryPlan(viewer, null, plan);
		provider.contributeActions(viewer, toolBar, null, plan);
	}

	@AfterEach
	void dispose() {
		// Disposing every shell of the display, not just the main one, closes hover popups so they
		// cannot count in a later test.
		Arrays.stream(shell.getDisplay().getShells()).forEach(Shell::dispose);
	}

	private DiagramComposite composite() {
		return (DiagramComposite) ((SQLPlanViewerGraphiti) viewer).getContainerComposite();
	}

	private PlanNodeRenderInfo box(int index) {
		// Relies on the diagram's direct children being the boxes in plan order, and on the render
		// info being the first business object linked to each box.
		return (PlanNodeRenderInfo) composite().getDiagramTypeProvider().getDiagram().getChildren().get(index).getLink().getBusinessObjects().get(0);
	}

	private GraphicsAlgorithm bounds(int index) {
		return box(index).getShape();
	}

	private boolean visible(int index) {
		return box(index).getContainerShape().isVisible();
	}

	private IAction action(String text) {
		// The label must match exactly, case included ("Show Grid" but "Hide grid"); an unknown
		// label gives null, so calling run on it throws NullPointerException.
		return Arrays.stream(toolBar.getItems()).filter(item -> item instanceof ActionContributionItem)
			.map(item -> ((ActionContributionItem) item).getAction()).filter(a -> a.getText().equals(text)).findFirst().orElse(null);
	}

	private void runFeature(Class<?> type, int index) {
		CustomContext context = new CustomContext(new PictogramElement[] {box(index).getContainerShape()});
		// Every offered feature that is an instance of the class runs, not just the first.
		for (ICustomFeature feature : composite().getDiagramTypeProvider().getFeatureProvider().getCustomFeatures(context)) {
			if (type.isInstance(feature)) {
				composite().getDiagramBehavior().executeFeature(feature, context);
			}
		}
	}

	private long popupsAfter(int mouseEvent, int box) {
		Event event = new Event();
		// A negative box aims at (5, 650), near the lower left of the 1000 by 700 shell; otherwise
		// the point is 5 pixels in from the box's top left.
		event.x = box < 0 ? 5 : bounds(box).getX() + 5;
		event.y = box < 0 ? 650 : bounds(box).getY() + 5;
		composite().getGraphicalViewer().getControl().notifyListeners(mouseEvent, event);
		// Counts every visible shell but the main one, so a popup left open by an earlier call
		// adds to the result.
		return Arrays.stream(shell.getDisplay().getShells()).filter(s -> s.isVisible() && s != shell).count();
	}

	@Test
	void showsOneLaidOutBoxPerNodeJoinedToItsParent() {
		assertEquals(5, composite().getDiagramTypeProvider().getDiagram().getConnections().size());
		assertEquals("Hash Join", box(2).getCaptionText().getValue());
		assertEquals("orders", box(3).getDescriptionText().getValue());
		assertEquals("475.98\n11ms\n15960 (79.90%)", box(2).getCostText().getValue());
		assertTrue(box(3).getCostBar() != null && box(4).getCostBar() == null);
		assertTrue(bounds(0).getX() < bounds(1).getX() && bounds(1).getX() < bounds(2).getX());
		assertEquals(List.of(box(0).getContainerShape()), composite().getSelectedPictogramElements());
		DiagramComposite first = composite();
		// Drawing a new plan disposes the old composite, so composite() must be called again to
		// reach the new one-node diagram.
		provider.visualizeQueryPlan(viewer, null, new DBCPlan("[{\"Plan\":{\"Node Type\":\"Result\",\"Total Cost\":2.5}}]"));
		assertTrue(first.isDisposed());
		assertEquals("2.5", box(0).getCostText().getValue());
	}

	@Test
	void refreshesAndTogglesTheLayout() {
		int x = bounds(2).getX();
		// Moves the box far away so the refresh must visibly put it back at its laid-out x.
		bounds(2).setX(5000);
		action("Refresh layout").run();
		assertEquals(x, bounds(2).getX());
		action("Toggle layout").run();
		assertTrue(bounds(0).getY() < bounds(1).getY() && bounds(1).getY() < bounds(2).getY());
	}

	@Test
	void collapsesAndExpandsSecondaryNodes() {
		action("Collapse secondary nodes").run();
		assertEquals("+Hash+", box(4).getCaptionText().getValue());
		assertFalse(visible(5) || composite().getDiagramTypeProvider().getDiagram().getConnections().get(4).isVisible() || !visible(3));
		action("Expand secondary nodes").run();
		assertTrue(visible(5) && !box(4).getNode().isCollapsed());
	}

	@Test
	void showsAndHidesDetails() {
		int height = bounds(2).getHeight();
		action("Show significant nodes details").run();
		assertTrue(box(2).getNode().isDetailsVisible() && !box(4).getNode().isDetailsVisible() && bounds(2).getHeight() > height);
		assertEquals("Cost: 475.98\nTime: 11ms\nRows: 15960 (79.90%)", box(2).getCostText().getValue());
		action("Show all details").run();
		assertTrue(box(4).getNode().isDetailsVisible());
		action("Hide all details").run();
		assertFalse(box(2).getNode().isDetailsVisible() || box(4).getNode().isDetailsVisible() || bounds(2).getHeight() > height);
	}

	@Test
	void zooms() {
		ZoomManager zoom = (ZoomManager) composite().getGraphicalViewer().getProperty(ZoomManager.class.toString());
		action("Zoom In").run();
		// Each step is 0.1 from 1.0; the reset before Zoom Out makes 0.9 one step down from 1.0
		// and not from 1.1.
		assertEquals(1.1, zoom.getZoom());
		action("Zoom reset").run();
		action("Zoom Out").run();
		assertEquals(0.9, zoom.getZoom());
		action("Zoom reset").run();
		assertEquals(1.0, zoom.getZoom());
	}

	@Test
	void offersToSaveAnImage() {
		// Only checks that the action exists, because running it opens a file dialog that waits
		// for input.
		assertNotNull(action("Save image"));
	}

	@Test
	void showsAndHidesTheGrid() {
		action("Show Grid").run();
		assertEquals(true, composite().getGraphicalViewer().getProperty(SnapToGrid.PROPERTY_GRID_VISIBLE));
		action("Hide grid").run();
		assertEquals(false, composite().getGraphicalViewer().getProperty(SnapToGrid.PROPERTY_GRID_VISIBLE));
	}

	@Test
	void hoveringANodeWithDetailsShowsThem() {
		assertEquals(0, popupsAfter(SWT.MouseHover, 0), "Sort has no details");
		assertEquals(1, popupsAfter(SWT.MouseHover, 2));
		// The count stays 1, so hovering a second box does not leave two popups visible.
		assertEquals(1, popupsAfter(SWT.MouseHover, 3));
		assertEquals(0, popupsAfter(SWT.MouseExit, -1));
	}

	@Test
	void nodeFeaturesChangeOneNodeAndLayOutAgain() {
		bounds(3).setX(5000);
		runFeature(PlansCollapseDummyFeature.class, 4);
		assertTrue(box(4).getNode().isCollapsed() && !visible(5) && bounds(3).getX() < 5000);
		runFeature(PlansDetailInfoFeature.class, 2);
		assertTrue(box(2).getNode().isDetailsVisible());
	}

	@Test
	void expandingKeepsNodesBelowACollapsedNodeHidden() {
		runFeature(PlansCollapseDummyFeature.class, 4);
		runFeature(PlansCollapseDummyFeature.class, 2);
		assertFalse(visible(3) || visible(4));
		runFeature(PlansCollapseDummyFeature.class, 2);
		// Running the same feature again expands box 2, but box 5 stays hidden because box 4 is
		// still collapsed.
		assertTrue(visible(3) && visible(4) && !visible(5));
	}

	@Test
	void heavyRoutePercentAndSecondaryNodes() {
		// Append > (Hash > Result, Hash > Result, Result): the two Hash tie
		String branch = "{\"Node Type\":\"Hash\",\"Total Cost\":1,\"Plans\":[{\"Node Type\":\"Result\"}]}";
		// getAllNodes runs depth first: 0 Append, 1 Hash, 2 Result, 3 Hash, 4 Result, 5 Result; on
		// the tie the route takes the first Hash.
		SQLPlan plan = new SQLPlan(null, new DBCPlan("[{\"Plan\":{\"Node Type\":\"Append\",\"Total Cost\":4,\"Plans\":[" + branch + "," + branch + ",{\"Node Type\":\"Result\"}]}}]"));
		assertEquals(List.of(true, true, true, false, false, false), plan.getAllNodes().stream().map(SQLPlanNode::isHeavyRoute).toList());
		assertEquals(List.of(plan.getAllNodes().get(3)), plan.getRoutePart());
		// The percent is the node's cost over the root's cost: 1 over 4 gives 0.25.
		assertEquals(0.25, plan.getAllNodes().get(1).getPercent());
		// Without Total Cost the root's cost reads as 0, and the percent is 0, not the NaN of 0
		// over 0.
		assertEquals(0, new SQLPlan(null, new DBCPlan("[{\"Plan\":{\"Node Type\":\"Result\"}}]")).getAllNodes().get(0).getPercent());
	}
}
