// Stand-in for the host tool's proxy to a workbench part.
package org.jkiss.dbeaver.ui;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.*;

public class ProxyWorkbenchPart implements IWorkbenchPart {
    private final IWorkbenchPart part;

    public ProxyWorkbenchPart(IWorkbenchPart part) { this.part = part; }

    @Override
    public void addPropertyListener(IPropertyListener listener) { part.addPropertyListener(listener); }
    @Override
    public void createPartControl(Composite parent) { part.createPartControl(parent); }
    @Override
    public void dispose() { part.dispose(); }
    @Override
    public IWorkbenchPartSite getSite() { return part.getSite(); }
    @Override
    public String getTitle() { return part.getTitle(); }
    @Override
    public Image getTitleImage() { return part.getTitleImage(); }
    @Override
    public String getTitleToolTip() { return part.getTitleToolTip(); }
    @Override
    public void removePropertyListener(IPropertyListener listener) { part.removePropertyListener(listener); }
    @Override
    public void setFocus() { part.setFocus(); }
    @Override
    public <T> T getAdapter(Class<T> adapter) { return part.getAdapter(adapter); }
}
