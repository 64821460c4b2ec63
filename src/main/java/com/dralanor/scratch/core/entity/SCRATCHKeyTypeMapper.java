package com.dralanor.scratch.core.entity;

import javax.annotation.Nullable;

/**
 * Finds the SCRATCHKeyType value with a given key.
 */
public class SCRATCHKeyTypeMapper {

    private SCRATCHKeyTypeMapper() {
    }

    /**
     * Returns the value whose key equals key (case-sensitive), or defaultValue when key is null or
     * matches none.
     */
    @Nullable
    public static <T extends SCRATCHKeyType> T fromKey(@Nullable String key, T[] values, @Nullable T defaultValue) {
        if (key != null) {
            for (T value : values) {
                if (key.equals(value.getKey())) {
                    return value;
                }
            }
        }
        return defaultValue;
    }
}
