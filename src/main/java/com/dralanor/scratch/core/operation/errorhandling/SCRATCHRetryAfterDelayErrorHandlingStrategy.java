/*
 * Turns a failed attempt into a delayed retry: scheduleRetry declines once the retry index reaches
 * the limit, so a limit of zero or less never retries. Otherwise it makes a new timer from the
 * factory, schedules the retry on it after the chosen delay, and returns the timer so the caller
 * can cancel it. The errors are never inspected.
 */
package com.dralanor.scratch.core.operation.errorhandling;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Retries a failed operation up to maxRetryCount times, each after a delay. Retry i waits the i-th
 * entry of the delay list, or its last entry when the list is shorter.
 */
public class SCRATCHRetryAfterDelayErrorHandlingStrategy implements SCRATCHErrorHandlingStrategy {
    private static final int DEFAULT_DELAY_IN_MS = 1000;

    private final int maxRetryCount;
    private final SCRATCHTimer.Factory timerFactory;
    private List<Integer> timeToWaitBeforeRetriesInMs = Collections.singletonList(DEFAULT_DELAY_IN_MS);

    public SCRATCHRetryAfterDelayErrorHandlingStrategy(int maxRetryCount, @Nonnull SCRATCHTimer.Factory timerFactory) {
        this.maxRetryCount = maxRetryCount;
        this.timerFactory = timerFactory;
    }

    public void setTimeToWaitBeforeRetriesInMs(@Nonnull List<Integer> timeToWaitBeforeRetriesInMs) {
        if (!timeToWaitBeforeRetriesInMs.isEmpty()) {
            // Copies the list, so later changes to the caller's list do not change the delays; an
            // empty list is ignored and the previous one kept, so size() - 1 below is never
            // negative.
            this.timeToWaitBeforeRetriesInMs = new ArrayList<>(timeToWaitBeforeRetriesInMs);
        }
    }

    @Nullable
    @Override
    public SCRATCHCancelable scheduleRetry(@Nonnull List<? extends SCRATCHOperationError> errors, int retryIndex, @Nonnull Runnable retry) {
        if (retryIndex >= maxRetryCount) {
            return null;
        }
        // Clamps the index to the last entry: with delays [500, 2000], retry 0 waits 500 ms and
        // retries 1 and 2 wait 2000 ms.
        int delayInMs = timeToWaitBeforeRetriesInMs.get(Math.min(retryIndex, timeToWaitBeforeRetriesInMs.size() - 1));
        SCRATCHTimer timer = timerFactory.createNew();
        timer.schedule(retry::run, delayInMs);
        return timer;
    }
}
