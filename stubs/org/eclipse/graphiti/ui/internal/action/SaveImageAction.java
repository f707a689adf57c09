// Stand-in for Graphiti's save-image action: writes a PNG file.
package org.eclipse.graphiti.ui.internal.action;

import org.eclipse.graphiti.ui.editor.*;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.*;
import org.eclipse.swt.widgets.*;

public class SaveImageAction extends Action {
    private final IDiagramContainerUI configurationProvider;

    /**
     * diagramBehavior is ignored, and run saves only the control's area as PNG, unlike Graphiti's,
     * which offers several image formats.
     */
    public SaveImageAction(DiagramBehavior diagramBehavior, IDiagramContainerUI configurationProvider) {
        super("Save image");
        this.configurationProvider = configurationProvider;
    }

    @Override
    public void run() {
        Control control = configurationProvider.getGraphicalViewer().getControl();
        FileDialog dialog = new FileDialog(control.getShell(), SWT.SAVE);
        dialog.setFilterExtensions(new String[] {"*.png"});
        String file = dialog.open();
        if (file != null) {
            Image image = new Image(control.getDisplay(), control.getSize().x, control.getSize().y);
            GC gc = new GC(image);
            control.print(gc);
            gc.dispose();
            ImageLoader loader = new ImageLoader();
            loader.data = new ImageData[] {image.getImageData()};
            loader.save(file, SWT.IMAGE_PNG);
            image.dispose();
        }
    }
}
