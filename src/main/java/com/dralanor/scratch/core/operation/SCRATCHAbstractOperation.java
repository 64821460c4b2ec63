/*
 * Drives an operation's life cycle with three flags, started, cancelled and finished, guarded by
 * the object's monitor. start() runs internalRun() through enqueueRun(), and the subclass reports
 * back through dispatchSuccess or dispatchOperationResultWithErrors. Errors first go to the error
 * handling strategy, whose scheduled retry calls retry() and so enqueueRun() again. A result that
 * is not dropped passes through dispatchResult, which sets finished and notifies didFinishEvent.
 * Queue submissions, strategy calls and event notifications are all made outside the monitor.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHCancelableUtil;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Base of operations. A subclass does its work in internalRun() and ends it with one
 * dispatchSuccess / dispatchOperationResultWithError(s) call. internalRun() runs on the operation
 * queue (on the caller's thread when there is none); the result is delivered on the dispatch queue
 * (on the dispatching thread when there is none). When an error handling strategy is set, a failed
 * attempt may run internalRun() again instead of dispatching the errors.
 */
public abstract class SCRATCHAbstractOperation<T> implements SCRATCHOperation<T>, SCRATCHCancelable.Cleanable {
    // Either may be null (see above); left unannotated so Kotlin subclasses can pass them on.
    protected final SCRATCHOperationQueue operationQueue;
    protected final SCRATCHDispatchQueue dispatchQueue;

    /**
     * Receives at most one result, because dispatchResult sets finished before notifying.
     */
    private final SCRATCHObservableImpl<SCRATCHOperationResult<T>> didFinishEvent = new SCRATCHObservableImpl<>(true);
    @Nullable
    private SCRATCHErrorHandlingStrategy errorHandlingStrategy;
    @Nullable
    private SCRATCHCancelable pendingRetry;
    /**
     * Counts the failed attempts reported so far. The value before the increment is the retry
     * index, so the first failure passes 0 to the strategy and the second passes 1.
     */
    private int retryCount;
    private boolean started;
    private boolean cancelled;
    private boolean finished;

    public SCRATCHAbstractOperation(@Nullable SCRATCHOperationQueue operationQueue, @Nullable SCRATCHDispatchQueue dispatchQueue) {
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
    }

    protected abstract void internalRun();

    @Nonnull
    protected abstract SCRATCHOperationResult<T> createEmptyOperationResult();

    @Override
    public void start() {
        synchronized (this) {
            // Checking and setting started under the lock makes concurrent start() calls run the
            // work once, and an operation cancelled before start never runs.
            if (started || cancelled) {
                return;
            }
            started = true;
        }
        enqueueRun();
    }

    @Nonnull
    @Override
    public SCRATCHObservable<SCRATCHOperationResult<T>> didFinishEvent() {
        return didFinishEvent;
    }

    @Override
    public synchronized void setErrorHandlingStrategy(@Nullable SCRATCHErrorHandlingStrategy errorHandlingStrategy) {
        this.errorHandlingStrategy = errorHandlingStrategy;
    }

    @Override
    public void cancel() {
        // The pending retry is taken out under the lock and cancelled outside it. cancel() does
        // not interrupt an internalRun() already under way; it only keeps later runs and results
        // from happening.
        SCRATCHCancelable retry;
        synchronized (this) {
            cancelled = true;
            retry = pendingRetry;
            pendingRetry = null;
        }
        SCRATCHCancelableUtil.safeCancel(retry);
    }

    /**
     * Finished or cancelled: a subscription manager holding it may drop it.
     */
    @Override
    public synchronized boolean isReadyToClean() {
        return finished || cancelled;
    }

    protected synchronized boolean isCancelled() {
        return cancelled;
    }

    protected void dispatchSuccess(@Nullable T successValue) {
        SCRATCHOperationResult<T> result = createEmptyOperationResult();
        result.setSuccessValue(successValue);
        dispatchResult(result);
    }

    protected void dispatchOperationResultWithError(@Nonnull SCRATCHOperationError error) {
        dispatchOperationResultWithErrors(Collections.singletonList(error));
    }

    protected void dispatchOperationResultWithErrors(@Nonnull List<? extends SCRATCHOperationError> errors) {
        SCRATCHErrorHandlingStrategy strategy;
        int retryIndex;
        synchronized (this) {
            // A failure reported after the operation has finished or been cancelled is ignored and
            // does not count as an attempt.
            if (cancelled || finished) {
                return;
            }
            strategy = errorHandlingStrategy;
            retryIndex = retryCount++;
        }
        if (strategy != null) {
            SCRATCHCancelable retry = strategy.scheduleRetry(errors, retryIndex, this::retry);
            // A null retry means the strategy gave up, so the errors fall through to dispatch.
            if (retry != null) {
                synchronized (this) {
                    // cancel() may have run while the strategy was scheduling and found no
                    // pendingRetry then, so the new retry is cancelled here instead.
                    if (!cancelled) {
                        pendingRetry = retry;
                        return;
                    }
                }
                retry.cancel();
                return;
            }
        }
        SCRATCHOperationResult<T> result = createEmptyOperationResult();
        result.setErrors(errors);
        dispatchResult(result);
    }

    private void retry() {
        synchronized (this) {
            pendingRetry = null;
        }
        enqueueRun();
    }

    private void enqueueRun() {
        // With no operation queue, internalRun() runs on the calling thread: the caller of
        // start(), or whichever thread the strategy's retry callback arrives on.
        if (operationQueue == null) {
            runIfNotCancelled();
        } else {
            operationQueue.add(this::runIfNotCancelled);
        }
    }

    private void runIfNotCancelled() {
        if (!isCancelled()) {
            internalRun();
        }
    }

    private void dispatchResult(SCRATCHOperationResult<T> result) {
        synchronized (this) {
            if (cancelled || finished) {
                return;
            }
            finished = true;
        }
        // With no dispatch queue, subscribers are notified on the thread that dispatched the
        // result.
        if (dispatchQueue == null) {
            didFinishEvent.notifyEvent(result);
        } else {
            dispatchQueue.add(() -> didFinishEvent.notifyEvent(result));
        }
    }
}
