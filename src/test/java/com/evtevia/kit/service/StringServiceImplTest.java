/*
 * Checks that localized strings follow the requested locale and that a locale with no texts falls
 * back to English, including plural formatting. It checks how a text is picked from a per-language
 * map: an empty or missing entry falls back to English, and a null map gives null. It also checks
 * that every key has a real text in both French and English.
 */
package com.evtevia.kit.service;

import com.dralanor.circumflex.LocalizedStringSource;
import com.evtevia.kit.LocalizedString;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class StringServiceImplTest {

    @Test
    public void stringsFollowTheLocaleAndFallBack() {
        StringServiceImpl french = new StringServiceImpl(LocalizedString.source("fr"));
        assertEquals("fr", french.source().getCurrentLocale());
        assertEquals("Merci d'avoir voté!", french.source().get(LocalizedString.QUESTION_VOTE_SUCCESS));
        assertEquals("3 photos", french.source().get(LocalizedString.CONTENT_SLIDESHOW_PHOTO_COUNT_PLURAL, 3));

        // "de" has no texts, so the source reports "en" as its locale and serves English.
        StringServiceImpl unknown = new StringServiceImpl(LocalizedString.source("de"));
        assertEquals("en", unknown.source().getCurrentLocale());
        assertEquals("Thank you for voting!", unknown.source().get(LocalizedString.QUESTION_VOTE_SUCCESS));

        Map<String, String> entry = new HashMap<>();
        // An empty French value counts as missing, so the English value is returned.
        entry.put("fr", "");
        entry.put("en", "Hi");
        assertEquals("Hi", french.stringFromLocalizedEntry(entry));
        entry.put("fr", "Salut");
        assertEquals("Salut", french.stringFromLocalizedEntry(entry));
        // A null entry map yields null rather than an error.
        assertNull(french.stringFromLocalizedEntry(null));
    }

    @Test
    public void everyKeyHasATextInBothLanguages() {
        for (String language : new String[]{"fr", "en"}) {
            LocalizedStringSource source = LocalizedString.source(language);
            for (LocalizedString key : LocalizedString.values()) {
                String text = source.get(key);
                // A text counts as missing if it is empty or equals the key's own name. The
                // message names the language and the key that failed.
                assertEquals(language + " " + key, false, text.equals(key.name()) || text.isEmpty());
            }
        }
    }
}
