/*
 * Maps each key to its text in a per-language JSON resource and builds the text source for one
 * language. source reads the fallback texts, lays the chosen language's texts over them, and names
 * the source after that language only if the language had any texts. keyOfFrenchText goes the
 * other way, from a French text to its key, through a reverse table built once from the French
 * file. Both go through read, which loads and parses a file on every call and returns an empty map
 * when the file is missing.
 */
package com.evtevia.kit;

import com.dralanor.circumflex.LocalizedStringKey;
import com.dralanor.circumflex.LocalizedStringSource;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The keys of the app's localised strings. The texts are in /strings/strings_{language}.json, one
 * {"KEY":"text"} object per language; a text with arguments is a String.format pattern.
 */
public enum LocalizedString implements LocalizedStringKey {
    ACCOUNT_EMPTY_PASSWORD_ERROR,
    ACCOUNT_INVALID_EMAIL_ERROR,
    ACCOUNT_VALIDATION_ERROR_TITLE,
    ACCOUNT_VALIDATION_GENERIC_ERROR,
    ACCOUNT_VALIDATION_NO_INTERNET_MAX_ALLOWED_ERROR,
    ACTION_SLIDESHOW,
    AD_NO_CONTENT,
    ALL_CINEMAS,
    ARCHIVE_SECTION_NAME,
    ARTICLE,
    AUTHENTICATION_EMAIL_NOT_CONFIRMED_ERROR,
    AUTHENTICATION_GENERIC_ERROR,
    AUTHENTICATION_UNAUTHORIZED_ERROR,
    CONTENT_PHOTO,
    CONTENT_SLIDESHOW,
    CONTENT_SLIDESHOW_PHOTO_COUNT_PLURAL,
    CONTENT_SLIDESHOW_PHOTO_COUNT_SINGULAR,
    CONTENT_VIDEO,
    DATE_FORMAT_ARTICLE_MODIFICATION,
    DATE_FORMAT_ARTICLE_PUBLICATION,
    DATE_FORMAT_EVENT_DAY,
    DATE_FORMAT_EVENT_TIME,
    DATE_FORMAT_HEADLINE_PUBLICATION,
    DATE_FORMAT_LATEST_NEWS,
    EVENT_TYPE_ACTIVITIES,
    EVENT_TYPE_EVENTS,
    EVENT_TYPE_MENU,
    EVENT_TYPE_MOVIES,
    EVENT_TYPE_STORES,
    EVENT_TYPE_TRIPS,
    IN_APP_PURCHASED_NOT_FOUND_ERROR,
    IN_APP_PURCHASE_CANCELLED_ERROR,
    IN_APP_PURCHASE_GENERIC_ERROR,
    IN_APP_PURCHASE_VALIDATION_ERROR,
    LOADING,
    LOGIN,
    LOGOUT_GENERIC_ERROR,
    NO_INTERNET_CONNECTION_MESSAGE,
    NO_INTERNET_CONNECTION_TITLE,
    QUESTION_ANSWER_ERROR,
    QUESTION_TITLE,
    QUESTION_VOTE_ERROR,
    QUESTION_VOTE_SUCCESS,
    SETTINGS,
    SHARE,
    SPECIAL_SECTION_NAME,
    SPONSORED_MESSAGE,
    STRIPS_HOME_BREAKING_NEWS_ROW_TITLE,
    STRIPS_HOME_EDITIONS_ROW_TITLE,
    STRIPS_HOME_INTEGRAL_EDITIONS_ROW_TITLE,
    STRIPS_HOME_MOST_POPULAR_ROW_TITLE,
    STRIPS_HOME_SPECIAL_EDITIONS_ROW_TITLE,
    SUBSCRIBE,
    TRAILER,
    VALIDATE,
    WATCH_ON_YOUTUBE_TITLE,
    WEATHER_PERIOD_SUFFIX_AFTERNOON,
    WEATHER_PERIOD_SUFFIX_EVENING,
    WEATHER_PERIOD_SUFFIX_MORNING,
    WEATHER_PERIOD_SUFFIX_NIGHT,
    WEATHER_PERIOD_TITLE,
    WEATHER_PERIOD_TODAY_AFTERNOON,
    WEATHER_PERIOD_TODAY_EVENING,
    WEATHER_PERIOD_TODAY_MORNING,
    WEATHER_PERIOD_TODAY_NIGHT;

    /**
     * The language whose texts stand in for a language without a file and for keys a file lacks.
     */
    public static final String FALLBACK_LANGUAGE = "en";

    /**
     * Reverse table from French text to key name; null until the first keyOfFrenchText call, then
     * built once and never reloaded. If two keys share a text, only one is kept, whichever the
     * map's iteration puts last.
     */
    private static Map<String, String> frenchTextKeys;

    /**
     * The key whose French text is {@code text} (the templates are written in French), or null.
     */
    public static synchronized LocalizedStringKey keyOfFrenchText(String text) {
        // The check and the build run under the method's lock, so concurrent first calls build the
        // table only once.
        if (frenchTextKeys == null) {
            frenchTextKeys = new HashMap<>();
            for (Map.Entry<String, String> entry : read("fr").entrySet()) {
                frenchTextKeys.put(entry.getValue(), entry.getKey());
            }
        }
        final String key = frenchTextKeys.get(text);
        // The result is a new key object wrapping the key name, not one of the enum constants.
        return key == null ? null : () -> key;
    }

    /**
     * The strings of a language (e.g. "fr"), completed from the fallback language.
     */
    public static LocalizedStringSource source(String language) {
        Map<String, String> strings = read(FALLBACK_LANGUAGE);
        Map<String, String> languageStrings = read(language);
        // Texts of the chosen language replace the fallback texts of the same key; keys the
        // language lacks keep the fallback text.
        strings.putAll(languageStrings);
        // An empty language map, from a missing or empty file, labels the source with the fallback
        // language: source("de") without strings_de.json gives the English texts under "en".
        return new LocalizedStringSource(languageStrings.isEmpty() ? FALLBACK_LANGUAGE : language, strings);
    }

    private static Map<String, String> read(String language) {
        Map<String, String> strings = new HashMap<>();
        try (InputStream stream = LocalizedString.class.getResourceAsStream("/strings/strings_" + language + ".json")) {
            // A missing file is not an error: the caller gets an empty map it may add to.
            if (stream == null) {
                return strings;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, read);
            }
            JSONObject json = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                strings.put(key, json.getString(key));
            }
        } catch (IOException | JSONException e) {
            // A read or parse failure ends as an unchecked exception, so a broken file fails the
            // caller instead of giving a partial map.
            throw new IllegalStateException("Cannot read the strings of " + language, e);
        }
        return strings;
    }
}
