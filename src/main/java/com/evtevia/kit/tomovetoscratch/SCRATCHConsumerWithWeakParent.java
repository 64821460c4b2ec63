/*
 * Wraps a two-argument callback as a SCRATCHConsumer; each accept reads the weak parent again and
 * forwards the value only while the parent is still reachable.
 */
package com.evtevia.kit.tomovetoscratch;

import com.dralanor.scratch.core.event.SCRATCHConsumer;
import com.dralanor.scratch.core.weak.SCRATCHWeakReference;

import javax.annotation.Nonnull;

/**
 * A consumer holding its parent weakly: once the parent is collected, values are dropped.
 */
public abstract class SCRATCHConsumerWithWeakParent<T, P> implements SCRATCHConsumer<T> {
    private final SCRATCHWeakReference<P> parent;

    public SCRATCHConsumerWithWeakParent(@Nonnull P parent) {
        this.parent = new SCRATCHWeakReference<>(parent);
    }

    @Override
    public final void accept(T value) {
        P p = parent.get();
        if (p != null) {
            accept(value, p);
        }
    }

    /**
     * Called with a parent that the local p holds strongly for the whole call.
     */
    protected abstract void accept(T value, @Nonnull P parent);
}
