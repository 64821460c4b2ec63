/*
 * Checks how a three-hourly forecast is reduced to two views. The first is the coming parts of the
 * day, one entry each at 0, 6, 12 and 18 hours, starting after the current time. The second is one
 * summary per day after today, with its min and max temperatures. The service reads the time from
 * an injected clock that always returns 10:00 on the first day. Each generated entry's description
 * and temperature encode its hour.
 */
package com.evtevia.kit.service;

import com.evtevia.kit.model.weather.KITWeatherDetails;
import com.evtevia.kit.model.weather.KITWeatherDetailsImpl;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class WeatherServicesTest {

    /** 1 May 2024, 10:00 local time: a morning. */
    private final Date now = at(1, 10);
    /**
     * The clock is fixed so both views are computed from the same morning.
     */
    private final WeatherForecastServiceImpl service = new WeatherForecastServiceImpl(() -> now);
    private final List<KITWeatherDetails> forecast = new ArrayList<>();

    {
        // Every 3 hours from 1 May 09:00 to 3 May 06:00; the temperature is the hour of the day.
        for (int hours = 9; hours <= 54; hours += 3) {
            // hours runs from 9 to 54; for example, 30 gives day 1 + 30/24 = 2 at hour 30 % 24 =
            // 6.
            forecast.add(KITWeatherDetailsImpl.builder().date(at(1 + hours / 24, hours % 24)).temperature(hours % 24).description("h" + hours % 24).build());
        }
    }

    @Test
    public void periodsStartWithTheNextPartOfTheDayOneSlotEach() {
        List<String> hours = new ArrayList<>();
        for (KITWeatherDetails details : service.nextWeatherPeriodsForecast(forecast)) {
            hours.add(day(details.date()) + "/" + details.description());
        }
        // From 10:00 the next slot is 12:00 on day 1. Entries at 3, 9, 15 and 21 hours are
        // skipped. The list ends at day 3, 06:00, the last entry.
        assertEquals("[1/h12, 1/h18, 2/h0, 2/h6, 2/h12, 2/h18, 3/h0, 3/h6]", hours.toString());
    }

    @Test
    public void daysAfterTodayAreSummarisedAroundNoon() {
        List<KITWeatherDetails> days = service.nextDaysForecast(forecast);
        assertEquals(2, days.size());
        assertEquals(2, day(days.get(0).date()));
        assertEquals("h12", days.get(0).description());
        // Day 2 covers hours 0 to 21, so min is 0 and max is 21, and its noon entry gives the
        // description.
        assertEquals(Integer.valueOf(0), days.get(0).minTemperature());
        assertEquals(Integer.valueOf(21), days.get(0).maxTemperature());
        // Day 3 only has hours 0, 3 and 6, so with no noon entry the description comes from hour
        // 6, and the max is 6.
        assertEquals("h6", days.get(1).description());
        assertEquals(Integer.valueOf(6), days.get(1).maxTemperature());
    }

    private static Date at(int dayOfMay, int hour) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so dates built here compare exactly with
        // those in the forecast.
        calendar.clear();
        calendar.set(2024, Calendar.MAY, dayOfMay, hour, 0);
        return calendar.getTime();
    }

    private static int day(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
