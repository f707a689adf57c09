// Stand-in for the host tool's plan-view provider type.
package org.jkiss.dbeaver.ui.editors.sql.plan;

import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;
import org.jkiss.dbeaver.model.exec.plan.DBCPlan;
import org.jkiss.dbeaver.model.sql.SQLQuery;

public interface SQLPlanViewProvider {
    Viewer createPlanViewer(IWorkbenchPart workbenchPart, Composite parent);

    void visualizeQueryPlan(Viewer viewer, SQLQuery query, DBCPlan plan);

    void contributeActions(Viewer viewer, IContributionManager contributionManager, SQLQuery query, DBCPlan plan);
}
