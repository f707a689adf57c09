// Stand-in for the host tool's action utilities.
package org.jkiss.dbeaver.ui;

import org.eclipse.jface.action.*;
import org.jkiss.dbeaver.model.DBIcon;

public class ActionUtils {
    public static IContributionItem makeActionContribution(IAction action, DBIcon icon) {
        action.setImageDescriptor(DBeaverIcons.getImageDescriptor(icon));
        return new ActionContributionItem(action);
    }
}
