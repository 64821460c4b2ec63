/*
 * Supplies SCRATCHAbstractOperation with a fresh, empty SCRATCHOperationResultResponse for every
 * result it fills in, and leaves internalRun() to subclasses.
 */
package com.dralanor.scratch.core.operation;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An operation whose result is a plain SCRATCHOperationResultResponse.
 */
public abstract class SCRATCHBaseOperation<T> extends SCRATCHAbstractOperation<T> {

    public SCRATCHBaseOperation(@Nullable SCRATCHOperationQueue operationQueue, @Nullable SCRATCHDispatchQueue dispatchQueue) {
        super(operationQueue, dispatchQueue);
    }

    @Nonnull
    @Override
    protected SCRATCHOperationResult<T> createEmptyOperationResult() {
        // A new instance on each call, so no two dispatches share a result.
        return SCRATCHOperationResultResponse.createEmpty();
    }
}
