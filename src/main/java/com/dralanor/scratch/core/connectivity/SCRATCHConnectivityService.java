package com.dralanor.scratch.core.connectivity;

import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * The device's network connection.
 */
public interface SCRATCHConnectivityService {

    enum ConnectionType {
        WIFI,
        MOBILE,
        NO_INTERNET
    }

    ConnectionType getConnectionType();

    /**
     * Emits the current connection type, then each change.
     */
    SCRATCHObservable<ConnectionType> getConnectionTypeObservable();
}
