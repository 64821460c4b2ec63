package com.dralanor.scratch.core;

import java.util.Collection;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class SCRATCHStringUtils {

    private SCRATCHStringUtils() {
    }

    public static boolean isNullOrEmpty(@Nullable String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(@Nullable String value) {
        return !isNullOrEmpty(value);
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(@Nullable String value) {
        return value == null || value.trim().isEmpty();
    }

    @Nonnull
    public static String defaultString(@Nullable String value) {
        return defaultString(value, "");
    }

    /**
     * The value itself, or defaultValue when the value is null.
     */
    public static String defaultString(@Nullable String value, String defaultValue) {
        return value != null ? value : defaultValue;
    }

    /**
     * The elements' String.valueOf texts with the separator between them; empty for an empty
     * collection.
     */
    @Nonnull
    public static String join(Collection<?> elements, String separator) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Object element : elements) {
            if (!first) {
                builder.append(separator);
            }
            builder.append(element);
            first = false;
        }
        return builder.toString();
    }
}
