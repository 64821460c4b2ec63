package com.evtevia.kit.service;

import com.evtevia.kit.model.weather.KITWeatherDetails;

import java.util.List;

/**
 * Picks what the weather page shows out of a forecast (slots in time order).
 */
public interface WeatherForecastService {

    /**
     * One slot per coming part of the day (night, morning, afternoon, evening), starting with the
     * next one: the first slot that falls in it.
     */
    List<KITWeatherDetails> nextWeatherPeriodsForecast(List<KITWeatherDetails> forecast);

    /**
     * One summary per coming day after today: the day's lowest and highest temperatures, with the
     * rest taken from its slot nearest to noon.
     */
    List<KITWeatherDetails> nextDaysForecast(List<KITWeatherDetails> forecast);
}
