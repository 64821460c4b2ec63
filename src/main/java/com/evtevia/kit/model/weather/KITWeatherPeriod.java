package com.evtevia.kit.model.weather;

import java.util.Calendar;
import java.util.Date;

/**
 * Part of the day a time falls in, by the device's local hour: NIGHT 0-5, MORNING 6-11,
 * AFTER_NOON 12-17, EVENING 18-23.
 */
public enum KITWeatherPeriod {
    NIGHT,
    MORNING,
    AFTER_NOON,
    EVENING;

    public static KITWeatherPeriod from(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return values()[calendar.get(Calendar.HOUR_OF_DAY) / 6];
    }
}
