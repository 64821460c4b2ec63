/*
 * Tests the operation life cycle: success or error dispatch, single start, retry after a delay,
 * and sequential steps that stop at the first error. operation builds a base operation on an
 * inline queue whose internalRun decrements a shared failure counter on each run, so a test
 * chooses how many runs fail; runs counts the attempts. run collects results and checks that a
 * second start sends nothing more.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHRetryAfterDelayErrorHandlingStrategy;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SCRATCHOperationTest {

    /** Fails while failuresLeft > 0, then succeeds with "ok". */
    private static SCRATCHOperation<String> operation(AtomicInteger failuresLeft, AtomicInteger runs) {
        // Runnable::run executes queued work on the calling thread.
        return new SCRATCHBaseOperation<String>(new SCRATCHOperationQueue(Runnable::run), null) {
            @Override
            protected void internalRun() {
                runs.incrementAndGet();
                // getAndDecrement compares the value before decrementing: with 1, the first run
                // fails (1 > 0), and the next succeeds (0 > 0 is false).
                if (failuresLeft.getAndDecrement() > 0) {
                    dispatchOperationResultWithError(new SCRATCHError(7, "down"));
                } else {
                    dispatchSuccess("ok");
                }
            }
        };
    }

    private static <T> SCRATCHOperationResult<T> run(SCRATCHOperation<T> operation) throws InterruptedException {
        // Capacity 2 lets an unexpected second result be stored, so the isEmpty check below can
        // catch it.
        BlockingQueue<SCRATCHOperationResult<T>> results = new ArrayBlockingQueue<>(2);
        // Subscribing before start means the result is received whether or not the event replays
        // to late subscribers.
        operation.didFinishEvent().subscribe(new SCRATCHSubscriptionManager(), results::add);
        operation.start();
        // Waits up to 5 seconds because the retry path finishes on a timer; the result is null if
        // nothing arrives in time.
        SCRATCHOperationResult<T> result = results.poll(5, TimeUnit.SECONDS);
        operation.start(); // runs once only
        assertTrue(results.isEmpty());
        return result;
    }

    @Test
    public void dispatchesSuccessOrError() throws Exception {
        SCRATCHOperationResult<String> success = run(operation(new AtomicInteger(0), new AtomicInteger()));
        assertTrue(success.isSuccess());
        assertEquals("ok", success.getSuccessValue());

        SCRATCHOperationResult<String> failure = run(operation(new AtomicInteger(1), new AtomicInteger()));
        assertFalse(failure.isSuccess());
        assertEquals(7, failure.getErrors().get(0).getCode());
    }

    @Test
    public void errorHandlingRetriesAfterDelayThenSucceeds() throws Exception {
        AtomicInteger failuresLeft = new AtomicInteger(1);
        AtomicInteger runs = new AtomicInteger();
        // The 1 allows a single retry, which the second case below relies on.
        SCRATCHRetryAfterDelayErrorHandlingStrategy strategy = new SCRATCHRetryAfterDelayErrorHandlingStrategy(1, () -> new SCRATCHTimer(null));
        // The retry is delayed by 100 ms.
        strategy.setTimeToWaitBeforeRetriesInMs(Collections.singletonList(100));
        long startNanos = System.nanoTime();

        // The factory builds a new operation for each attempt, all sharing the same counters.
        SCRATCHOperationResult<String> result = run(new SCRATCHOperationErrorHandling<>(() -> operation(failuresLeft, runs), strategy));

        assertEquals("ok", result.getSuccessValue());
        // Two runs: the first fails, and the retry succeeds.
        assertEquals(2, runs.get());
        // The retry waited at least the configured 100 ms.
        assertTrue(System.nanoTime() - startNanos >= TimeUnit.MILLISECONDS.toNanos(100));

        // One retry only: a second failure comes through.
        failuresLeft.set(2);
        // With 2, the first attempt and the only retry both fail, so the error is returned.
        assertFalse(run(new SCRATCHOperationErrorHandling<>(() -> operation(failuresLeft, runs), strategy)).isSuccess());
    }

    /**
     * Chains three steps and records each one that runs in ran. Step 1 gives 1, step 2 adds 1, and
     * step 3 formats "value 2". When failSecond is set, step 2 sends error code 2 instead.
     */
    private static class Steps extends SCRATCHSequentialOperation<String> {
        final List<Integer> ran = new ArrayList<>();

        Steps(boolean failSecond) {
            super(String.class, new SCRATCHOperationQueue(Runnable::run), null);
            beginWith(new SCRATCHContinuation<Void, Integer>() {
                @Override
                public void then(SCRATCHOperationResult<Void> previous, ResultDispatcher<Integer> dispatcher) {
                    ran.add(1);
                    dispatcher.dispatchSuccess(1);
                }
            }).continueWithSuccess(new SCRATCHContinuation<Integer, Integer>() {
                @Override
                public void then(SCRATCHOperationResult<Integer> previous, ResultDispatcher<Integer> dispatcher) {
                    ran.add(2);
                    if (failSecond) {
                        dispatcher.dispatchError(new SCRATCHError(2, "step 2"));
                    } else {
                        // 1 + 1 = 2 is passed to step 3.
                        dispatcher.dispatchSuccess(previous.getSuccessValue() + 1);
                    }
                }
            }).continueWithSuccess(new SCRATCHContinuation<Integer, String>() {
                @Override
                public void then(SCRATCHOperationResult<Integer> previous, ResultDispatcher<String> dispatcher) {
                    ran.add(3);
                    dispatcher.dispatchSuccess("value " + previous.getSuccessValue());
                }
            });
        }
    }

    @Test
    public void sequentialRunsStepsInOrderAndStopsOnError() throws Exception {
        Steps steps = new Steps(false);
        assertEquals("value 2", run(steps).getSuccessValue());
        assertEquals(List.of(1, 2, 3), steps.ran);

        Steps failing = new Steps(true);
        assertEquals(2, run(failing).getErrors().get(0).getCode());
        // Step 3 never ran, because continueWithSuccess passes on only successful results.
        assertEquals(List.of(1, 2), failing.ran);
    }
}
