package com.evtevia.kit.api;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.model.weather.KITWeather;

/**
 * The current weather. The URL is absolute, query included (ApiUrlHelper.weatherUrl).
 */
public interface WeatherHttpService {
    SCRATCHOperation<KITWeather> getCurrentWeather(String url);
}
