package com.dralanor.scratch.core.operation;

import java.util.concurrent.Executor;

import javax.annotation.Nonnull;

/**
 * The queue network requests run on, backed by an executor (its size bounds the concurrent
 * requests).
 */
public class SCRATCHNetworkQueue implements SCRATCHExecutionQueue {
    private final Executor executor;

    public SCRATCHNetworkQueue(@Nonnull Executor executor) {
        this.executor = executor;
    }

    @Override
    public void add(@Nonnull Runnable task) {
        executor.execute(task);
    }
}
