/*
 * Text helpers shared by the weather view models, formatting day names and temperatures and
 * choosing a locale.
 */
package com.evtevia.kit.viewmodel.weather;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers of the weather screens.
 */
final class WeatherUtils {
    private WeatherUtils() {
    }

    /**
     * The day name, capitalized (e.g. "Lundi", "Monday").
     */
    static String getDay(Date date, Locale locale) {
        String day = new SimpleDateFormat("EEEE", locale).format(date);
        // The empty check keeps substring from failing; otherwise the first letter is upper-cased
        // by the locale's rules, so "lundi" becomes "Lundi".
        return day.isEmpty() ? day : day.substring(0, 1).toUpperCase(locale) + day.substring(1);
    }

    static String temperature(Integer degrees) {
        // Null stays null rather than becoming "null°".
        return degrees != null ? degrees + "°" : null;
    }

    static Locale locale(String language) {
        // Only an exact "fr" gives French.
        return "fr".equals(language) ? Locale.CANADA_FRENCH : Locale.ENGLISH;
    }
}
