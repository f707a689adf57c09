/*
 * Diagram behavior for a DiagramComposite, adding nothing to Graphiti's base class.
 */
package com.renritor.ui.editors.sql.plan.graph;

import org.eclipse.graphiti.ui.editor.*;

public class SQLPlanDiagramBehavior extends DiagramBehavior {

	public SQLPlanDiagramBehavior(DiagramComposite diagramComposite) {
		super(diagramComposite);
	}
}
