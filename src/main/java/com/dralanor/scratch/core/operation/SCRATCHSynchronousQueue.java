/*
 * Keeps no state and has a single instance: getInstance always returns it, and add runs the task
 * before returning.
 */
package com.dralanor.scratch.core.operation;

import javax.annotation.Nonnull;

/**
 * Runs each task at once, on the caller's thread.
 */
public final class SCRATCHSynchronousQueue implements SCRATCHDispatchQueue {
    private static final SCRATCHSynchronousQueue INSTANCE = new SCRATCHSynchronousQueue();

    private SCRATCHSynchronousQueue() {
    }

    @Nonnull
    public static SCRATCHSynchronousQueue getInstance() {
        return INSTANCE;
    }

    @Override
    public void add(@Nonnull Runnable task) {
        // A task added from inside another task runs nested, before the outer one continues.
        task.run();
    }
}
