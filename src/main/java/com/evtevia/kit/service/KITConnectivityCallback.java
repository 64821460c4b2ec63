package com.evtevia.kit.service;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService.ConnectionType;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithWeakParent;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Callback of connection type events, owned by the manager and holding its parent weakly. The
 * first event (the current type) is only recorded; each later change calls onConnectivityChanged,
 * then onConnectivityRestored (from NO_INTERNET to a connection) or onConnectivityLost (to
 * NO_INTERNET).
 */
public abstract class KITConnectivityCallback<P> extends SCRATCHObservableCallbackWithWeakParent<ConnectionType, P> {
    @Nullable
    private ConnectionType previousConnectionType;

    public KITConnectivityCallback(@Nonnull SCRATCHSubscriptionManager subscriptionManager, @Nonnull P parent) {
        super(subscriptionManager, parent);
    }

    @Override
    protected final void onEvent(ConnectionType connectionType, @Nonnull P parent) {
        ConnectionType previous;
        synchronized (this) {
            previous = previousConnectionType;
            previousConnectionType = connectionType;
        }
        if (previous == null || previous == connectionType) {
            return;
        }
        onConnectivityChanged(previous, connectionType, parent);
        if (previous == ConnectionType.NO_INTERNET) {
            onConnectivityRestored(parent);
        } else if (connectionType == ConnectionType.NO_INTERNET) {
            onConnectivityLost(parent);
        }
    }

    protected void onConnectivityChanged(ConnectionType previousConnectionType, ConnectionType newConnectionType, P parent) {
    }

    protected void onConnectivityRestored(P parent) {
    }

    protected void onConnectivityLost(P parent) {
    }
}
