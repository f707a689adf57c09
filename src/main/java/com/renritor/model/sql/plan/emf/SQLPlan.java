/*
 * Builds a tree of SQLPlanNode from a DBCPlan and derives what the diagram draws from costs: each
 * node's share of the highest root cost, the heavy route, and the nodes branching off it. All of
 * this happens once in the constructor, and the owner part stays null until the host sets it.
 */
package com.renritor.model.sql.plan.emf;

import java.util.*;

import org.jkiss.dbeaver.model.exec.plan.*;
import org.jkiss.dbeaver.model.sql.SQLQuery;

public class SQLPlan {

	private final DBCPlan sourcePlan;
	private final List<SQLPlanNode> allNodes = new ArrayList<>();
	private final List<SQLPlanNode> routePart = new ArrayList<>();
	private SQLPlanOwner ownerPart;

	public SQLPlan(SQLQuery query, DBCPlan plan) {
		this.sourcePlan = plan;
		List<SQLPlanNode> topNodes = new ArrayList<>();
		double maxCost = 0;
		for (DBCPlanNode sourceNode : plan.getPlanNodes()) {
			SQLPlanNode node = addNode(null, sourceNode);
			topNodes.add(node);
			// Only roots count toward the maximum, so with roots costing 200 and 100, a child
			// costing 300 gets percent 1.5.
			maxCost = Math.max(maxCost, node.getCost());
		}
		for (SQLPlanNode node : allNodes) {
			// All-zero costs give percent 0 instead of dividing by zero.
			node.setPercent(maxCost > 0 ? node.getCost() / maxCost : 0);
		}
		for (SQLPlanNode node : topNodes) {
			markHeavyRoute(node);
		}
		for (SQLPlanNode node : allNodes) {
			// Collects nodes branching off the route: the parent is heavy, the node is not, and it
			// has children of its own, so roots and leaves never qualify.
			if (!node.isHeavyRoute() && node.getParent() != null && node.getParent().isHeavyRoute() && !node.getChildren().isEmpty()) {
				routePart.add(node);
			}
		}
	}

	/**
	 * Pre-order, so a parent comes before its children in allNodes.
	 */
	private SQLPlanNode addNode(SQLPlanNode parent, DBCPlanNode sourceNode) {
		SQLPlanNode node = new SQLPlanNode(this, parent, sourceNode);
		allNodes.add(node);
		for (DBCPlanNode child : sourceNode.getNested()) {
			node.getChildren().add(addNode(node, child));
		}
		return node;
	}

	// on through the costliest child, the first on a tie
	private static void markHeavyRoute(SQLPlanNode node) {
		node.setHeavyRoute(true);
		node.getChildren().stream().reduce((first, next) -> next.getCost() > first.getCost() ? next : first).ifPresent(SQLPlan::markHeavyRoute);
	}

	public DBCPlan getSourcePlan() {
		return sourcePlan;
	}

	public List<SQLPlanNode> getAllNodes() {
		return allNodes;
	}

	public List<SQLPlanNode> getRoutePart() {
		return routePart;
	}

	public SQLPlanOwner getOwnerPart() {
		return ownerPart;
	}

	public void setOwnerPart(SQLPlanOwner ownerPart) {
		this.ownerPart = ownerPart;
	}
}
