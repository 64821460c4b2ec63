// Stand-in for the maker's DI library (com.dralanor.itch), which is not served anywhere.
package com.dralanor.itch.core.type;

/**
 * The type of a scope lookup.
 */
public final class ItchType<T> {

    private final Class<T> type;

    private ItchType(Class<T> type) {
        this.type = type;
    }

    public static <T> ItchType<T> of(Class<T> type) {
        return new ItchType<>(type);
    }

    public Class<T> getType() {
        return type;
    }
}
