package com.dralanor.scratch.core.operation;

import java.util.concurrent.Executor;

import javax.annotation.Nonnull;

/**
 * The queue operations run their work on, backed by an executor (a thread pool in the app).
 */
public class SCRATCHOperationQueue implements SCRATCHExecutionQueue {
    private final Executor executor;

    public SCRATCHOperationQueue(@Nonnull Executor executor) {
        this.executor = executor;
    }

    @Override
    public void add(@Nonnull Runnable task) {
        executor.execute(task);
    }
}
