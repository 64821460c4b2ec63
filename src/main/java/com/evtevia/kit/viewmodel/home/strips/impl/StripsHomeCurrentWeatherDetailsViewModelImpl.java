/*
 * Builds the weather button's view model. The template name and tap action are set once. After
 * that, every weather update from the service rewrites the temperature, the place name and the
 * icon url.
 */
package com.evtevia.kit.viewmodel.home.strips.impl;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.service.WeatherService;
import com.evtevia.kit.viewmodel.home.strips.StripsHomeCurrentWeatherDetailsViewModel;
import com.evtevia.kit.viewmodel.impl.SimpleBaseViewModel;

/**
 * The weather button ("strips_home_weather_button"): current temperature, place and icon, kept up
 * to date by the weather service.
 */
public class StripsHomeCurrentWeatherDetailsViewModelImpl extends SimpleBaseViewModel implements StripsHomeCurrentWeatherDetailsViewModel {
    public static final PropertyField<String> templateName = field("templateName", String.class);
    public static final PropertyField<String> temperature = field("temperature", String.class);
    public static final PropertyField<String> cityName = field("cityName", String.class);
    public static final PropertyField<String> iconUrl = field("iconUrl", String.class);
    public static final PropertyField<Action> tapAction = field("tapAction", Action.class);

    public StripsHomeCurrentWeatherDetailsViewModelImpl(WeatherService weatherService, StringService stringService, KITLayoutFactory layoutFactory, Action action) {
        // These are set before subscribing, so the button has its template and action even before
        // any weather has arrived.
        updateFields()
                .put(templateName, "strips_home_weather_button")
                .put(tapAction, action)
                .apply();
        // The subscription lives in the view model's own subscription manager and ends with it.
        // The callback gets the view model as an argument instead of capturing it. A temperature
        // of 21 becomes "21°", and a null temperature leaves the field null rather than "null°".
        weatherService.weather().subscribe(subscriptionManager(), this, (weather, viewModel) -> viewModel.updateFields()
                .put(temperature, weather.current().temperature() != null ? weather.current().temperature() + "°" : null)
                .put(cityName, weather.current().name())
                .put(iconUrl, weather.current().iconUrl())
                .apply());
    }
}
