// Stand-in for the maker's DI library (com.dralanor.itch), which is not served anywhere.
package com.dralanor.itch.core.qualifier;

/**
 * Qualifiers of a scope lookup. The code only ever looks up unqualified bindings, so the only
 * value is {@link #empty()}.
 */
public final class ItchQualifierValues {

    private static final ItchQualifierValues EMPTY = new ItchQualifierValues();

    private ItchQualifierValues() {}

    public static ItchQualifierValues empty() {
        return EMPTY;
    }
}
