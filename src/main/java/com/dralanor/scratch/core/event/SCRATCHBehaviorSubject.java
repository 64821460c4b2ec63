package com.dralanor.scratch.core.event;

/**
 * Holds a current value: each new subscriber gets it at once, then every later one.
 */
public class SCRATCHBehaviorSubject<T> extends SCRATCHObservableImpl<T> {

    public SCRATCHBehaviorSubject() {
        super(true);
    }

    public SCRATCHBehaviorSubject(T initialValue) {
        super(true, initialValue);
    }
}
