package com.evtevia.kit.tomovetoscratch;

import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithWeakParent;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import javax.annotation.Nonnull;

/**
 * A state data callback owned by the manager and holding its parent weakly: a success goes to
 * onData, an error (its first one) to onError; pending states are skipped.
 */
public abstract class SCRATCHObservableStateDataWithWeakParent<T, P> extends SCRATCHObservableCallbackWithWeakParent<SCRATCHStateData<T>, P> {

    public SCRATCHObservableStateDataWithWeakParent(@Nonnull SCRATCHSubscriptionManager subscriptionManager, @Nonnull P parent) {
        super(subscriptionManager, parent);
    }

    @Override
    protected final void onEvent(SCRATCHStateData<T> stateData, @Nonnull P parent) {
        if (stateData == null || stateData.isPending()) {
            return;
        }
        if (stateData.hasErrors()) {
            onError(stateData.getErrors().get(0), parent);
        } else {
            onData(stateData.getData(), parent);
        }
    }

    protected abstract void onData(T data, @Nonnull P parent);

    protected void onError(SCRATCHOperationError error, @Nonnull P parent) {
    }
}
