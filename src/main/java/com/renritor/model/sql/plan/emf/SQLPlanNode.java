/*
 * Diagram-side plan node that reads type, name, cost, rows and duration straight from its source
 * node on each call. It also holds the derived flags that SQLPlan sets, the view state that the
 * context-menu features toggle, and the diagram objects that the create feature stores.
 */
package com.renritor.model.sql.plan.emf;

import java.util.*;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.jkiss.dbeaver.model.exec.plan.DBCPlanNode;

/**
 * Extending the EMF minimal object lets it travel as the EObject of a CreatePlanContext.
 */
public class SQLPlanNode extends MinimalEObjectImpl.Container {

	private final SQLPlan plan;
	private final SQLPlanNode parent;
	private final DBCPlanNode sourceNode;
	/**
	 * Filled by SQLPlan while building the tree; getChildren returns this list itself.
	 */
	private final List<SQLPlanNode> children = new ArrayList<>();
	/**
	 * Cost over the highest root cost, which can exceed 1 for children.
	 */
	private double percent;
	private boolean heavyRoute;
	/**
	 * While true, the node's descendants and their connections are hidden.
	 */
	private boolean collapsed;
	private boolean detailsVisible;
	// diagram objects, set by the create feature
	private Object container;
	/**
	 * The create feature sets both as chopbox anchors on the node's shape, and hiding a child also
	 * hides the connections ending at its in-anchor.
	 */
	private Object anchorIN;
	private Object anchorOUT;

	public SQLPlanNode(SQLPlan plan, SQLPlanNode parent, DBCPlanNode sourceNode) {
		this.plan = plan;
		this.parent = parent;
		this.sourceNode = sourceNode;
	}

	public SQLPlan getPlan() {
		return plan;
	}

	public SQLPlanNode getParent() {
		return parent;
	}

	public List<SQLPlanNode> getChildren() {
		return children;
	}

	public DBCPlanNode getSourceNode() {
		return sourceNode;
	}

	public String getNodeType() {
		return sourceNode.getNodeType();
	}

	public String getNodeName() {
		return sourceNode.getNodeName();
	}

	public double getCost() {
		return sourceNode.getNodeCost();
	}

	public long getRows() {
		return sourceNode.getNodeRowCount();
	}

	public double getDuration() {
		return sourceNode.getNodeDuration();
	}

	public double getPercent() {
		return percent;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}

	public boolean isHeavyRoute() {
		return heavyRoute;
	}

	public void setHeavyRoute(boolean heavyRoute) {
		this.heavyRoute = heavyRoute;
	}

	public boolean isCollapsed() {
		return collapsed;
	}

	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
	}

	public boolean isDetailsVisible() {
		return detailsVisible;
	}

	public void setDetailsVisible(boolean detailsVisible) {
		this.detailsVisible = detailsVisible;
	}

	public Object getContainer() {
		return container;
	}

	public void setContainer(Object container) {
		this.container = container;
	}

	public Object getAnchorIN() {
		return anchorIN;
	}

	public void setAnchorIN(Object anchorIN) {
		this.anchorIN = anchorIN;
	}

	public Object getAnchorOUT() {
		return anchorOUT;
	}

	public void setAnchorOUT(Object anchorOUT) {
		this.anchorOUT = anchorOUT;
	}
}
