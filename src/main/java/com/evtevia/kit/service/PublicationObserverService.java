package com.evtevia.kit.service;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.evtevia.kit.viewmodel.Refreshable;

/**
 * Restarts and refreshes the registered services whenever the publication changes.
 */
public interface PublicationObserverService extends SCRATCHCancelable {

    void addStartableToRestartWhenPublicationChange(Startable startable);

    void addServiceToRefreshWhenPublicationChange(Refreshable refreshable);
}
