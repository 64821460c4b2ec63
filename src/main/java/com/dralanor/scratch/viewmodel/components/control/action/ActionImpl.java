package com.dralanor.scratch.viewmodel.components.control.action;

import javax.annotation.Nonnull;

/**
 * An action bound to one input object, which it receives when performed.
 */
public abstract class ActionImpl<T> implements Action {
    private final T input;

    public ActionImpl(@Nonnull T input) {
        this.input = input;
    }

    @Override
    public void perform() {
        perform(input);
    }

    protected abstract void perform(@Nonnull T input);
}
