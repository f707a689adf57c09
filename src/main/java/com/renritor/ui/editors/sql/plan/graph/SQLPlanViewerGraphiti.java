/*
 * Shows a database query execution plan as an interactive Graphiti diagram inside an SWT
 * placeholder. showPlan wraps the query and plan in an SQLPlan model and rebuilds the diagram from
 * scratch: it creates a new DiagramComposite, puts a diagram into a temp-file EMF resource, runs
 * every create feature for every plan node, connects each node to its parent, and has ELK lay the
 * result out through a DummyPlanEditor. buildDiagram sets the shared fields sqlPlan,
 * featureProvider, diagramBehavior, planEditor and diagram, and every later action reads them, so
 * showPlan must run before fillActions or any toolbar action. Hover and mouse listeners open and
 * close one node-details popup at a time. Toolbar actions expand or collapse nodes, show or hide
 * details, switch the layout direction, zoom, save an image and toggle the grid; the
 * model-changing ones run inside recording commands and then lay the diagram out again.
 */
package com.renritor.ui.editors.sql.plan.graph;

import com.renritor.model.sql.plan.emf.SQLPlan;
import com.renritor.model.sql.plan.emf.SQLPlanNode;
import com.renritor.model.sql.plan.emf.SQLPlanOwner;
import com.renritor.ui.editors.sql.plan.diagram.actions.ZoomResetAction;
import com.renritor.ui.editors.sql.plan.diagram.features.PlanCreateConnectionFeature;
import com.renritor.ui.editors.sql.plan.diagram.features.PlansCollapseDummyFeature;
import com.renritor.ui.editors.sql.plan.diagram.features.PlansDetailInfoFeature;
import com.renritor.ui.editors.sql.plan.diagram.layout.PlanLayouts;
import com.renritor.ui.editors.sql.plan.diagram.provider.PlansDiagramTypeProvider;
import com.renritor.ui.editors.sql.plan.diagram.renders.PlanNodeRenderInfo;
import com.renritor.ui.editors.sql.plan.diagram.util.StyleUtil;
import com.renritor.ui.editors.sql.plan.diagram.view.CreatePlanContext;
import com.renritor.ui.editors.sql.plan.diagram.view.DummyPlanEditor;
import com.google.inject.Injector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.elk.alg.graphiti.GraphitiLayoutSetup;
import org.eclipse.elk.core.LayoutConfigurator;
import org.eclipse.elk.core.options.CoreOptions;
import org.eclipse.elk.core.service.DiagramLayoutEngine;
import org.eclipse.elk.core.service.IDiagramLayoutConnector;
import org.eclipse.elk.core.service.ILayoutConfigurationStore;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.ui.actions.ZoomInAction;
import org.eclipse.gef.ui.actions.ZoomOutAction;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.ICreateFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.ICreateContext;
import org.eclipse.graphiti.features.context.impl.CreateConnectionContext;
import org.eclipse.graphiti.features.context.impl.CustomContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.pictograms.Anchor;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.platform.IDiagramBehavior;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.ui.editor.DiagramBehavior;
import org.eclipse.graphiti.ui.editor.DiagramComposite;
import org.eclipse.graphiti.ui.editor.DiagramEditorInput;
import org.eclipse.graphiti.ui.internal.action.SaveImageAction;
import org.eclipse.graphiti.ui.internal.parts.DiagramEditPart;
import org.eclipse.graphiti.ui.internal.parts.ShapeEditPart;
import org.eclipse.graphiti.ui.internal.services.GraphitiUiInternal;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.DBIcon;
import org.jkiss.dbeaver.model.exec.plan.DBCPlan;
import org.jkiss.dbeaver.model.sql.SQLQuery;
import org.jkiss.dbeaver.ui.ActionUtils;
import org.jkiss.dbeaver.ui.DBeaverIcons;
import org.jkiss.dbeaver.ui.ProxyWorkbenchPart;
import org.jkiss.dbeaver.ui.UIIcon;
import org.jkiss.dbeaver.ui.UIUtils;

/**
 * Input and selection come only through showPlan, not the Viewer input and selection methods. As
 * SQLPlanOwner it gives the plan model the current composite, the host editor and the active
 * layout configuration.
 */
