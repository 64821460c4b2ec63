/*
 * Wraps retries around operations, each of which runs only once. Each attempt asks the factory for
 * a new child operation, subscribes to its result and starts it, then relays success or errors
 * through the base class, whose error handling strategy may schedule another internalRun().
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.event.SCRATCHCancellableAtomicReference;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import javax.annotation.Nonnull;

/**
 * Runs a fresh operation from the factory for each attempt and relays its result; when an attempt
 * fails, the error handling strategy decides whether another attempt is made.
 */
public class SCRATCHOperationErrorHandling<T> extends SCRATCHBaseOperation<T> {
    private final OperationFactory<T> operationFactory;
    private final SCRATCHCancellableAtomicReference<SCRATCHSubscriptionManager> currentAttempt = new SCRATCHCancellableAtomicReference<>();

    public SCRATCHOperationErrorHandling(@Nonnull OperationFactory<T> operationFactory, @Nonnull SCRATCHErrorHandlingStrategy errorHandlingStrategy) {
        // No queues: each attempt runs on the thread of start() or of the retry callback.
        super(null, null);
        this.operationFactory = operationFactory;
        setErrorHandlingStrategy(errorHandlingStrategy);
    }

    @Override
    protected void internalRun() {
        SCRATCHOperation<T> operation = operationFactory.createNewOperation();
        SCRATCHSubscriptionManager attempt = new SCRATCHSubscriptionManager();
        attempt.add(operation);
        // Kept so cancel() can reach the latest attempt's subscriptions.
        currentAttempt.set(attempt);
        operation.didFinishEvent().subscribe(attempt, result -> {
            if (result.isSuccess()) {
                dispatchSuccess(result.getSuccessValue());
            } else {
                dispatchOperationResultWithErrors(result.getErrors());
            }
        });
        operation.start();
    }

    @Override
    public void cancel() {
        // super.cancel() first sets cancelled, so a child result arriving afterwards is dropped by
        // the base class.
        super.cancel();
        currentAttempt.cancel();
    }

    public interface OperationFactory<T> {
        @Nonnull
        SCRATCHOperation<T> createNewOperation();
    }
}
