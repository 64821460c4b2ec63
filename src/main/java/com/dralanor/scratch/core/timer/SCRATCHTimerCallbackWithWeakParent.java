package com.dralanor.scratch.core.timer;

import java.lang.ref.WeakReference;

import javax.annotation.Nonnull;

/**
 * A timer callback that holds its parent weakly: when the parent is gone by the time the timer
 * fires, nothing runs.
 */
public abstract class SCRATCHTimerCallbackWithWeakParent<P> implements SCRATCHTimer.Callback {
    private final WeakReference<P> parentReference;

    public SCRATCHTimerCallbackWithWeakParent(@Nonnull P parent) {
        this.parentReference = new WeakReference<>(parent);
    }

    @Override
    public final void onTimeCompletion() {
        P parent = parentReference.get();
        if (parent != null) {
            onTimeCompletion(parent);
        }
    }

    protected abstract void onTimeCompletion(@Nonnull P parent);
}
