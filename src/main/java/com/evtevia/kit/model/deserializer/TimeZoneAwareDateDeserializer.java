/*
 * Parses a timestamp string property and keeps its wall-clock fields in the publication's time
 * zone. The string is parsed as UTC with a per-thread formatter. Its year, day of year, hour,
 * minute, second and millisecond are then copied onto a calendar in PublicationLocalization's time
 * zone, and that instant is returned. A null node, a missing or null property, and an unparsable
 * string all return null.
 */
package com.evtevia.kit.model.deserializer;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonDeserializer;
import com.evtevia.kit.model.PublicationLocalization;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneAwareDateDeserializer implements SCRATCHJsonDeserializer<Date> {
    /**
     * Shared by the formatters and the calendar that reads the parsed fields back, so both use the
     * same zone.
     */
    private static final TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");

    // DateFormat is not thread safe, so each thread gets its own instance
    private static final ThreadLocal<DateFormat> threadLocalDateFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            // Milliseconds are required: a string such as 10:30:00Z without the .SSS part fails to
            // parse and returns null.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            dateFormat.setTimeZone(utcTimeZone);

            return dateFormat;
        }
    };

    @Override
    public Date deserialize(SCRATCHJsonNode jsonNode, String propertyName) {
        if (jsonNode != null) {
            String stringDate = jsonNode.getNullableString(propertyName);

            if (stringDate != null) {
                // the format expects a trailing literal Z
                if (!stringDate.contains("Z")) {
                    // E.g. a time of 10:30:00.000 becomes 10:30:00.000Z; a string containing Z
                    // anywhere is left as it is.
                    stringDate += "Z";
                }

                try {
                    final Date date = threadLocalDateFormat.get().parse(stringDate);
                    final Calendar utcCalendar = Calendar.getInstance(utcTimeZone, Locale.US);
                    utcCalendar.setTime(date);

                    // Only the wall-clock fields are carried over, so the instant moves: 10:30 UTC
                    // becomes 10:30 in the publication zone, which is 15:30 UTC when that zone is
                    // five hours behind UTC.
                    final Calendar publicationTimeZoneCalendar = Calendar.getInstance(PublicationLocalization.instance().getTimeZone());
                    publicationTimeZoneCalendar.set(Calendar.YEAR, utcCalendar.get(Calendar.YEAR));
                    publicationTimeZoneCalendar.set(Calendar.DAY_OF_YEAR, utcCalendar.get(Calendar.DAY_OF_YEAR));
                    publicationTimeZoneCalendar.set(Calendar.HOUR_OF_DAY, utcCalendar.get(Calendar.HOUR_OF_DAY));
                    publicationTimeZoneCalendar.set(Calendar.MINUTE, utcCalendar.get(Calendar.MINUTE));
                    publicationTimeZoneCalendar.set(Calendar.SECOND, utcCalendar.get(Calendar.SECOND));
                    publicationTimeZoneCalendar.set(Calendar.MILLISECOND, utcCalendar.get(Calendar.MILLISECOND));

                    return publicationTimeZoneCalendar.getTime();
                } catch (ParseException e) {
                    // Parse failures are logged and then fall through to return null.
                    SCRATCHLogger.e("TimeZoneAwareDateDeserializer", e.getMessage());
                }
            }
        }
        return null;
    }
}
