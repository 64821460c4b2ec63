/*
 * Adapts the token-taking callback interface to a simpler onEvent(eventData): the subscription
 * token it is decorated with goes into the given manager, so cancelling that manager ends the
 * subscription.
 */
package com.dralanor.scratch.core.event;

import javax.annotation.Nonnull;

/**
 * A callback whose subscription belongs to the given manager.
 */
public abstract class SCRATCHObservableCallback<T> implements SCRATCHObservable.Callback<T>, SCRATCHObservable.SubscriptionTokenDecorator {
    private final SCRATCHSubscriptionManager subscriptionManager;

    public SCRATCHObservableCallback(@Nonnull SCRATCHSubscriptionManager subscriptionManager) {
        this.subscriptionManager = subscriptionManager;
    }

    @Override
    public void decorateSubscriptionTokenSynchronous(@Nonnull SCRATCHObservable.Token token) {
        subscriptionManager.add(token);
    }

    @Override
    public final void onEvent(@Nonnull SCRATCHObservable.Token token, T eventData) {
        // The token is dropped, so subclasses never see it and can end the subscription only
        // through the manager.
        onEvent(eventData);
    }

    protected abstract void onEvent(T eventData);
}
