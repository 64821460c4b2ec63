package com.dralanor.scratch.core.applicationstate;

import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * Whether the application is in the foreground.
 */
public interface SCRATCHApplicationState {

    enum State {
        FOREGROUND,
        BACKGROUND
    }

    /**
     * Emits each move to the foreground or background.
     */
    SCRATCHObservable<State> getStateChangedObservable();
}
