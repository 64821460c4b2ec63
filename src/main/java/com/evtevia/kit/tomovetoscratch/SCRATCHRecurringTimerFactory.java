package com.evtevia.kit.tomovetoscratch;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Makes the timers of long-lived services (each one can be scheduled again after it fired); their
 * callbacks run on the given queue (null: the timer thread).
 */
public class SCRATCHRecurringTimerFactory implements SCRATCHTimer.Factory {
    @Nullable
    private final SCRATCHDispatchQueue callbackQueue;

    public SCRATCHRecurringTimerFactory(@Nullable SCRATCHDispatchQueue callbackQueue) {
        this.callbackQueue = callbackQueue;
    }

    @Nonnull
    @Override
    public SCRATCHTimer createNew() {
        return new SCRATCHTimer(callbackQueue);
    }
}
