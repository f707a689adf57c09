// Stand-in for EMF Transaction's editing domain: its own resource set, with EMF's command stack.
package org.eclipse.emf.transaction;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

public class TransactionalEditingDomain extends ResourceSetImpl {
    private final CommandStack commandStack = new BasicCommandStack();

    public ResourceSet getResourceSet() { return this; }
    public CommandStack getCommandStack() { return commandStack; }
}
