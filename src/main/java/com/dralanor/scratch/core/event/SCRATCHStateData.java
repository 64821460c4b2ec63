/*
 * Holds one immutable snapshot of a fetch: pending, succeeded, or ended with errors, along with
 * whatever data was known then. The static factories are the only way to build one, and each sets
 * all three fields together, so a pending state carries no data and no errors.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The state of a piece of data being fetched: pending, success (with data, possibly null) or
 * failed (with errors, and the data still known, if any).
 */
public final class SCRATCHStateData<T> implements Serializable {
    private final boolean pending;
    @Nullable
    private final T data;
    /**
     * Never null and never changed after construction; empty for pending and success states.
     */
    private final List<SCRATCHError> errors;

    private SCRATCHStateData(boolean pending, @Nullable T data, List<SCRATCHError> errors) {
        this.pending = pending;
        this.data = data;
        this.errors = errors;
    }

    @Nonnull
    public static <T> SCRATCHStateData<T> createPending() {
        return new SCRATCHStateData<>(true, null, Collections.<SCRATCHError>emptyList());
    }

    @Nonnull
    public static <T> SCRATCHStateData<T> createSuccess(@Nullable T data) {
        return new SCRATCHStateData<>(false, data, Collections.<SCRATCHError>emptyList());
    }

    @Nonnull
    public static <T> SCRATCHStateData<T> createWithError(@Nonnull SCRATCHOperationError error, @Nullable T data) {
        return createWithErrors(Collections.singletonList(error), data);
    }

    /**
     * Errors of any kind are kept as SCRATCHError (code and message).
     */
    @Nonnull
    public static <T> SCRATCHStateData<T> createWithErrors(@Nonnull List<? extends SCRATCHOperationError> errors, @Nullable T data) {
        // Copies into a new list, so later changes to the caller's list do not reach this state;
        // an empty list yields a state whose isSuccess() is true.
        List<SCRATCHError> copy = new ArrayList<>();
        for (SCRATCHOperationError error : errors) {
            // An error that is not already a SCRATCHError is rebuilt from its code and message
            // only.
            copy.add(error instanceof SCRATCHError ? (SCRATCHError) error : new SCRATCHError(error.getCode(), error.getMessage()));
        }
        return new SCRATCHStateData<>(false, data, Collections.unmodifiableList(copy));
    }

    public boolean isPending() {
        return pending;
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    public boolean isSuccess() {
        // A success with null data still counts; a failed state is never a success, even when it
        // holds data.
        return !pending && errors.isEmpty();
    }

    @Nullable
    public T getData() {
        return data;
    }

    @Nonnull
    public List<SCRATCHError> getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        // A pending state never has data or errors, so only the flag is printed.
        return pending ? "SCRATCHStateData{pending}" : "SCRATCHStateData{data=" + data + ", errors=" + errors + '}';
    }
}
