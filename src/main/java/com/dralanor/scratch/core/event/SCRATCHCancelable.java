package com.dralanor.scratch.core.event;

/**
 * Something that can be stopped: a subscription, an operation, a group of them.
 */
public interface SCRATCHCancelable {

    void cancel();

    /**
     * Lets a holder of many cancelables drop those that no longer need to be kept.
     */
    interface Cleanable {
        boolean isReadyToClean();
    }
}
