package com.evtevia.kit.service;

import com.dralanor.scratch.core.SCRATCHDateUtils;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.evtevia.kit.model.weather.KITWeatherDetails;
import com.evtevia.kit.model.weather.KITWeatherDetailsImpl;
import com.evtevia.kit.model.weather.KITWeatherPeriod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Splits a forecast by parts of the day and by days, relative to now.
 */
public class WeatherForecastServiceImpl implements WeatherForecastService {

    private static final int NOON = 12;

    private final SCRATCHDateProvider dateProvider;

    public WeatherForecastServiceImpl(SCRATCHDateProvider dateProvider) {
        this.dateProvider = dateProvider;
    }

    @Override
    public List<KITWeatherDetails> nextWeatherPeriodsForecast(List<KITWeatherDetails> forecast) {
        Date now = dateProvider.now();
        List<KITWeatherDetails> periods = new ArrayList<>();
        Date lastPeriodStart = periodStart(now);
        for (KITWeatherDetails details : forecast) {
            Date start = periodStart(details.date());
            if (start.after(lastPeriodStart)) {
                periods.add(details);
                lastPeriodStart = start;
            }
        }
        return periods;
    }

    @Override
    public List<KITWeatherDetails> nextDaysForecast(List<KITWeatherDetails> forecast) {
        Date now = dateProvider.now();
        List<KITWeatherDetails> days = new ArrayList<>();
        List<KITWeatherDetails> day = new ArrayList<>();
        for (KITWeatherDetails details : forecast) {
            if (SCRATCHDateUtils.isSameDay(now, details.date()) || details.date().before(now)) {
                continue;
            }
            if (!day.isEmpty() && !SCRATCHDateUtils.isSameDay(day.get(0).date(), details.date())) {
                days.add(summary(day));
                day = new ArrayList<>();
            }
            day.add(details);
        }
        if (!day.isEmpty()) {
            days.add(summary(day));
        }
        return days;
    }

    /**
     * The start of the part of the day the date falls in.
     */
    private static Date periodStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, KITWeatherPeriod.from(date).ordinal() * 6);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private static KITWeatherDetails summary(List<KITWeatherDetails> day) {
        KITWeatherDetails middle = day.get(0);
        Integer min = null;
        Integer max = null;
        for (KITWeatherDetails details : day) {
            if (Math.abs(hour(details.date()) - NOON) < Math.abs(hour(middle.date()) - NOON)) {
                middle = details;
            }
            min = lower(min, details.minTemperature() != null ? details.minTemperature() : details.temperature());
            max = higher(max, details.maxTemperature() != null ? details.maxTemperature() : details.temperature());
        }
        return KITWeatherDetailsImpl.builder()
                .date(middle.date())
                .temperature(middle.temperature())
                .feelsLike(middle.feelsLike())
                .minTemperature(min)
                .maxTemperature(max)
                .humidity(middle.humidity())
                .windSpeed(middle.windSpeed())
                .description(middle.description())
                .iconUrl(middle.iconUrl())
                .build();
    }

    private static int hour(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    private static Integer lower(Integer current, Integer value) {
        return value == null || (current != null && current <= value) ? current : value;
    }

    private static Integer higher(Integer current, Integer value) {
        return value == null || (current != null && current >= value) ? current : value;
    }
}
