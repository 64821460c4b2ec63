package com.evtevia.kit.model;

import java.util.TimeZone;

/**
 * Where the publication lives: Eastern time, the zone of the Quebec publications. It gives the
 * wall-clock meaning of the calendar dates the content API writes (see
 * TimeZoneAwareDateDeserializer).
 */
public class PublicationLocalization {

    private static final PublicationLocalization INSTANCE = new PublicationLocalization(TimeZone.getTimeZone("America/Toronto"));

    private final TimeZone timeZone;

    private PublicationLocalization(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public static PublicationLocalization instance() {
        return INSTANCE;
    }

    /**
     * A copy, so callers cannot change the shared zone.
     */
    public TimeZone getTimeZone() {
        return (TimeZone) timeZone.clone();
    }
}
