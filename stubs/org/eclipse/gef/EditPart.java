// Stand-in for GEF's edit part type.
package org.eclipse.gef;

public interface EditPart {
}
