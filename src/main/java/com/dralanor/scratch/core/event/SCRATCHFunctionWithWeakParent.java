package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.weak.SCRATCHWeakReference;

import javax.annotation.Nonnull;

/**
 * A function that holds its parent weakly: once the parent is collected, defaultValue() answers.
 */
public abstract class SCRATCHFunctionWithWeakParent<T, R, P> implements SCRATCHFunction<T, R> {
    private final SCRATCHWeakReference<P> parent;

    public SCRATCHFunctionWithWeakParent(@Nonnull P parent) {
        this.parent = new SCRATCHWeakReference<>(parent);
    }

    @Override
    public final R apply(T value) {
        P p = parent.get();
        return p != null ? apply(value, p) : defaultValue();
    }

    protected abstract R apply(T value, @Nonnull P parent);

    protected abstract R defaultValue();
}
