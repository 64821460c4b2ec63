// Stand-in for the maker's DI library (com.dralanor.itch), which is not served anywhere.
package com.dralanor.itch.core.property;

/**
 * Named properties, and strings with {@code {name}} placeholders resolved against them.
 */
public interface ItchPropertyResolver {

    /**
     * Replaces every {@code {name}} whose name is known with its value (an empty string for a
     * null value); other text, unknown placeholders included, passes through as it is.
     */
    String resolve(String value);

    /** The value of a property, or null when it is unknown or null. */
    Object get(String name);

    /** Whether the property was set, even to null. */
    boolean contains(String name);
}
