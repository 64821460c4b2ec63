/*
 * Holds one nullable value, where null means absent. ofNullable and map turn null into the shared
 * EMPTY instance, get throws when absent, and equality and hash follow the held value.
 */
package com.dralanor.scratch.core.event;

import java.io.Serializable;
import java.util.NoSuchElementException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A value that may be absent. Two optionals are equal when their values are.
 */
public final class SCRATCHOptional<T> implements Serializable {
    /**
     * One instance serves every type parameter; empty() casts it, which is harmless because it
     * holds no value.
     */
    private static final SCRATCHOptional<?> EMPTY = new SCRATCHOptional<>(null);

    @Nullable
    private final T value;

    private SCRATCHOptional(@Nullable T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    @Nonnull
    public static <T> SCRATCHOptional<T> empty() {
        return (SCRATCHOptional<T>) EMPTY;
    }

    @Nonnull
    public static <T> SCRATCHOptional<T> ofNullable(@Nullable T value) {
        // A non-null value gets a new instance on each call, while null always returns EMPTY.
        return value == null ? SCRATCHOptional.<T>empty() : new SCRATCHOptional<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    @Nonnull
    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }

    @Nonnull
    public <R> SCRATCHOptional<R> map(@Nonnull SCRATCHFunction<? super T, ? extends R> mapper) {
        // A mapper that returns null also yields empty, so mapping a present value to null gives
        // empty.
        return value == null ? SCRATCHOptional.<R>empty() : SCRATCHOptional.<R>ofNullable(mapper.apply(value));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SCRATCHOptional && (value == null ? ((SCRATCHOptional<?>) o).value == null : value.equals(((SCRATCHOptional<?>) o).value));
    }

    @Override
    public int hashCode() {
        // Empty hashes to 0, which agrees with equals treating any two empty optionals as equal.
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return value == null ? "SCRATCHOptional.empty" : "SCRATCHOptional[" + value + "]";
    }
}
