/*
 * Checks the static string, enum and date helpers, including their results on null, empty and
 * boundary inputs.
 */
package com.dralanor.scratch.core;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SCRATCHUtilsTest {
    /**
     * The two constants differ only in case, which shows that lookup is case-sensitive.
     */
    private enum Kind { calendar, CALENDAR }

    @Test
    public void stringsAndEnums() {
        // A null element is written as the text "null".
        assertEquals("a, 1, null", SCRATCHStringUtils.join(Arrays.asList("a", 1, null), ", "));
        assertEquals("", SCRATCHStringUtils.join(Collections.emptyList(), ", "));
        // Whitespace-only text, tab included, is blank.
        assertTrue(SCRATCHStringUtils.isBlank(" \t") && !SCRATCHStringUtils.isBlank(" x"));
        assertEquals("d", SCRATCHStringUtils.defaultString(null, "d"));
        // Mappers read enums back by exact constant name; unknown or null gives null.
        assertEquals(Kind.CALENDAR, SCRATCHEnumUtils.getEnum(Kind.values(), "CALENDAR"));
        assertEquals(Kind.calendar, SCRATCHEnumUtils.getEnum(Kind.values(), "calendar"));
        // "Calendar" matches neither constant exactly, so the result is null.
        assertNull(SCRATCHEnumUtils.getEnum(Kind.values(), "Calendar"));
        assertNull(SCRATCHEnumUtils.getEnum(Kind.values(), null));
    }

    @Test
    public void dates() {
        Date now = new Date();
        // earlier is exactly 5 × 3,600,000 ms before now.
        Date earlier = new Date(now.getTime() - TimeUnit.HOURS.toMillis(5));
        // isInThePast(reference, date): the date lies before the reference.
        assertTrue(SCRATCHDateUtils.isInThePast(now, earlier));
        assertFalse(SCRATCHDateUtils.isInThePast(earlier, now));
        assertEquals(5, SCRATCHDateUtils.hoursBetweenDates(earlier, now));
        // Both bounds are inclusive, so a date equal to the start counts as between.
        assertTrue(SCRATCHDateUtils.isDateBetweenInclusive(earlier, earlier, now));
        // The range ends 1 ms before now, so now falls outside it.
        assertFalse(SCRATCHDateUtils.isDateBetweenInclusive(now, earlier, new Date(now.getTime() - 1)));
        // 2 minutes × 60 s × 1000 ms gives 120000 ms.
        assertEquals(120000, SCRATCHDateUtils.minutes(2));
    }
}
