package com.dralanor.scratch.core;

import javax.annotation.Nullable;

public final class SCRATCHEnumUtils {

    private SCRATCHEnumUtils() {
    }

    /**
     * The constant whose name() equals the text exactly (case-sensitive), or null when the text is
     * null or names none of the values.
     */
    @Nullable
    public static <T extends Enum<T>> T getEnum(T[] values, @Nullable String name) {
        if (name != null) {
            for (T value : values) {
                if (value.name().equals(name)) {
                    return value;
                }
            }
        }
        return null;
    }
}
