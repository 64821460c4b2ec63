package com.dralanor.scratch.model;

import javax.annotation.Nonnull;

/**
 * A mutable model that can copy itself and take the values of another instance of its type.
 */
public interface SCRATCHMutableCopyable<T> {

    @Nonnull
    T newCopy();

    void copyFrom(@Nonnull T source);
}
