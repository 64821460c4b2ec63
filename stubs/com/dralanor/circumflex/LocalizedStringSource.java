// Stand-in for the maker's localisation library (com.dralanor.circumflex), which is not served anywhere.
package com.dralanor.circumflex;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The strings of one locale, by key name. A string with arguments is a {@link String#format}
 * pattern (e.g. "%d photos").
 */
public class LocalizedStringSource {

    private final String currentLocale;
    private final Map<String, String> strings;

    /**
     * @param currentLocale language code, e.g. "fr"
     * @param strings key name → string of that locale
     */
    public LocalizedStringSource(String currentLocale, Map<String, String> strings) {
        this.currentLocale = currentLocale;
        this.strings = new HashMap<>(strings);
    }

    public String getCurrentLocale() {
        return currentLocale;
    }

    /** The string of {@code key} formatted with {@code args}; the key's name when it has none. */
    public String get(LocalizedStringKey key, Object... args) {
        String string = strings.get(key.name());
        if (string == null) {
            return key.name();
        }
        return args.length == 0 ? string : String.format(new Locale(currentLocale), string, args);
    }
}
