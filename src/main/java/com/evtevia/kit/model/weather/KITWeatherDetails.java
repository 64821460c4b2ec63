package com.evtevia.kit.model.weather;

import java.io.Serializable;
import java.util.Date;

import javax.annotation.Nullable;

/**
 * Weather at one time. Temperatures are whole degrees Celsius, wind speed whole km/h and humidity
 * a percentage.
 */
public interface KITWeatherDetails extends Serializable {

    Date date();

    /**
     * Name of the place; given on current conditions, null on forecast slots.
     */
    @Nullable
    String name();

    @Nullable
    Integer temperature();

    @Nullable
    Integer feelsLike();

    @Nullable
    Integer minTemperature();

    @Nullable
    Integer maxTemperature();

    @Nullable
    Integer humidity();

    @Nullable
    Integer windSpeed();

    /**
     * Short text in the requested language, e.g. "light rain".
     */
    @Nullable
    String description();

    @Nullable
    String iconUrl();
}
