// Stand-in for EMF Transaction's recording command, without undo.
package org.eclipse.emf.transaction;

import org.eclipse.emf.common.command.AbstractCommand;

/**
 * Constructor ignores the domain.
 */
public abstract class RecordingCommand extends AbstractCommand {
    protected RecordingCommand(TransactionalEditingDomain domain) {
    }

    protected abstract void doExecute();

    @Override
    protected boolean prepare() { return true; }
    /**
     * Always false, unlike EMF, whose recorded changes undo.
     */
    @Override
    public boolean canUndo() { return false; }
    @Override
    public void execute() { doExecute(); }
    @Override
    public void redo() { doExecute(); }
}