public class SQLPlanViewerGraphiti extends Viewer implements IAdaptable, SQLPlanOwner {

	// size in pixels
	private static final int POPUP_DETAILS_HEIGHT = 220;
	private static final int POPUP_DETAILS_WIDTH = 400;

	static final Log log = Log.getLog(SQLPlanViewerGraphiti.class);

	/**
	 * Holds the fully qualified class name of Graphiti's save-image action.
	 */
	public static final String GRAPHITI_ACTION_SAVE_IMAGE = "org.eclipse.graphiti.ui.internal.action.SaveImageAction";

	private IWorkbenchPart ownerPart;
	private Composite group;
	private DiagramComposite diagramComposite;
	/**
	 * The model now on screen. buildDiagram replaces it, and layout plus every expand, collapse
	 * and detail action iterate its nodes.
	 */
	private SQLPlan sqlPlan = null;
	/**
	 * Host editor that ELK lays out through; stays null until the first diagram is built, which is
	 * what fillActions checks.
	 */
	private DummyPlanEditor planEditor;
	/**
	 * Starts as the horizontal ELK configuration; rotateLayout switches between horizontal and
	 * vertical, and the choice carries over to later plans.
	 */
	private LayoutConfigurator layoutConfig = PlanLayouts.PLAN_HORIZONTAL;
	private IDiagramTypeProvider diagramTypeProvider;
	private IFeatureProvider featureProvider;
	/**
	 * At most one details popup is tracked; null when none is open or after it has been cleared.
	 */
	private SQLPlanPropertiesPopupDialog popupProp;
	private Diagram diagram;
	private DiagramBehavior diagramBehavior;
	/**
	 * Kept on the viewer rather than the diagram so the grid choice survives rebuilds;
	 * buildDiagram reapplies it through planGrid.
	 */
	private boolean gridVisible = false;


	/**
	 * The placeholder has a single column so the diagram composite can fill it through its
	 * FILL_BOTH grid data.
	 */
	public SQLPlanViewerGraphiti(IWorkbenchPart workbenchPart, Composite parent) {
		this.ownerPart = workbenchPart;
		this.group = UIUtils.createPlaceholder(parent, 1);
		// Disposing the group also disposes whichever diagram composite is current at that moment,
		// not the one that existed when the listener was added.
		this.group.addDisposeListener(e -> {
			if (this.diagramComposite != null) {
				this.diagramComposite.dispose();
			}
		});
		configELK();
	}

