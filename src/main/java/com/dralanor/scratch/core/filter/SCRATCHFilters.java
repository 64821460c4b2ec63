/*
 * Provides stateless SCRATCHFilter lambdas for null checks, equality tests and the state of
 * SCRATCHStateData values.
 */
package com.dralanor.scratch.core.filter;

import com.dralanor.scratch.core.event.SCRATCHStateData;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class SCRATCHFilters {

    private SCRATCHFilters() {
    }

    @Nonnull
    public static <T> SCRATCHFilter<T> isNotNull() {
        return value -> value != null;
    }

    @Nonnull
    public static SCRATCHFilter<Boolean> isTrue() {
        // Null gives false rather than throwing.
        return value -> Boolean.TRUE.equals(value);
    }

    @Nonnull
    public static <T> SCRATCHFilter<T> isEqualTo(@Nullable final T other) {
        // Null-safe: two nulls are equal, and equals is only called on a non-null value.
        return value -> value == null ? other == null : value.equals(other);
    }

    @Nonnull
    public static <T> SCRATCHFilter<T> isNotEqualTo(@Nullable final T other) {
        return value -> !(value == null ? other == null : value.equals(other));
    }

    @Nonnull
    public static <T> SCRATCHFilter<SCRATCHStateData<T>> isSuccess() {
        return SCRATCHStateData::isSuccess;
    }

    @Nonnull
    public static <T> SCRATCHFilter<SCRATCHStateData<T>> isNotPending() {
        // Failed states pass as well as successful ones; only pending states are rejected.
        return stateData -> !stateData.isPending();
    }
}
