/*
 * Supplies ready-made SCRATCHFunction lambdas that turn state data, booleans, optionals and other
 * values into a data value or a Boolean, wherever a mapping function is passed.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHStateData;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class SCRATCHMappers {

    private SCRATCHMappers() {
    }

    @Nonnull
    public static <T> SCRATCHFunction<SCRATCHStateData<T>, T> getData() {
        // Returns the data in any state, pending and failed ones included, where it may be null.
        return SCRATCHStateData::getData;
    }

    /**
     * The data of a successful state, else the default.
     */
    @Nonnull
    public static <T> SCRATCHFunction<SCRATCHStateData<T>, T> successValueOrDefault(final T defaultValue) {
        // A success with null data also yields the default, e.g. createSuccess(null) mapped with
        // default 5 gives 5.
        return stateData -> stateData.isSuccess() && stateData.getData() != null ? stateData.getData() : defaultValue;
    }

    @Nonnull
    public static SCRATCHFunction<Boolean, Boolean> isFalse() {
        // A null input yields false rather than throwing.
        return value -> Boolean.FALSE.equals(value);
    }

    @Nonnull
    public static <T> SCRATCHFunction<T, Boolean> isNotEqualTo(@Nullable final T other) {
        return value -> !(value == null ? other == null : value.equals(other));
    }

    @Nonnull
    public static <T> SCRATCHFunction<SCRATCHOptional<T>, Boolean> isPresent() {
        return SCRATCHOptional::isPresent;
    }
}
