package com.dralanor.scratch.core.operation;

import javax.annotation.Nonnull;

/**
 * Runs the tasks it is given, in the order and on the thread(s) the implementation decides.
 */
public interface SCRATCHExecutionQueue {

    void add(@Nonnull Runnable task);
}
