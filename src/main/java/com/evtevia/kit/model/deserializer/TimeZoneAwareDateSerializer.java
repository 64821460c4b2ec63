package com.evtevia.kit.model.deserializer;

import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonSerializer;
import com.evtevia.kit.model.PublicationLocalization;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Inverse of TimeZoneAwareDateDeserializer: writes the wall-clock time of the date in the
 * publication time zone with a literal trailing Z, so 10:30 there is written "...T10:30:00.000Z"
 * and reads back to the same date.
 */
public class TimeZoneAwareDateSerializer implements SCRATCHJsonSerializer<Date> {

    @Override
    public void serialize(SCRATCHMutableJsonNode node, String propertyName, @Nullable Date value) {
        if (value != null) {
            node.setString(propertyName, format(value));
        }
    }

    @Nonnull
    public static String format(@Nonnull Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(PublicationLocalization.instance().getTimeZone());
        return format.format(date);
    }
}
