// Stand-in for Graphiti's diagram edit part.
package org.eclipse.graphiti.ui.internal.parts;

import org.eclipse.gef.EditPart;

public class DiagramEditPart implements EditPart {
}
