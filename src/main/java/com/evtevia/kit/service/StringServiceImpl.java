/*
 * Chooses a displayable string from a map of translations keyed by locale. It prefers the current
 * locale of the string source and falls back to any other non-empty entry.
 */
package com.evtevia.kit.service;

import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.scratch.core.SCRATCHStringUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StringServiceImpl implements StringService {
    private final LocalizedStringSource stringSource;

    public StringServiceImpl(LocalizedStringSource stringSource) {
        this.stringSource = stringSource;
    }

    @Override
    public String stringFromLocalizedEntry(Map<String, String> localizedEntry) {
        // A null map skips every lookup and yields null.
        if (localizedEntry != null) {
            String currentLocale = stringSource.getCurrentLocale();
            // If the map entry contain this exact language, use it
            if (localizedEntry.containsKey(currentLocale)) {
                String currentLocaleString = localizedEntry.get(currentLocale);
                // A key that is present but maps to an empty value does not count as a match, so
                // the search goes on to the other locales. For example, with current locale "fr"
                // and the map {fr:"", en:"Hello"}, the method returns "Hello".
                if (SCRATCHStringUtils.isNotEmpty(currentLocaleString)) {
                    return currentLocaleString;
                }
            }
            // Attempt to find another entry that isn't empty
            Set<String> allLocales = new HashSet<>(localizedEntry.keySet());
            // The current locale is removed so it is not checked a second time. The keys are
            // copied into a HashSet, so the order of the fallback search is unspecified and, when
            // several locales have values, which one is returned is arbitrary.
            allLocales.remove(currentLocale);
            for (String locale : allLocales) {
                String value = localizedEntry.get(locale);
                if (SCRATCHStringUtils.isNotEmpty(value)) {
                    return value;
                }
            }
        }
        // Reached when the map is null, empty, or has only empty values.
        return null;
    }

    @Override
    public LocalizedStringSource source() {
        return stringSource;
    }
}
