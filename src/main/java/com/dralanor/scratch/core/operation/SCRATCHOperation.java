package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A unit of asynchronous work with one result. Subscribe to didFinishEvent() (it replays the
 * result to late subscribers), then start(). An operation runs once; cancel() stops it and no
 * result is dispatched after that.
 */
public interface SCRATCHOperation<T> extends SCRATCHCancelable {

    void start();

    @Nonnull
    SCRATCHObservable<SCRATCHOperationResult<T>> didFinishEvent();

    /**
     * Consulted each time an attempt fails, before the errors are dispatched. Null lets errors
     * through at once.
     */
    void setErrorHandlingStrategy(@Nullable SCRATCHErrorHandlingStrategy errorHandlingStrategy);
}
