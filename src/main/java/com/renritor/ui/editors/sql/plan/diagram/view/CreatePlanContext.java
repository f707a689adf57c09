/*
 * Create context carrying the model object to draw; PlanCreateFeature accepts only this type and
 * reads the node from it.
 */
package com.renritor.ui.editors.sql.plan.diagram.view;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.features.context.impl.CreateContext;

public class CreatePlanContext extends CreateContext {
    private final EObject newObject;

    public CreatePlanContext(EObject newObject) {
        this.newObject = newObject;
    }

    public EObject getNewObject() {
        return newObject;
    }
}
