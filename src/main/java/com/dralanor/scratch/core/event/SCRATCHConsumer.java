/*
 * Receives one value and returns nothing, e.g. an observable's event.
 */
package com.dralanor.scratch.core.event;

public interface SCRATCHConsumer<T> {
    void accept(T value);
}
