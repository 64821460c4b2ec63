package com.evtevia.kit.service;

import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithWeakParent;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import javax.annotation.Nonnull;

/**
 * Callback of SCRATCHApplicationState changes, owned by the manager and holding its parent weakly.
 * By default onStateChanged dispatches to onStateForeground / onStateBackground.
 */
public abstract class KITApplicationStateCallback<P> extends SCRATCHObservableCallbackWithWeakParent<SCRATCHApplicationState.State, P> {

    public KITApplicationStateCallback(@Nonnull SCRATCHSubscriptionManager subscriptionManager, @Nonnull P parent) {
        super(subscriptionManager, parent);
    }

    @Override
    protected final void onEvent(SCRATCHApplicationState.State state, @Nonnull P parent) {
        onStateChanged(state, parent);
    }

    protected void onStateChanged(SCRATCHApplicationState.State state, P parent) {
        if (state == SCRATCHApplicationState.State.FOREGROUND) {
            onStateForeground(parent);
        } else if (state == SCRATCHApplicationState.State.BACKGROUND) {
            onStateBackground(parent);
        }
    }

    protected void onStateForeground(P parent) {
    }

    protected void onStateBackground(P parent) {
    }
}
