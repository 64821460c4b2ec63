package com.evtevia.kit.service;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.annotation.Nonnull;

/**
 * Runs the tasks one at a time, in order, on one background thread.
 */
public class IOQueueImpl implements IOQueue {
    private final Executor executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "IOQueue");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void add(@Nonnull Runnable task) {
        executor.execute(task);
    }
}
