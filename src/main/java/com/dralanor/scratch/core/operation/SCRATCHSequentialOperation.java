/*
 * Runs an ordered list of continuations, built by beginWith and continueWithSuccess, as one
 * operation. internalRun() starts runStep(0) with an empty result. Each step gets a new
 * StepResultDispatcher: its success runs the next index, and its errors go to the base class's
 * error handling. Child operations started through startOperationAndDispatchResult are kept in one
 * subscription manager, which cancel() tears down.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Runs continuations one after the other: beginWith(first).continueWithSuccess(next)... Each step
 * gets the previous step's result; the first gets an empty success. An error in any step ends the
 * operation with that error and the later steps do not run. The last step's value is the result.
 */
public abstract class SCRATCHSequentialOperation<T> extends SCRATCHAbstractOperation<T> {
    private final Class<T> resultClass;
    /**
     * Stored with erased types; the generics of Step only check that each continuation accepts the
     * previous one's result type.
     */
    private final List<SCRATCHContinuation<Object, Object>> steps = new ArrayList<>();
    private final SCRATCHSubscriptionManager childSubscriptions = new SCRATCHSubscriptionManager();

    public SCRATCHSequentialOperation(@Nonnull Class<T> resultClass, @Nullable SCRATCHOperationQueue operationQueue, @Nullable SCRATCHDispatchQueue dispatchQueue) {
        super(operationQueue, dispatchQueue);
        this.resultClass = resultClass;
    }

    @Nonnull
    protected <R> Step<R> beginWith(@Nonnull SCRATCHContinuation<Void, R> continuation) {
        // Clearing makes a second beginWith replace the chain rather than append to it.
        steps.clear();
        return addStep(continuation);
    }

    @SuppressWarnings("unchecked")
    private <R> Step<R> addStep(SCRATCHContinuation<?, R> continuation) {
        steps.add((SCRATCHContinuation<Object, Object>) (SCRATCHContinuation<?, ?>) continuation);
        return new Step<>();
    }

    /**
     * Starts a child operation and hands its result to the dispatcher. Cancelling this operation
     * cancels the child.
     */
    protected <R> void startOperationAndDispatchResult(@Nonnull SCRATCHOperation<R> operation, @Nonnull SCRATCHContinuation.ResultDispatcher<R> resultDispatcher) {
        childSubscriptions.add(operation);
        operation.didFinishEvent().subscribe(childSubscriptions, result -> {
            if (result.isSuccess()) {
                resultDispatcher.dispatchSuccess(result.getSuccessValue());
            } else {
                resultDispatcher.dispatchErrors(result.getErrors());
            }
        });
        operation.start();
    }

    @Override
    protected void internalRun() {
        // The first step sees a success whose value is null.
        runStep(0, SCRATCHOperationResultResponse.createEmpty());
    }

    private void runStep(int index, SCRATCHOperationResult<Object> previousResult) {
        // Checked before every step, so a cancel() between steps stops the chain.
        if (isCancelled()) {
            return;
        }
        // Two steps trace as runStep(0), step 0 dispatches v1, runStep(1), step 1 dispatches v2,
        // then runStep(2), where index equals size and v2 becomes the result. With no steps, the
        // result is the initial null value.
        if (index == steps.size()) {
            // resultClass.cast passes null but throws ClassCastException when the last value is
            // not a T.
            dispatchSuccess(resultClass.cast(previousResult.getSuccessValue()));
        } else {
            steps.get(index).then(previousResult, new StepResultDispatcher(index));
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        childSubscriptions.cancel();
    }

    @Nonnull
    @Override
    protected SCRATCHOperationResult<T> createEmptyOperationResult() {
        return SCRATCHOperationResultResponse.createEmpty();
    }

    /**
     * The chain handle returned by beginWith and continueWithSuccess.
     */
    public final class Step<R> {
        private Step() {
        }

        @Nonnull
        public <S> Step<S> continueWithSuccess(@Nonnull SCRATCHContinuation<R, S> continuation) {
            return addStep(continuation);
        }
    }

    private class StepResultDispatcher implements SCRATCHContinuation.ResultDispatcher<Object> {
        private final int index;
        /**
         * Lets each step report once; any later call from the same step is ignored.
         */
        private final AtomicBoolean dispatched = new AtomicBoolean();

        StepResultDispatcher(int index) {
            this.index = index;
        }

        @Override
        public void dispatchSuccess(@Nullable Object successValue) {
            if (dispatched.compareAndSet(false, true)) {
                SCRATCHOperationResult<Object> result = SCRATCHOperationResultResponse.createEmpty();
                result.setSuccessValue(successValue);
                runStep(index + 1, result);
            }
        }

        @Override
        public void dispatchError(@Nonnull SCRATCHOperationError error) {
            dispatchErrors(Collections.singletonList(error));
        }

        @Override
        public void dispatchErrors(@Nonnull List<? extends SCRATCHOperationError> errors) {
            if (dispatched.compareAndSet(false, true)) {
                // The base class may retry, which reruns internalRun() and so the whole chain from
                // step 0.
                dispatchOperationResultWithErrors(errors);
            }
        }
    }
}
