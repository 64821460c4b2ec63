/*
 * Builds the current-conditions view model by copying the details from weather.current() into
 * seven string fields, all in one transaction, when the object is constructed.
 */
package com.evtevia.kit.viewmodel.weather;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.evtevia.kit.model.weather.KITWeather;
import com.evtevia.kit.model.weather.KITWeatherDetails;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.impl.SimpleBaseViewModel;

/**
 * The current conditions ("weather_current_details"): place, temperature, felt temperature,
 * description, humidity and wind.
 */
public class WeatherCurrentDetailsViewModelImpl extends SimpleBaseViewModel {
    public static final PropertyField<String> title = field("title", String.class);
    public static final PropertyField<String> iconUrl = field("iconUrl", String.class);
    public static final PropertyField<String> temperature = field("temperature", String.class);
    public static final PropertyField<String> feelsLike = field("feelsLike", String.class);
    public static final PropertyField<String> description = field("description", String.class);
    public static final PropertyField<String> humidity = field("humidity", String.class);
    public static final PropertyField<String> windSpeed = field("windSpeed", String.class);

    public WeatherCurrentDetailsViewModelImpl(KITWeather weather, StringService stringService) {
        // current() is dereferenced with no null check, so a weather object without current
        // details makes the constructor throw NullPointerException.
        KITWeatherDetails current = weather.current();
        // All seven puts go into one FieldsTransaction and are handed over by the final apply().
        // Humidity and wind get their units by string concatenation, so 65 becomes "65 %" and 12
        // becomes "12 km/h". A null reading leaves the field null instead of producing a bare "
        // %".
        updateFields()
                .put(title, current.name())
                .put(iconUrl, current.iconUrl())
                .put(temperature, WeatherUtils.temperature(current.temperature()))
                .put(feelsLike, WeatherUtils.temperature(current.feelsLike()))
                .put(description, current.description())
                .put(humidity, current.humidity() != null ? current.humidity() + " %" : null)
                .put(windSpeed, current.windSpeed() != null ? current.windSpeed() + " km/h" : null)
                .apply();
    }
}
