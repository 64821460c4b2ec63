/*
 * Converts between JSON string properties and Date objects. deserialize trims the value, tries the
 * offset patterns before the offset-free ones, and returns the first full match. serialize writes
 * nothing for a null date. Each parse or format call builds its own strict SimpleDateFormat, so no
 * formatter instance is shared.
 */
package com.evtevia.kit.model.deserializer;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonDeserializer;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonSerializer;
import com.evtevia.kit.model.PublicationLocalization;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.annotation.Nullable;

/**
 * ISO-8601 dates. Reads a date-time with an offset ("2024-03-01T05:00:00.000Z",
 * "2024-03-01T00:00:00-05:00"), without one, or a bare date ("2024-03-01"); values without an
 * offset are taken in the publication time zone. Writes UTC with milliseconds, which reads back
 * to the same instant. Unreadable or missing values give null.
 */
public class ISODateSerializer implements SCRATCHJsonDeserializer<Date>, SCRATCHJsonSerializer<Date> {

    /**
     * Tried first, with milliseconds before plain seconds. The offset in the text fixes the
     * instant, so the UTC zone passed with these patterns does not change the result.
     */
    private static final String[] PATTERNS_WITH_OFFSET = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX"};
    private static final String[] PATTERNS_WITHOUT_OFFSET = {"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
    private static final String OUTPUT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    @Nullable
    @Override
    public Date deserialize(SCRATCHJsonNode jsonNode, String propertyName) {
        String value = jsonNode.getNullableString(propertyName);
        return value == null ? null : parse(value.trim());
    }

    @Override
    public void serialize(SCRATCHMutableJsonNode node, String propertyName, @Nullable Date value) {
        if (value != null) {
            node.setString(propertyName, format(value));
        }
    }

    @Nullable
    private static Date parse(String value) {
        for (String pattern : PATTERNS_WITH_OFFSET) {
            Date date = parse(value, pattern, TimeZone.getTimeZone("UTC"));
            if (date != null) {
                return date;
            }
        }
        for (String pattern : PATTERNS_WITHOUT_OFFSET) {
            // Example: "2024-03-01" is midnight Eastern standard time, which is
            // 2024-03-01T05:00:00.000Z, the string format() then writes.
            Date date = parse(value, pattern, PublicationLocalization.instance().getTimeZone());
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    /**
     * The whole string must match: DateFormat.parse alone accepts a matching prefix.
     */
    @Nullable
    private static Date parse(String value, String pattern, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone);
        // Strict mode rejects out-of-range fields, such as month 13, instead of rolling them into
        // the next year.
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(value, position);
        // Example: "2024-03-01T10:00" fails the time patterns, and yyyy-MM-dd stops at index 10 of
        // 16, so null is returned.
        return date != null && position.getIndex() == value.length() ? date : null;
    }

    private static String format(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(OUTPUT_PATTERN, Locale.US);
        // The quoted 'Z' is literal text, so the formatter must run in UTC for it to be true.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
