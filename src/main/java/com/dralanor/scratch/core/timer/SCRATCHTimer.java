package com.dralanor.scratch.core.timer;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A one-shot timer. schedule() runs the callback once after the delay, on the callback queue when
 * one is given, else on the shared timer thread. Scheduling again replaces the pending callback;
 * after cancel() nothing more runs. A pending timer is kept alive by the timer thread, so callers
 * need not hold it.
 */
public class SCRATCHTimer implements SCRATCHCancelable {
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "SCRATCHTimer");
        thread.setDaemon(true);
        return thread;
    });

    @Nullable
    private final SCRATCHDispatchQueue callbackQueue;
    @Nullable
    private ScheduledFuture<?> pending;
    private boolean cancelled;
    /** Counts schedule() calls, so a replaced callback that already fired does not run. */
    private int generation;

    public SCRATCHTimer(@Nullable SCRATCHDispatchQueue callbackQueue) {
        this.callbackQueue = callbackQueue;
    }

    public synchronized void schedule(@Nonnull Callback callback, long delayInMs) {
        if (cancelled) {
            return;
        }
        if (pending != null) {
            pending.cancel(false);
        }
        int scheduledGeneration = ++generation;
        pending = SCHEDULER.schedule(() -> fire(callback, scheduledGeneration), Math.max(0, delayInMs), TimeUnit.MILLISECONDS);
    }

    private void fire(Callback callback, int scheduledGeneration) {
        if (callbackQueue == null) {
            runIfCurrent(callback, scheduledGeneration);
        } else {
            callbackQueue.add(() -> runIfCurrent(callback, scheduledGeneration));
        }
    }

    private void runIfCurrent(Callback callback, int scheduledGeneration) {
        synchronized (this) {
            if (cancelled || scheduledGeneration != generation) {
                return;
            }
        }
        callback.onTimeCompletion();
    }

    @Override
    public synchronized void cancel() {
        cancelled = true;
        if (pending != null) {
            pending.cancel(false);
            pending = null;
        }
    }

    public interface Callback {
        void onTimeCompletion();
    }

    /**
     * Makes the timers of a scope; it is what callers ask the scope for.
     */
    public interface Factory {
        @Nonnull
        SCRATCHTimer createNew();
    }
}
