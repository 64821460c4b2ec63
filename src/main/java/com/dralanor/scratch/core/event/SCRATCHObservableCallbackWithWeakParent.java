package com.dralanor.scratch.core.event;

import javax.annotation.Nonnull;

/**
 * A callback whose subscription belongs to the given manager and that holds its parent weakly:
 * once the parent is collected, the subscription ends.
 */
public abstract class SCRATCHObservableCallbackWithWeakParent<T, P> extends SCRATCHObservable.CallbackWithWeakParent<T, P>
        implements SCRATCHObservable.SubscriptionTokenDecorator {
    private final SCRATCHSubscriptionManager subscriptionManager;

    public SCRATCHObservableCallbackWithWeakParent(@Nonnull SCRATCHSubscriptionManager subscriptionManager, @Nonnull P parent) {
        super(parent);
        this.subscriptionManager = subscriptionManager;
    }

    @Override
    public void decorateSubscriptionTokenSynchronous(@Nonnull SCRATCHObservable.Token token) {
        subscriptionManager.add(token);
    }

    @Override
    protected final void onEvent(@Nonnull SCRATCHObservable.Token token, T eventData, @Nonnull P parent) {
        onEvent(eventData, parent);
    }

    protected abstract void onEvent(T eventData, @Nonnull P parent);
}
