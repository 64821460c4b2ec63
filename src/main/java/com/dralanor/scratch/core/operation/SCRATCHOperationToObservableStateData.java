package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import javax.annotation.Nonnull;

/**
 * Shows an operation as state data: the first subscriber starts it; subscribers see pending, then
 * success with the value or the errors. When the last subscriber leaves, the operation is
 * cancelled.
 */
public final class SCRATCHOperationToObservableStateData<T> extends SCRATCHColdObservable<SCRATCHStateData<T>> {
    private final SCRATCHOperation<T> operation;

    private SCRATCHOperationToObservableStateData(SCRATCHOperation<T> operation) {
        this.operation = operation;
    }

    @Nonnull
    public static <T> SCRATCHObservable<SCRATCHStateData<T>> from(@Nonnull SCRATCHOperation<T> operation) {
        return new SCRATCHOperationToObservableStateData<>(operation);
    }

    @Override
    protected void connect(@Nonnull SCRATCHSubscriptionManager subscriptionManager) {
        notifyEvent(SCRATCHStateData.<T>createPending());
        operation.didFinishEvent().subscribe(subscriptionManager, result -> notifyEvent(result.isSuccess()
                ? SCRATCHStateData.createSuccess(result.getSuccessValue())
                : SCRATCHStateData.<T>createWithErrors(result.getErrors(), null)));
        subscriptionManager.add(operation);
        operation.start();
    }
}
