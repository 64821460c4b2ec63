package com.evtevia.editions.ledevoir.subscription;

import com.evtevia.kit.subscription.SubscriptionType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.annotation.Nullable;

import static java.util.Calendar.FRIDAY;
import static java.util.Calendar.MONDAY;
import static java.util.Calendar.SATURDAY;
import static java.util.Calendar.SUNDAY;
import static java.util.Calendar.THURSDAY;
import static java.util.Calendar.TUESDAY;
import static java.util.Calendar.WEDNESDAY;

/**
 * The ledevoir plans, by the weekdays (Calendar.DAY_OF_WEEK) whose editions they include. The
 * account stores and the server sends the constant name.
 */
public enum LeDevoirSubscriptionType implements SubscriptionType {
    ALL_WEEK(SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY),
    WEEKDAYS(MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY),
    WEEKEND(SATURDAY, SUNDAY);

    private final Set<Integer> daysOfWeek;

    LeDevoirSubscriptionType(Integer... daysOfWeek) {
        this.daysOfWeek = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(daysOfWeek)));
    }

    public Set<Integer> getDaysOfWeek() {
        return daysOfWeek;
    }

    /**
     * The plan named by a name as sent by the server; null when unknown.
     */
    @Nullable
    public static LeDevoirSubscriptionType fromName(@Nullable String name) {
        for (LeDevoirSubscriptionType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    /**
     * The plan of an in-app subscription product: the one whose lower-case name is part of the
     * product id (e.g. "ledevoir.weekend.monthly"); null when none is.
     */
    @Nullable
    public static LeDevoirSubscriptionType fromProductId(@Nullable String productId) {
        if (productId != null) {
            String id = productId.toLowerCase(Locale.ROOT);
            for (LeDevoirSubscriptionType type : values()) {
                if (id.contains(type.name().toLowerCase(Locale.ROOT))) {
                    return type;
                }
            }
        }
        return null;
    }
}
