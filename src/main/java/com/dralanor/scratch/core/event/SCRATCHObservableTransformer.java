package com.dralanor.scratch.core.event;

import javax.annotation.Nonnull;

/**
 * Turns an observable into another (see SCRATCHObservable.compose).
 */
public interface SCRATCHObservableTransformer<T, R> {
    @Nonnull
    SCRATCHObservable<R> apply(@Nonnull SCRATCHObservable<T> upstream);
}
