/*
 * Defines access to the localized string source and picks one string from a map of locale-keyed
 * translations.
 */
package com.evtevia.kit.service;

import com.dralanor.circumflex.LocalizedStringSource;

import java.util.Map;

public interface StringService {
    LocalizedStringSource source();
    String stringFromLocalizedEntry(final Map<String, String> localizedEntry);
}
