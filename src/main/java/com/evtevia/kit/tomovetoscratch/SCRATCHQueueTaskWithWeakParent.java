package com.evtevia.kit.tomovetoscratch;

import com.dralanor.scratch.core.weak.SCRATCHWeakReference;

import javax.annotation.Nonnull;

/**
 * A queue task holding its parent weakly: once the parent is collected, the task does nothing.
 */
public abstract class SCRATCHQueueTaskWithWeakParent<P> implements Runnable {
    private final SCRATCHWeakReference<P> parent;

    public SCRATCHQueueTaskWithWeakParent(@Nonnull P parent) {
        this.parent = new SCRATCHWeakReference<>(parent);
    }

    @Override
    public final void run() {
        P p = parent.get();
        if (p != null) {
            run(p);
        }
    }

    protected abstract void run(@Nonnull P parent);
}
