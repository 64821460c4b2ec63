/*
 * Bridges an operation to a promise. The operation and a first-result subscription to its finish
 * event go into the manager before start(), so a result delivered during start is still seen.
 * settle then maps success to resolve and failure to reject.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import javax.annotation.Nonnull;

public final class SCRATCHPromiseHelpers {

    private SCRATCHPromiseHelpers() {
    }

    /**
     * Starts the operation; the promise settles with its success value or its first error. The
     * operation and the wait belong to the manager.
     */
    @Nonnull
    public static <T> SCRATCHPromise<T> startOperationAndGetPromise(@Nonnull SCRATCHOperation<T> operation, @Nonnull SCRATCHSubscriptionManager subscriptionManager) {
        final SCRATCHPromise<T> promise = new SCRATCHPromise<>();
        subscriptionManager.add(operation);
        subscriptionManager.add(operation.didFinishEvent().first().subscribe((token, result) -> settle(promise, result)));
        operation.start();
        return promise;
    }

    private static <T> void settle(SCRATCHPromise<T> promise, SCRATCHOperationResult<T> result) {
        if (result.isSuccess()) {
            promise.resolve(result.getSuccessValue());
        } else {
            // A failure with an empty error list gets a generic SCRATCHError, so the promise still
            // rejects instead of never settling.
            promise.reject(result.getErrors().isEmpty() ? new SCRATCHError(0, "Operation failed") : result.getErrors().get(0));
        }
    }
}
