package com.dralanor.scratch.core;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class SCRATCHDateUtils {

    private SCRATCHDateUtils() {
    }

    /**
     * The number of milliseconds in the given minutes.
     */
    public static long minutes(long minutes) {
        return TimeUnit.MINUTES.toMillis(minutes);
    }

    /**
     * True when both dates fall on the same calendar day in the default time zone.
     */
    public static boolean isSameDay(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.ERA) == b.get(Calendar.ERA)
                && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * True when date lies strictly before the reference, e.g. isInThePast(now, editionDate).
     */
    public static boolean isInThePast(Date reference, Date date) {
        return date.before(reference);
    }

    /**
     * Whole hours from `from` to `to`; negative when `to` is earlier.
     */
    public static long hoursBetweenDates(Date from, Date to) {
        return TimeUnit.MILLISECONDS.toHours(to.getTime() - from.getTime());
    }

    /**
     * True when start <= date <= end.
     */
    public static boolean isDateBetweenInclusive(Date date, Date start, Date end) {
        return !date.before(start) && !date.after(end);
    }
}
