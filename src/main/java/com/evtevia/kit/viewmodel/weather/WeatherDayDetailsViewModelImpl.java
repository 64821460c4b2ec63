/*
 * Builds the view model for one forecast period or day from a KITWeatherDetails and a title
 * supplied by the caller. Seven string fields are filled in one transaction at construction, and
 * the template name is always the same constant.
 */
package com.evtevia.kit.viewmodel.weather;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.evtevia.kit.model.weather.KITWeatherDetails;
import com.evtevia.kit.viewmodel.impl.SimpleBaseViewModel;

/**
 * The forecast of one period or day ("weather_day_details"): its title, icon, temperatures and
 * description.
 */
public class WeatherDayDetailsViewModelImpl extends SimpleBaseViewModel implements WeatherDayDetailsViewModel {
    /**
     * Only field not taken from the inputs; the constructor always sets it to
     * "weather_day_details".
     */
    public static final PropertyField<String> templateName = field("templateName", String.class);
    public static final PropertyField<String> title = field("title", String.class);
    public static final PropertyField<String> iconUrl = field("iconUrl", String.class);
    public static final PropertyField<String> temperature = field("temperature", String.class);
    public static final PropertyField<String> minTemperature = field("minTemperature", String.class);
    public static final PropertyField<String> maxTemperature = field("maxTemperature", String.class);
    public static final PropertyField<String> description = field("description", String.class);

    /**
     * details must not be null, because each of its getters is called without a check.
     */
    public WeatherDayDetailsViewModelImpl(KITWeatherDetails details, String title) {
        // The title field is named through the class because the constructor parameter title hides
        // the static field. A bare title would be the String argument, which is not a
        // FieldInterface, so the put would not compile. The three temperatures each go through
        // WeatherUtils.temperature in the same way.
        updateFields()
                .put(templateName, "weather_day_details")
                .put(WeatherDayDetailsViewModelImpl.title, title)
                .put(iconUrl, details.iconUrl())
                .put(temperature, WeatherUtils.temperature(details.temperature()))
                .put(minTemperature, WeatherUtils.temperature(details.minTemperature()))
                .put(maxTemperature, WeatherUtils.temperature(details.maxTemperature()))
                .put(description, details.description())
                .apply();
    }
}
