package com.dralanor.scratch.viewmodel;

import javax.annotation.Nonnull;

/**
 * Field key declared by the generated Meta classes. Only the name takes part in equality: a field
 * declared by another Meta under the same name reads and observes the same value. The getter and
 * setter names and the type describe the generated accessors; the field store needs none of them.
 */
public class PropertyField<T> implements FieldInterface<T> {
    private final String name;

    public PropertyField(String name, String getterName, String setterName, Class<? super T> type) {
        this.name = name;
    }

    @Nonnull
    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof FieldInterface && name.equals(((FieldInterface<?>) o).getName()));
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
