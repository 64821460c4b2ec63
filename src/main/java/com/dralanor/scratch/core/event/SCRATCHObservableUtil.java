package com.dralanor.scratch.core.event;

import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class SCRATCHObservableUtil {

    private SCRATCHObservableUtil() {
    }

    /**
     * The value the observable emits at once on subscription (its current value), or null when
     * it has none.
     */
    @Nullable
    public static <T> T captureInnerValueOrNull(@Nonnull SCRATCHObservable<T> observable) {
        final AtomicReference<T> captured = new AtomicReference<>();
        observable.first().subscribe((token, event) -> captured.set(event)).cancel();
        return captured.get();
    }
}
