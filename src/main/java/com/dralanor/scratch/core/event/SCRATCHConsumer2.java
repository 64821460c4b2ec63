/*
 * Receives two values, e.g. an event and its parent.
 */
package com.dralanor.scratch.core.event;

public interface SCRATCHConsumer2<T, U> {
    void accept(T first, U second);
}
