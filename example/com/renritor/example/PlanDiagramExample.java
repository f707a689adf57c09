package com.renritor.example;

import com.renritor.ui.editors.sql.plan.graph.SQLPlanViewProviderGraphiti;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jkiss.dbeaver.model.exec.plan.DBCPlan;
import org.jkiss.dbeaver.model.sql.SQLQuery;
import org.jkiss.dbeaver.ui.editors.sql.plan.SQLPlanViewProvider;

// The host's part: reads a PostgreSQL EXPLAIN (FORMAT JSON) plan and shows it through the plan-view provider.
public class PlanDiagramExample {

	public static void main(String[] args) throws Exception {
		DBCPlan plan = new DBCPlan(Files.readString(Path.of(args[0])));
		SQLQuery query = new SQLQuery("EXPLAIN (ANALYZE, FORMAT JSON) query of " + args[0]);

		Display display = new Display();
		JFaceResources.getColorRegistry().put("org.jkiss.dbeaver.erd.diagram.background", new RGB(255, 255, 255));
		Shell shell = new Shell(display);
		shell.setText("SQL plan diagram: " + args[0]);
		shell.setLayout(new GridLayout(2, false));
		ToolBarManager toolBar = new ToolBarManager(SWT.FLAT | SWT.VERTICAL);
		toolBar.createControl(shell).setLayoutData(new GridData(GridData.FILL_VERTICAL));
		Composite planPanel = new Composite(shell, SWT.NONE);
		planPanel.setLayout(new FillLayout());
		planPanel.setLayoutData(new GridData(GridData.FILL_BOTH));

		SQLPlanViewProvider provider = new SQLPlanViewProviderGraphiti();
		Viewer viewer = provider.createPlanViewer(null, planPanel);
		provider.visualizeQueryPlan(viewer, query, plan);
		provider.contributeActions(viewer, toolBar, query, plan);
		toolBar.update(true);

		shell.setSize(1100, 700);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}
}
