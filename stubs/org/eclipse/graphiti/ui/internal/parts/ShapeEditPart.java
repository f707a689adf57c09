// Stand-in for Graphiti's edit part of a shape.
package org.eclipse.graphiti.ui.internal.parts;

import org.eclipse.gef.EditPart;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;

public record ShapeEditPart(PictogramElement pictogramElement) implements EditPart {
    public PictogramElement getPictogramElement() { return pictogramElement; }
}
