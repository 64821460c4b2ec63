package com.evtevia.kit.service;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.evtevia.kit.model.weather.KITWeather;

/**
 * The weather at the reader's location, or at the publication's default location (properties
 * weather_default_location_latitude / _longitude) until the reader gives one.
 */
public interface WeatherService extends Startable {

    /**
     * Replays the last weather, then each new one.
     */
    SCRATCHObservable<KITWeather> weather();

    void refresh();
}