	@Override
	public Control getControl() {
		return group;
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public Object getInput() {
		return null;
	}

	@Override
	public ISelection getSelection() {
		return null;
	}

	@Override
	public void setInput(Object input) {
		
	}

	/**
	 * Each call builds a fresh model and a new diagram, discarding the previous one.
	 */
	public void showPlan(SQLQuery query, DBCPlan plan) {
		SQLPlan sqlPlan = makePlanModel(query, plan);
		buildDiagram(sqlPlan);
		Composite parent = group.getParent();
		// The new composite is added after the parent was laid out, so the parent and all its
		// children are laid out again to size it.
		parent.layout(true, true); // force layout of group panel
	}

	@Override
	public void setSelection(ISelection selection, boolean reveal) {
		
	}
	
	//////////////////////////////////////////////////
	// Helpers
	
	private ICreateContext createCreateContext(ContainerShape target, EObject newClass) {
		// Every node gets the same spot, (20, 40) with size 50 by 50; the real positions come only
		// from layoutDiagram afterwards.
		CreatePlanContext ret = new CreatePlanContext(newClass);
		ret.setTargetContainer(target);
		ret.setLocation(20, 40);
		ret.setSize(50, 50);
		return ret;
	}
	
	/**
	 * A random UUID as the file prefix gives each diagram its own temp file path. On IOException
	 * it logs the error and returns null.
	 */
	private URI createDiagramFileUri() {
		URI uri = null;
		try {
			final String ext = ".diagram";
			
			uri = URI.createFileURI(File.createTempFile(UUID.randomUUID().toString(), ext).getAbsolutePath());
			
		} catch (IOException e) {
			log.error(e);
		}
		return uri;
	}
	
	private void configELK() {
		// configure ELK framework
		GraphitiLayoutSetup setup = new GraphitiLayoutSetup();
		GraphitiLayoutSetup.GraphitiLayoutModule glModule = new GraphitiLayoutSetup.GraphitiLayoutModule();
		Injector injector = setup.createInjector(glModule);
		IDiagramLayoutConnector layoutConnector = injector.getInstance(IDiagramLayoutConnector.class);
		ILayoutConfigurationStore.Provider configStoreProvider = injector.getInstance(ILayoutConfigurationStore.Provider.class);
	}
	
	private void buildDiagram(SQLPlan plan) {

		// Only one diagram composite lives in the group at a time; the old one is disposed before
		// its replacement is created.
		if (diagramComposite != null) {
			diagramComposite.dispose();
		}
		
		sqlPlan = plan;

		// We will embed diagram composite to plan view

		ProxyWorkbenchPart proxyWorkbenchPart = new ProxyWorkbenchPart(ownerPart) {
			@Override
			public <T> T getAdapter(Class<T> adapter) {
				return SQLPlanViewerGraphiti.this.getAdapter(adapter);
			}
		};
		// The override makes the composite use the plan-specific diagram behavior instead of the
		// default one.
		diagramComposite = new DiagramComposite(proxyWorkbenchPart, group, SWT.NONE) {
			@Override
			protected DiagramBehavior createDiagramBehavior() {
				return new SQLPlanDiagramBehavior(diagramComposite);
			}
		};
		diagramComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		diagramComposite.setBackground(UIUtils.getColorRegistry().get("org.jkiss.dbeaver.erd.diagram.background"));
		
		// apply grid colors
		try {
			// Recolors the grid before the diagram is created; a failure only logs and the diagram
			// is still built.
			StyleUtil.injectColorsToGrid();
		} catch (DBException e1) {
			log.error("Error changing grid colors");
		}

		// create diagram
		diagram = Graphiti.getPeService().createDiagram("dbeaver.plan", "Plans");
		
		// Each diagram gets its own resource set and transactional editing domain, so nothing is
		// shared with earlier diagrams.
		final TransactionalEditingDomain editingDomain = GraphitiUiInternal.getEmfService()
				.createResourceSetAndEditingDomain();
		final ResourceSet resourceSet = editingDomain.getResourceSet();
		URI diagramUri = createDiagramFileUri();
		final Resource resource = resourceSet.createResource(diagramUri);
		CommandStack commandStack = editingDomain.getCommandStack();
		// A transactional editing domain only allows resource changes inside a write transaction,
		// so the diagram is attached to its resource through a recording command on the domain's
		// stack.
		commandStack.execute(new RecordingCommand(editingDomain) {
			@Override
			protected void doExecute() {
				resource.setTrackingModification(true);
				resource.getContents().add(diagram);
			}
		});
		
		try {
			// Saving gives the diagram a persisted resource URI before the editor input is built
			// from it; a failed save only logs.
			resource.save(Collections.emptyMap());
		} catch (IOException e) {
			log.error(e);
		}
		
		// load diagram input
		
		DiagramEditorInput input = DiagramEditorInput.createEditorInput(diagram,
				PlansDiagramTypeProvider.class.getName());
		diagramComposite.setInput(input);
		
		// These providers exist only after setInput, so they must be fetched after it.
		diagramTypeProvider = diagramComposite.getDiagramTypeProvider();
		featureProvider = diagramTypeProvider.getFeatureProvider();

		this.diagramBehavior = diagramComposite.getDiagramBehavior();
		// Adapters stay off while shapes are created in bulk; the finally block turns them back on
		// even if a create or connection feature throws.
		diagramBehavior.disableAdapters();
		try {
			SQLPlanViewerGraphiti.executeInRecordingCommand(diagramBehavior, () -> loadDiagramContents(diagramBehavior));
		} finally {
			diagramBehavior.enableAdapters();
		}
		
		// Reapplies the grid state chosen for earlier diagrams to the new viewer.
		planGrid(gridVisible);
		


		// create plan diagram editor. We'll use it for complete layouting
		planEditor = new DummyPlanEditor(diagramComposite.getWorkbenchPart(), diagramBehavior, diagramTypeProvider);

		// inital layout
		layoutDiagram();

		// A click on the canvas closes an open popup unless the popup has focus, so a user working
		// inside it keeps it.
		this.diagramComposite.getGraphicalViewer().getControl().addMouseListener(new MouseAdapter() {
			public void mouseUp(MouseEvent e) {
				SQLPlanPropertiesPopupDialog popup = getPropPopup();
				if (popup == null || popup.isClosed()) {
					// popup closed
				} else {
					if (!popup.isFocused()) {
						// clear popup dialog link
						clearPopupDialog();
					}
				}
			}
		});
		
		// Leaving the canvas closes the popup only when the exit point lies over the diagram
		// background; over a shape it stays open.
		this.diagramComposite.getGraphicalViewer().getControl().addMouseTrackListener(new MouseTrackAdapter() {
			@Override
			public void mouseExit(MouseEvent e) {
				// The viewer chain can be missing while the composite is being built or disposed,
				// so the handler does nothing then.
				if (diagramBehavior == null 
						|| diagramBehavior.getDiagramContainer() == null
						|| diagramBehavior.getDiagramContainer()
									.getGraphicalViewer() == null) {
					return;
				}
				EditPart targetEditPart = diagramBehavior
						.getDiagramContainer().getGraphicalViewer()
						.findObjectAt(new Point(e.x, e.y));
				if (getPropPopup() != null) {
					if (targetEditPart instanceof DiagramEditPart) {
						popupProp.close();
						popupProp = null;
					}
					return;
				}
			}
			
			@Override
			public void mouseHover(MouseEvent e) {
				// mouseHover event listener 
				SQLPlanPropertiesPopupDialog popup = getPropPopup();
				if (popup == null || popup.isClosed()) {
					// popup closed -> open new one

					// new rendering info for the popup position
					PlanNodeRenderInfo renderInfo = getNodeAtPoint(e.x, e.y);
					// Hovering over background, a connection or any shape not linked to a plan
					// node opens nothing.
					if (renderInfo == null) {
						return;
					} else {
						Rectangle rect = new Rectangle(
								e.x, e.y, POPUP_DETAILS_WIDTH, POPUP_DETAILS_HEIGHT);
						initPopupDialog(rect);
					}
				} else {
					// popup opened -> check if cursor moved to another node
					// and close the popup 
					PlanNodeRenderInfo renderInfo = getNodeAtPoint(e.x, e.y);
					if (renderInfo == null) {
						return;
					} else if (renderInfo == popup.getRenderInfo()) {
						return;
					} else { 
						if (popup.isFocused()) {
							// keep the focused popup
						} else {
							clearPopupDialog();
							Rectangle rect = new Rectangle(
									e.x, e.y, POPUP_DETAILS_WIDTH, POPUP_DETAILS_HEIGHT);
							initPopupDialog(rect);
						}
					}
				}
			}
		});
		
	}
	private SQLPlanPropertiesPopupDialog getPropPopup() {
		return this.popupProp;
	}
	/**
	 * Snapping and grid drawing are always switched together, so the grid never shows without
	 * snapping or the other way round.
	 */
	private void planGrid(boolean visible) {
		diagramBehavior.getDiagramContainer().getGraphicalViewer().setProperty(SnapToGrid.PROPERTY_GRID_ENABLED, visible);
		diagramBehavior.getDiagramContainer().getGraphicalViewer().setProperty(SnapToGrid.PROPERTY_GRID_VISIBLE, visible);
	}
	private void clearPopupDialog() {
		if (popupProp != null) {
			popupProp.close();
			popupProp = null;
		}
	
	}
	/**
	 * Returns the plan node's render info only when the point hits a ShapeEditPart whose linked
	 * business object is a PlanNodeRenderInfo. A missing diagram or viewer, the background or any
	 * other object gives null.
	 */
	private PlanNodeRenderInfo getNodeAtPoint(int x, int y) {
		if (diagram == null)
			return null;
		
		if (diagramBehavior == null 
				|| diagramBehavior.getDiagramContainer() == null
				|| diagramBehavior.getDiagramContainer()
							.getGraphicalViewer() == null) {
			return null;
		}
		EditPart targetEditPart = diagramBehavior
				.getDiagramContainer().getGraphicalViewer()
				.findObjectAt(new Point(x, y));
		if (targetEditPart == null) {
			return null;
		}
		if (!(targetEditPart instanceof ShapeEditPart)) {
			return null;
		}
		ShapeEditPart shapeEditPart = (ShapeEditPart) targetEditPart;
		Object bo = Graphiti
				.getLinkService()
				.getBusinessObjectForLinkedPictogramElement(shapeEditPart.getPictogramElement());
		
		if (bo == null) {
			return null;
		}
		if (!(bo instanceof PlanNodeRenderInfo)) {
			return null;
		}
		return (PlanNodeRenderInfo) bo;

	}
	
	/**
	 * Looks the node up again from the rectangle's origin, which is the hover point, so the popup
	 * always belongs to the node under the cursor.
	 */
	private void initPopupDialog(Rectangle rect) {
		if (diagram == null)
			return;
		
		PlanNodeRenderInfo renderInfo = getNodeAtPoint(rect.x, rect.y);
		
		if (renderInfo == null) {
			return;
		}
		// A node whose details are already drawn, or whose details text is empty, gets no popup.
		if (renderInfo.getNode().isDetailsVisible() || renderInfo.getNodeDetails().length()== 0) {
			// node already shows its details or has none
			return;
		}
		// Each popup gets its own new Shell and is stored in popupProp so the listeners can close
		// it later.
		popupProp = new SQLPlanPropertiesPopupDialog(
				new Shell(), rect, renderInfo, "Node details", "Select and hit ESC close");
		popupProp.open();

	}
	
	/**
	 * Two passes that must run in this order: first each create feature runs once for every node,
	 * then one connection is made per child node. The connection pass reads the IN and OUT anchors
	 * stored on the nodes.
	 */
	private void loadDiagramContents(DiagramBehavior diagramBehavior) {
		
		// create all objects in diag
		ICreateFeature[] createFeatures = featureProvider.getCreateFeatures();
		for (ICreateFeature createFeature : createFeatures) {
			// create shape
			for (SQLPlanNode node : sqlPlan.getAllNodes()) {
				// Shapes go straight into the diagram's root container through the fixed placement
				// from createCreateContext.
				ICreateContext createContext = createCreateContext(diagramTypeProvider.getDiagram(), node);
				diagramBehavior.executeFeature(createFeature, createContext);
			}
		}
		// connect all objects in diag
		for (SQLPlanNode node : sqlPlan.getAllNodes()) {
			// A node with no parent is a root and has no incoming edge, so it is skipped.
			if (node.getParent() == null)
				continue;

			// Edges run from the parent's OUT anchor to the child's IN anchor, so a parent with
			// three children gets three connections.
			Anchor sourceAnchor = (Anchor) node.getParent().getAnchorOUT();
			Anchor targetAnchor = (Anchor) node.getAnchorIN();
			CreateConnectionContext ccc = new CreateConnectionContext();
			ccc.setSourceAnchor(sourceAnchor);
			ccc.setTargetAnchor(targetAnchor);
			diagramBehavior.executeFeature(new PlanCreateConnectionFeature(featureProvider, "plan", "plan node connection"), ccc);
		}
	}

	private SQLPlan makePlanModel(SQLQuery query, DBCPlan plan) {
		SQLPlan sqlPlan = new SQLPlan(query, plan);
		// Registers this viewer as owner so the model can reach the composite, host part and
		// layout configuration.
		sqlPlan.setOwnerPart(this);
		return sqlPlan;
	}


	/**
	 * Picks the collapse feature from the custom features, offered for an empty context. For every
	 * collapsed node it expands each render info linked to the node's pictogram element, each in
	 * its own recording command, then lays out again because node sizes have changed.
	 */
	private void expandDiagram()
	{
		final ICustomFeature[] customFeature = featureProvider.getCustomFeatures(
				new CustomContext(new PictogramElement[0]));
		for (ICustomFeature feature : customFeature) {
			if (feature instanceof PlansCollapseDummyFeature) {
				sqlPlan.
				getAllNodes().
				stream().
				filter(SQLPlanNode::isCollapsed).
				forEach(p -> {
					// The node's container holds its pictogram element; its link can carry several
					// business objects, and only render infos are acted on.
					for (Object o : ((PictogramElement) p.getContainer()).getLink().getBusinessObjects()) {
						if (o instanceof PlanNodeRenderInfo) {
							final PlanNodeRenderInfo renderInfo = (PlanNodeRenderInfo) o;
							executeInRecordingCommand(diagramComposite.getDiagramBehavior(), 
									() -> ((PlansCollapseDummyFeature) feature).expandNode(p, renderInfo));
						}
					}
				});
			}
		}
		layoutDiagram();
	}
	
	/**
	 * Works like expandDiagram but only walks the nodes returned by getRoutePart and collapses
	 * those not yet collapsed, then lays out again.
	 */
	private void collapseDiagram()
	{
		final ICustomFeature[] customFeature = featureProvider.getCustomFeatures(
				new CustomContext(new PictogramElement[0]));
		for (ICustomFeature feature : customFeature) {
			if (feature instanceof PlansCollapseDummyFeature) {
				sqlPlan.
				getRoutePart().
				stream().
				filter(p -> !p.isCollapsed()).
				forEach(p -> {
					for (Object o : ((PictogramElement) p.getContainer()).getLink().getBusinessObjects()) {
						if (o instanceof PlanNodeRenderInfo) {
							final PlanNodeRenderInfo renderInfo = (PlanNodeRenderInfo) o;
							executeInRecordingCommand(diagramComposite.getDiagramBehavior(), 
									() -> ((PlansCollapseDummyFeature) feature).collapseNode(p, renderInfo));
						}
					}
				});
			}
		}
		layoutDiagram();
	}
	
	/**
	 * Turns on detail display for every node that is neither collapsed nor already showing
	 * details, then lays out again because detailed shapes are larger.
	 */
	private void detailDiagram()
	{
		final ICustomFeature[] customFeature = featureProvider.getCustomFeatures(
				new CustomContext(new PictogramElement[0]));
		for (ICustomFeature feature : customFeature) {
			if (feature instanceof PlansDetailInfoFeature) {
				sqlPlan.
				getAllNodes().
				stream().
				filter(p -> !p.isCollapsed() && !p.isDetailsVisible()).
				forEach(p -> {
					for (Object o : ((PictogramElement) p.getContainer()).getLink().getBusinessObjects()) {
						if (o instanceof PlanNodeRenderInfo) {
							final PlanNodeRenderInfo renderInfo = (PlanNodeRenderInfo) o;
							executeInRecordingCommand(diagramComposite.getDiagramBehavior(), 
									() -> ((PlansDetailInfoFeature) feature).setDetailInfo(p, renderInfo, true));
						}
					}
				});
			}
		}
		layoutDiagram();
	}

	/**
	 * Turns off detail display for every node that shows it, then lays out again so the smaller
	 * shapes are packed.
	 */
	private void shortenDiagram()
	{
		final ICustomFeature[] customFeature = featureProvider.getCustomFeatures(
				new CustomContext(new PictogramElement[0]));
		for (ICustomFeature feature : customFeature) {
			if (feature instanceof PlansDetailInfoFeature) {
				sqlPlan.
				getAllNodes().
				stream().
				filter(p -> p.isDetailsVisible()).
				forEach(p -> {
					for (Object o : ((PictogramElement) p.getContainer()).getLink().getBusinessObjects()) {
						if (o instanceof PlanNodeRenderInfo) {
							final PlanNodeRenderInfo renderInfo = (PlanNodeRenderInfo) o;
							executeInRecordingCommand(diagramComposite.getDiagramBehavior(), 
									() -> ((PlansDetailInfoFeature) feature).setDetailInfo(p, renderInfo, false));
						}
					}
				});
			}
		}
		layoutDiagram();
	}

	/**
	 * Like detailDiagram but limited to heavy-route nodes, so only nodes with isHeavyRoute true
	 * that are not collapsed and show no details yet are expanded.
	 */
	private void detailHotDiagram()
	{
		final ICustomFeature[] customFeature = featureProvider.getCustomFeatures(
				new CustomContext(new PictogramElement[0]));
		for (ICustomFeature feature : customFeature) {
			if (feature instanceof PlansDetailInfoFeature) {
				sqlPlan.
				getAllNodes().
				stream().
				filter(p -> !p.isCollapsed() && !p.isDetailsVisible() && p.isHeavyRoute()).
				forEach(p -> {
					for (Object o : ((PictogramElement) p.getContainer()).getLink().getBusinessObjects()) {
						if (o instanceof PlanNodeRenderInfo) {
							final PlanNodeRenderInfo renderInfo = (PlanNodeRenderInfo) o;
							executeInRecordingCommand(diagramComposite.getDiagramBehavior(), 
									() -> ((PlansDetailInfoFeature) feature).setDetailInfo(p, renderInfo, true));
						}
					}
				});
			}
		}
		layoutDiagram();
	}
	private void rotateLayout()
	{
		// Switches by identity between the two shared configurations.
		layoutConfig = layoutConfig == PlanLayouts.PLAN_HORIZONTAL ?
				PlanLayouts.PLAN_VERTICAL :
				PlanLayouts.PLAN_HORIZONTAL;
		layoutDiagram();
	}

	private void layoutDiagram()
	{
		DiagramLayoutEngine.Parameters params = new DiagramLayoutEngine.Parameters();
		// The settings here replace the diagram's own ELK configuration for this run.
		params.setOverrideDiagramConfig(true);

		// suppress animations
		params.getGlobalSettings().setProperty(CoreOptions.ANIMATE, false);
		
		// suppress ELK progress bar
		params.getGlobalSettings().setProperty(CoreOptions.PROGRESS_BAR, false);
		
		// do not lay out ancestors
		params.getGlobalSettings().setProperty(CoreOptions.LAYOUT_ANCESTORS, false);

		// prevent zoom
		params.getGlobalSettings().setProperty(CoreOptions.ZOOM_TO_FIT, false);
		
		// A single layout run uses whichever direction layoutConfig holds now.
		params.addLayoutRun(layoutConfig);
		
		// Only nodes whose container is a visible pictogram element take part; hidden shapes are
		// left where they are.
		List<PictogramElement> diagramElements = new ArrayList<>(sqlPlan.getAllNodes().size());
		for (final SQLPlanNode node : sqlPlan.getAllNodes()) {
			if (node.getContainer() instanceof PictogramElement) {
				PictogramElement pe = (PictogramElement) node.getContainer();
				if (pe.isVisible()) {
					diagramElements.add(pe);
				}
			}
		}
		// ELK runs only for two or more visible elements. A one-node plan keeps the fixed (20, 40)
		// position from creation, and an empty one is left as is.
		if (diagramElements.size() > 1) {
			try {
				DiagramLayoutEngine.invokeLayout(planEditor, diagramElements, params);
				// Selecting the first collected element after layout gives the diagram a defined
				// selection.
				diagramComposite.selectPictogramElements(new PictogramElement[] { diagramElements.get(0) });
			} catch (Exception e) {
				log.error("Error during plan diagram layout", e);
			}
		}
	}

	/**
	 * Runs the code as a recording command on the behavior's editing domain, which gives it the
	 * write transaction EMF requires and puts the change on the command stack.
	 */
	public static void executeInRecordingCommand(IDiagramBehavior diagramBehavior, Runnable run) {
		TransactionalEditingDomain editingDomain = diagramBehavior.getEditingDomain();
		editingDomain.getCommandStack().execute(new RecordingCommand(editingDomain) {
			@Override
			protected void doExecute() {
				run.run();
			}
		});
	}

	/**
	 * Returns null while no composite exists or after it is disposed; otherwise the composite
	 * answers.
	 */
	@Override
	public <T> T getAdapter(Class<T> adapter) {
		Object returnObj = null;
		if (diagramComposite != null && !diagramComposite.isDisposed()) {
			returnObj = this.diagramComposite.getAdapter(adapter);
		}
		return (T) returnObj;
	}

	/**
	 * Adds nothing before a diagram has been built, since every action needs planEditor and the
	 * shared diagram fields.
	 */
	void fillActions(IContributionManager contributionManager, SQLQuery query, DBCPlan plan)
	{
		if (planEditor == null) {
			return;
		}
		contributionManager.add(new Action("Refresh layout", DBeaverIcons.getImageDescriptor(UIIcon.OBJ_LAYOUT)) {
			@Override
			public void run() {
				layoutDiagram();
			}
		});
		contributionManager.add(new Action("Toggle layout", DBeaverIcons.getImageDescriptor(UIIcon.ROTATE)) {
			@Override
			public void run() {
				rotateLayout();
			}
		});
		contributionManager.add(new Separator());
		contributionManager.add(new Action("Expand secondary nodes", DBeaverIcons.getImageDescriptor(UIIcon.TREE_EXPAND_ALL)) {
			@Override
			public void run() {
				expandDiagram();
			}
		});
		contributionManager.add(new Action("Collapse secondary nodes", DBeaverIcons.getImageDescriptor(UIIcon.TREE_COLLAPSE_ALL)) {
			@Override
			public void run() {
				collapseDiagram();
			}
		});

		contributionManager.add(new Separator());
		// The zoom manager is stored as a viewer property under the class name; without it, no
		// zoom levels or zoom actions are added.
		ZoomManager zoomManager = (ZoomManager) planEditor.getGraphicalViewer().getProperty(ZoomManager.class.toString());
		if (zoomManager != null) {
			// Adds the fit-to-page, fit-width and fit-height choices next to the numeric zoom
			// levels set below.
			List<String> zoomLevels = new ArrayList<>(3);
			zoomLevels.add(ZoomManager.FIT_ALL);
			zoomLevels.add(ZoomManager.FIT_WIDTH);
			zoomLevels.add(ZoomManager.FIT_HEIGHT);
			zoomManager.setZoomLevelContributions(zoomLevels);

			zoomManager.setZoomLevels(new double[]{0.1, 0.1, 0.2, 0.3, 0.5, 0.6, 0.7, 0.8, 0.9, 1.0, 1.1, 1.2, 1.3, 1.4, 1.5, 1.6, 1.7, 1.8, 1.9, 2.0, 2.5, 3.0, 4.0});

			ZoomInAction zoomInAction = new ZoomInAction(zoomManager);
			zoomInAction.setImageDescriptor(DBeaverIcons.getImageDescriptor(UIIcon.ZOOM_IN));
			ZoomOutAction zoomOutAction = new ZoomOutAction(zoomManager);
			zoomOutAction.setImageDescriptor(DBeaverIcons.getImageDescriptor(UIIcon.ZOOM_OUT));

			contributionManager.add(zoomInAction);
			contributionManager.add(zoomOutAction);
			contributionManager.add(new ZoomResetAction(zoomManager));
		}
		contributionManager.add(new Separator());

		// Save-image works on the diagram behavior current when the actions were filled.
		contributionManager.add(ActionUtils.makeActionContribution(
				new SaveImageAction(diagramComposite.getDiagramBehavior(), diagramComposite.getDiagramBehavior().getConfigurationProvider()),
				DBIcon.TYPE_IMAGE));

		contributionManager.add(new Separator());
		
		contributionManager.add(new Separator());

		contributionManager.add(new Action("Show all details", DBeaverIcons.getImageDescriptor(UIIcon.SHOW_ALL_DETAILS)) {
			@Override
			public void run() {
				detailDiagram();
			}
		});
		
		contributionManager.add(new Action("Show significant nodes details", DBeaverIcons.getImageDescriptor(UIIcon.SHOW_MAIN_DETAILS)) {
			@Override
			public void run() {
				detailHotDiagram();
			}
		});
		
		contributionManager.add(new Action("Hide all details", DBeaverIcons.getImageDescriptor(UIIcon.HIDE_ALL_DETAILS)) {
			@Override
			public void run() {
				shortenDiagram();
			}
		});
		
		contributionManager.add(new Separator());

		
		contributionManager.add(new Action("Show Grid", DBeaverIcons.getImageDescriptor(UIIcon.RS_GRID)) {
			@Override
			public int getStyle() {
				return IAction.AS_CHECK_BOX;
			}
			@Override
			public void run() {
				// Flips the shared flag, updates the label and check state to match, and applies
				// it to the current viewer; later diagrams pick it up in buildDiagram.
				gridVisible = !gridVisible;
				setText(gridVisible ? "Hide grid" : "Show Grid");
				planGrid(gridVisible);
				setChecked(gridVisible);
			}
		});

	}

	/**
	 * Null until the first diagram is built.
	 */
	@Override
	public Object getContainerComposite() {
		return diagramComposite;
	}

	/**
	 * Returns the editor ELK lays out through; null before the first diagram.
	 */
	@Override
	public Object getHostPart() {
		return planEditor;
	}

	@Override
	public Object getLayoutConfiguration() {
		return layoutConfig;
	}
	
	
}
