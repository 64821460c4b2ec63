/*
 * Turns one value into a result; map and switchMap apply it per event.
 */
package com.dralanor.scratch.core.event;

public interface SCRATCHFunction<T, R> {
    R apply(T value);
}
