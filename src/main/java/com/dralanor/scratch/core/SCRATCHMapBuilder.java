/*
 * Builders come only from the static builder() factory, since the constructor is private.
 */
package com.dralanor.scratch.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a map.
 */
public final class SCRATCHMapBuilder<K, V> {
    private final Map<K, V> map = new HashMap<>();

    private SCRATCHMapBuilder() {
    }

    public static <K, V> SCRATCHMapBuilder<K, V> builder() {
        return new SCRATCHMapBuilder<>();
    }

    public Map<K, V> build() {
        // Returns a copy, so changing the result leaves the builder's map untouched.
        return new HashMap<>(map);
    }
}
