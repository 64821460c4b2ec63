package com.dralanor.scratch.core;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class SCRATCHCollectionUtils {

    private SCRATCHCollectionUtils() {
    }

    public static boolean isNullOrEmpty(@Nullable Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(@Nullable Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(@Nullable Collection<?> collection) {
        return !isNullOrEmpty(collection);
    }

    public static boolean isNotEmpty(@Nullable Map<?, ?> map) {
        return !isNullOrEmpty(map);
    }

    /**
     * The first element; the list must not be empty.
     */
    public static <T> T first(List<T> list) {
        return list.get(0);
    }

    @Nullable
    public static <T> T firstOrNull(@Nullable List<T> list) {
        return isNullOrEmpty(list) ? null : list.get(0);
    }

    /**
     * The list itself, or an empty list for null.
     */
    @Nonnull
    public static <T> List<T> nullSafe(@Nullable List<T> list) {
        return list != null ? list : Collections.<T>emptyList();
    }

    /**
     * The iterable itself, or an empty one for null, so it can be looped over.
     */
    @Nonnull
    public static <T> Iterable<T> safeIterable(@Nullable Iterable<T> iterable) {
        return iterable != null ? iterable : Collections.<T>emptyList();
    }
}
