package com.dralanor.scratch.core.operation;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;

/**
 * Runs its tasks one at a time, in the order they were added, on the target queue. A task added
 * while another runs (from the same or another thread) runs after it, never nested inside it.
 */
public class SCRATCHSerialQueue implements SCRATCHDispatchQueue {
    private final SCRATCHExecutionQueue targetQueue;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final AtomicInteger pendingCount = new AtomicInteger();

    public SCRATCHSerialQueue(@Nonnull SCRATCHExecutionQueue targetQueue) {
        this.targetQueue = targetQueue;
    }

    @Override
    public void add(@Nonnull Runnable task) {
        tasks.add(task);
        // Only the add that finds nothing pending starts a drain; the others are picked up by it.
        if (pendingCount.getAndIncrement() == 0) {
            targetQueue.add(this::drain);
        }
    }

    private void drain() {
        do {
            Runnable task = tasks.poll();
            try {
                task.run();
            } catch (RuntimeException e) {
                // Keeps the queue usable: the remaining tasks still run, then the error surfaces.
                if (pendingCount.decrementAndGet() != 0) {
                    targetQueue.add(this::drain);
                }
                throw e;
            }
        } while (pendingCount.decrementAndGet() != 0);
    }
}
