package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An observable that starts its work (connect) when the first subscriber arrives and stops it
 * when the last one leaves. Its last event is forgotten then, so a new connection starts afresh.
 */
public abstract class SCRATCHColdObservable<T> extends SCRATCHObservableImpl<T> {

    public SCRATCHColdObservable() {
        this(true, null);
    }

    /**
     * hot: a subscriber arriving while connected gets the last event at once. Events are
     * delivered on the queue (null: on the notifying thread).
     */
    public SCRATCHColdObservable(boolean hot, @Nullable SCRATCHDispatchQueue dispatchQueue) {
        super(dispatchQueue, hot);
    }

    @Override
    protected abstract void connect(@Nonnull SCRATCHSubscriptionManager subscriptionManager);

    @Override
    void disconnected() {
        invalidateLastResult();
    }
}
