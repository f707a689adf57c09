/*
 * Hover popup showing one node's detail text in a read-only, wrapping, scrollable field, sized to
 * a given rectangle and placed at the pointer. Callers use isClosed and isFocused to tell whether
 * it is gone or has been clicked into.
 */
package com.renritor.ui.editors.sql.plan.graph;

import com.renritor.ui.editors.sql.plan.diagram.renders.PlanNodeRenderInfo;

import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.*;
import org.eclipse.swt.widgets.*;

public class SQLPlanPropertiesPopupDialog extends PopupDialog {

	private final Rectangle rect;
	private final PlanNodeRenderInfo renderInfo;

	public SQLPlanPropertiesPopupDialog(Shell parent, Rectangle rect, PlanNodeRenderInfo renderInfo, String title, String info) {
		// No focus taken on open, no saved size or location, no menu and no persist actions.
		super(parent, PopupDialog.INFOPOPUP_SHELLSTYLE, false, false, false, false, false, title, info);
		this.rect = rect;
		this.renderInfo = renderInfo;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Text text = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
		text.setText(renderInfo.getNodeDetails());
		return text;
	}

	@Override
	protected Point getDefaultSize() {
		// Only the rectangle's size is used, not its position.
		return new Point(rect.width, rect.height);
	}

	// around the hover point, so that the pointer is inside
	@Override
	protected Point getDefaultLocation(Point initialSize) {
		Point cursor = getShell().getDisplay().getCursorLocation();
		// A pointer at (300, 200) puts the corner at (292, 192).
		return new Point(cursor.x - 8, cursor.y - 8);
	}

	public boolean isClosed() {
		// Null before opening and disposed after closing both count as closed.
		return getShell() == null || getShell().isDisposed();
	}

	public boolean isFocused() {
		return !isClosed() && getShell().getDisplay().getActiveShell() == getShell();
	}

	public PlanNodeRenderInfo getRenderInfo() {
		return renderInfo;
	}
}
