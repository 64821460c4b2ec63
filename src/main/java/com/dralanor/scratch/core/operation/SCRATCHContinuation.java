package com.dralanor.scratch.core.operation;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * One step of a SCRATCHSequentialOperation: it gets the previous step's result and ends by one
 * call on the dispatcher, now or later.
 */
public interface SCRATCHContinuation<TPrevious, TResult> {

    void then(@Nonnull SCRATCHOperationResult<TPrevious> operationResult, @Nonnull ResultDispatcher<TResult> resultDispatcher);

    interface ResultDispatcher<T> {
        void dispatchSuccess(@Nullable T successValue);

        void dispatchError(@Nonnull SCRATCHOperationError error);

        void dispatchErrors(@Nonnull List<? extends SCRATCHOperationError> errors);
    }
}
