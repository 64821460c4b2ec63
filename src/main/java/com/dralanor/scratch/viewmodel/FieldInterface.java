package com.dralanor.scratch.viewmodel;

import javax.annotation.Nonnull;

/**
 * Key of one field of a view model. Keys are compared by name, so two keys with the same name
 * reach the same value.
 */
public interface FieldInterface<T> {
    @Nonnull
    String getName();
}
