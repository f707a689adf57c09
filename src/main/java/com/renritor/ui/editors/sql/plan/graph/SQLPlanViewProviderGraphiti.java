/*
 * Plan-view provider that creates a Graphiti-based viewer and forwards plan display and toolbar
 * actions to it. The viewer passed back in must be one it created, since any other Viewer fails
 * the cast.
 */
package com.renritor.ui.editors.sql.plan.graph;

import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;
import org.jkiss.dbeaver.model.exec.plan.DBCPlan;
import org.jkiss.dbeaver.model.sql.SQLQuery;
import org.jkiss.dbeaver.ui.editors.sql.plan.SQLPlanViewProvider;

public class SQLPlanViewProviderGraphiti implements SQLPlanViewProvider {

	@Override
	public Viewer createPlanViewer(IWorkbenchPart workbenchPart, Composite parent) {
		return new SQLPlanViewerGraphiti(workbenchPart, parent);
	}

	@Override
	public void visualizeQueryPlan(Viewer viewer, SQLQuery query, DBCPlan plan) {
		((SQLPlanViewerGraphiti) viewer).showPlan(query, plan);
	}

	@Override
	public void contributeActions(Viewer viewer, IContributionManager contributionManager, SQLQuery query, DBCPlan plan) {
		((SQLPlanViewerGraphiti) viewer).fillActions(contributionManager, query, plan);
	}
}
