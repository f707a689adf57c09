/*
 * Opens a window with a vertical toolbar on the left and the provider's plan viewer filling the
 * rest, then runs the SWT event loop until the window closes. The viewer must exist before the
 * plan is shown in it and before actions are added to the toolbar.
 */
package com.renritor.example;

import com.renritor.ui.editors.sql.plan.graph.SQLPlanViewProviderGraphiti;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jkiss.dbeaver.model.exec.plan.DBCPlan;
import org.jkiss.dbeaver.ui.editors.sql.plan.SQLPlanViewProvider;

// The host's part: shows the PostgreSQL plan file given as argument through the plan-view provider.
public class PlanDiagramExample {

	public static void main(String[] args) throws Exception {
		// With no argument, args[0] throws before any window is made.
		DBCPlan plan = new DBCPlan(Files.readString(Path.of(args[0])));
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText(args[0]);
		shell.setLayout(new GridLayout(2, false));
		ToolBarManager toolBar = new ToolBarManager(SWT.VERTICAL);
		toolBar.createControl(shell).setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		SQLPlanViewProvider provider = new SQLPlanViewProviderGraphiti();
		Viewer viewer = provider.createPlanViewer(null, shell);
		viewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
		provider.visualizeQueryPlan(viewer, null, plan);
		provider.contributeActions(viewer, toolBar, null, plan);
		// Builds toolbar items for the actions contributed just above.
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
