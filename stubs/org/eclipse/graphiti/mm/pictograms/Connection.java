// Stand-in for Graphiti's connection.
package org.eclipse.graphiti.mm.pictograms;

public class Connection extends PictogramElement {
    private Anchor start;
    private Anchor end;

    public Anchor getStart() { return start; }
    /**
     * Skips Graphiti's outgoing-connection back-link on the anchor.
     */
    public void setStart(Anchor start) { this.start = start; }
    public Anchor getEnd() { return end; }
    public void setEnd(Anchor end) {
        this.end = end;
        end.getIncomingConnections().add(this);
    }
}
