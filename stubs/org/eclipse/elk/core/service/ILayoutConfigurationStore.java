// Stand-in for ELK's layout configuration store type.
package org.eclipse.elk.core.service;

public interface ILayoutConfigurationStore {
    interface Provider {
    }
}
