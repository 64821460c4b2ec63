/*
 * Three helpers build a SCRATCHStateData (pending, success with data, or error without data) and
 * pass it to notifyEvent. Because the observable is hot, a new subscriber receives the latest
 * state at once.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A hot observable of the state of one piece of data.
 */
public class SCRATCHObservableStateImpl<T> extends SCRATCHObservableImpl<SCRATCHStateData<T>> {

    public SCRATCHObservableStateImpl() {
        super(true);
    }

    public void notifyPending() {
        notifyEvent(SCRATCHStateData.<T>createPending());
    }

    public void notifySuccess(@Nullable T data) {
        notifyEvent(SCRATCHStateData.createSuccess(data));
    }

    public void notifyError(@Nonnull SCRATCHOperationError error) {
        notifyEvent(SCRATCHStateData.<T>createWithError(error, null));
    }
}
