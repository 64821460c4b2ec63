package com.dralanor.scratch.core.operation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The outcome of an operation: a success value (possibly null) or a list of errors. A result with
 * no errors is a success. The operation fills it in once, before it is dispatched.
 */
public class SCRATCHOperationResult<T> {
    @Nullable
    private T successValue;
    @Nonnull
    private List<SCRATCHOperationError> errors = Collections.emptyList();

    public boolean isSuccess() {
        return errors.isEmpty();
    }

    @Nullable
    public T getSuccessValue() {
        return successValue;
    }

    @Nonnull
    public List<SCRATCHOperationError> getErrors() {
        return errors;
    }

    void setSuccessValue(@Nullable T successValue) {
        this.successValue = successValue;
    }

    void setErrors(@Nonnull List<? extends SCRATCHOperationError> errors) {
        this.errors = Collections.unmodifiableList(new ArrayList<>(errors));
    }

    @Override
    public String toString() {
        return isSuccess() ? "success(" + successValue + ")" : "errors" + errors;
    }
}
