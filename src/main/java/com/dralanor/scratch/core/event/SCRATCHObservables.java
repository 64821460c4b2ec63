/*
 * Factory methods for ready-made observables. Each just() call builds a new hot
 * SCRATCHObservableImpl seeded with the value, so every subscriber receives it on subscribe. The
 * behaviorSubject methods create subjects with or without a starting value.
 */
package com.dralanor.scratch.core.event;

import javax.annotation.Nonnull;

public final class SCRATCHObservables {

    private SCRATCHObservables() {
    }

    /**
     * Emits the value to each subscriber.
     */
    @Nonnull
    public static <T> SCRATCHObservable<T> just(T value) {
        // A null value is seeded too, because the seeding constructor sets hasLastResult whatever
        // the value is.
        return new SCRATCHObservableImpl<>(true, value);
    }

    @Nonnull
    public static SCRATCHObservable<Boolean> justTrue() {
        return just(Boolean.TRUE);
    }

    @Nonnull
    public static SCRATCHObservable<Boolean> justFalse() {
        return just(Boolean.FALSE);
    }

    @Nonnull
    public static <T> SCRATCHObservable<SCRATCHOptional<T>> justEmptyOptional() {
        return just(SCRATCHOptional.<T>empty());
    }

    /**
     * A subject with no value yet: subscribers get the first value notified.
     */
    @Nonnull
    public static <T> SCRATCHBehaviorSubject<T> behaviorSubject() {
        return new SCRATCHBehaviorSubject<>();
    }

    @Nonnull
    public static <T> SCRATCHBehaviorSubject<T> behaviorSubject(T initialValue) {
        return new SCRATCHBehaviorSubject<>(initialValue);
    }
}
