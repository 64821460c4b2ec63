package com.dralanor.scratch.model;

import javax.annotation.Nonnull;

/**
 * One property of a model, declared by the generated Meta classes with its key, the names of its
 * getter and setter and its value type. Only the key takes part in equality; the models are read
 * and written through their mappers, so nothing here needs the accessor names or the type.
 */
public class SCRATCHModelProperty<T> {

    private final String name;

    public SCRATCHModelProperty(String name, String getterName, String setterName, Class<? super T> type) {
        this.name = name;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof SCRATCHModelProperty && name.equals(((SCRATCHModelProperty<?>) o).name));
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
