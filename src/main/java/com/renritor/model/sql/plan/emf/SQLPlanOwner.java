/*
 * Layout casts the host part to IWorkbenchPart and the configuration to LayoutConfigurator.
 */
package com.renritor.model.sql.plan.emf;

public interface SQLPlanOwner {

	Object getContainerComposite();

	Object getHostPart();

	Object getLayoutConfiguration();
}
