// Stand-in for Graphiti's diagram editor input.
package org.eclipse.graphiti.ui.editor;

import org.eclipse.graphiti.mm.pictograms.Diagram;

/**
 * Holds the diagram; Graphiti's holds its URI.
 */
public record DiagramEditorInput(Diagram diagram, String providerId) {
    public static DiagramEditorInput createEditorInput(Diagram diagram, String providerId) { return new DiagramEditorInput(diagram, providerId); }
    public Diagram getDiagram() { return diagram; }
    public String getProviderId() { return providerId; }
}
