package com.dralanor.scratch.core.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Holds cancelables (subscription tokens, operations, other managers) and cancels them all at
 * once. Once cancelled, anything added afterwards is cancelled at once. Adding null does nothing.
 */
public class SCRATCHSubscriptionManager implements SCRATCHCancelable, SCRATCHCancelable.Cleanable {
    private final List<SCRATCHCancelable> cancelables = new ArrayList<>();
    private boolean cancelled;

    /**
     * Returns the cancelable given.
     */
    public <C extends SCRATCHCancelable> C add(@Nullable C cancelable) {
        if (cancelable == null) {
            return null;
        }
        synchronized (this) {
            if (!cancelled) {
                // Drops what is already finished, so a long-lived manager does not grow forever.
                for (Iterator<SCRATCHCancelable> it = cancelables.iterator(); it.hasNext(); ) {
                    SCRATCHCancelable held = it.next();
                    if (held instanceof Cleanable && ((Cleanable) held).isReadyToClean()) {
                        it.remove();
                    }
                }
                cancelables.add(cancelable);
                return cancelable;
            }
        }
        cancelable.cancel();
        return cancelable;
    }

    @Override
    public void cancel() {
        List<SCRATCHCancelable> toCancel;
        synchronized (this) {
            cancelled = true;
            toCancel = new ArrayList<>(cancelables);
            cancelables.clear();
        }
        for (SCRATCHCancelable cancelable : toCancel) {
            cancelable.cancel();
        }
    }

    @Override
    public synchronized boolean isReadyToClean() {
        return cancelled;
    }
}
