package com.dralanor.scratch.viewmodel.components.control.action;

import javax.annotation.Nonnull;

/**
 * An action bound to one target object, performed with a value the component supplies (for
 * example the selected indexes).
 */
public abstract class InputActionImpl<T, I> {
    private final T target;

    public InputActionImpl(@Nonnull T target) {
        this.target = target;
    }

    public void perform(@Nonnull I input) {
        perform(target, input);
    }

    protected abstract void perform(@Nonnull T target, @Nonnull I input);
}
