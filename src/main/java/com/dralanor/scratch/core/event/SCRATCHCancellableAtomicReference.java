/*
 * Holds one replaceable cancelable value: setting a new value cancels the previous one, and
 * cancelling the holder cancels the current value and also any value set later.
 */
package com.dralanor.scratch.core.event;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class SCRATCHCancellableAtomicReference<T extends SCRATCHCancelable> implements SCRATCHCancelable, SCRATCHCancelable.Cleanable {
    private AtomicBoolean isCancelled;
    private AtomicReference<T> valueReference;

    public SCRATCHCancellableAtomicReference() {
        isCancelled = new AtomicBoolean();
        valueReference = new AtomicReference<>();
    }

    @Override
    public void cancel() {
        isCancelled.set(true);
        SCRATCHCancelableUtil.safeCancel(valueReference.get());
    }

    @Override
    public boolean isReadyToClean() {
        return isCancelled.get();
    }

    public void set(T newValue) {
        // getAndSet hands each replaced value to exactly one setter, so concurrent set calls do
        // not lose a value without cancelling it.
        T value = valueReference.getAndSet(newValue);
        SCRATCHCancelableUtil.safeCancel(value);

        // A value set after cancel is still stored, but it is cancelled at once so that it does
        // not stay live.
        if (isCancelled.get()) {
            SCRATCHCancelableUtil.safeCancel(newValue);
        }
    }

    public T get() {
        return valueReference.get();
    }
}
