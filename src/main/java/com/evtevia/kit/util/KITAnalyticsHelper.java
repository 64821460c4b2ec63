/*
 * Static helpers that build analytics event keys, tracking ids and property maps for pages and
 * sections. Each property map holds an entry only for a value that is present, so a missing page
 * or section yields fewer keys rather than null values. The public builders all go through
 * buildProperties, and the two-argument page overload merges three such single-entry maps into
 * one.
 */
package com.evtevia.kit.util;

import com.dralanor.scratch.analytics.event.EventKey;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.model.deserializer.TimeZoneAwareDateSerializer;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class KITAnalyticsHelper {

    public static final String CALENDAR_EVENT_KEY_NAME = "CalendarType";
    public static final int CALENDAR_EVENT_KEY_INDEX = 0;
    /**
     * The five keys are paired with indexes 0 to 4, and each index is used by exactly one key.
     */
    public static final EventKey CALENDAR_KEY = new EventKey(CALENDAR_EVENT_KEY_INDEX, CALENDAR_EVENT_KEY_NAME);

    public static final String SECTION_KEY_EVENT_KEY_NAME = "sectionKey";
    public static final int SECTION_KEY_EVENT_KEY_INDEX = 1;
    public static final EventKey SECTION_KEY = new EventKey(SECTION_KEY_EVENT_KEY_INDEX, SECTION_KEY_EVENT_KEY_NAME);

    public static final String MEDIA_EVENT_KEY_NAME = "media";
    public static final int MEDIA_EVENT_KEY_INDEX = 2;
    public static final EventKey MEDIA_KEY = new EventKey(MEDIA_EVENT_KEY_INDEX, MEDIA_EVENT_KEY_NAME);

    public static final String CONTENT_ID_EVENT_KEY_NAME = "contentId";
    public static final int CONTENT_ID_EVENT_KEY_INDEX = 3;
    public static final EventKey CONTENT_ID_KEY = new EventKey(CONTENT_ID_EVENT_KEY_INDEX, CONTENT_ID_EVENT_KEY_NAME);
    public static final String SECTION_ID_EVENT_KEY_NAME = "sectionId";

    public static final int SECTION_ID_EVENT_KEY_INDEX = 4;
    public static final EventKey SECTION_ID_KEY = new EventKey(SECTION_ID_EVENT_KEY_INDEX, SECTION_ID_EVENT_KEY_NAME);

    /**
     * Capitalises the first character and lowercases the rest, so "MOST_POPULAR" becomes
     * "Most_popular". An empty string makes substring(0, 1) throw.
     */
    public static String toAnalyticsString(String str) {
        return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
    }

    @Nonnull
    public static Map<EventKey, Object> buildPageTrackedProperties(@Nullable KITPageExcerpt page) {
        // A null page, or a page with no section or section key, gives an empty map.
        return buildSectionProperties(SCRATCHOptional.ofNullable(page)
                .map(KITPageExcerpt::section)
                .map(KITSectionExcerpt::key)
                .orElse(null));
    }

    @Nonnull
    public static Map<EventKey, Object> buildSectionProperties(@Nullable String sectionName) {
        return buildProperties(SECTION_KEY, SCRATCHOptional.ofNullable(sectionName));
    }

    @Nonnull
    public static String buildEventTrackingId(@Nonnull String mediaString, @Nonnull Date publicationDate) {
        // The tracking id is the media string, then "/", then the publication date formatted by
        // TimeZoneAwareDateSerializer.
        return mediaString + "/" + TimeZoneAwareDateSerializer.format(publicationDate);
    }

    @Nonnull
    public static Map<EventKey, Object> buildPageTrackedProperties(@Nullable KITSectionExcerpt lastSection, @Nullable KITPageExcerpt page) {
        // Copied into a HashMap so the later putAll calls have a mutable target. A null
        // lastSection leaves out both section entries.
        Map<EventKey, Object> trackedProperties = new HashMap<>(buildProperties(SECTION_KEY, SCRATCHOptional.ofNullable(lastSection).map(KITSectionExcerpt::key)));
        trackedProperties.putAll(buildProperties(SECTION_ID_KEY, SCRATCHOptional.ofNullable(lastSection).map(KITSectionExcerpt::id)));
        trackedProperties.putAll(buildProperties(CONTENT_ID_KEY, SCRATCHOptional.ofNullable(page).map(KITPageExcerpt::id)));

        return trackedProperties;
    }

    private static Map<EventKey, Object> buildProperties(EventKey key, SCRATCHOptional<String> value) {
        Map<EventKey, Object> trackedProperties = new HashMap<>();
        // Absent values add no entry, so callers never see a key mapped to null.
        if (value.isPresent()) {
            trackedProperties.put(key, value.get());
        }
        return trackedProperties;
    }
}
