package com.evtevia.kit.viewmodel.weather;

import com.evtevia.kit.viewmodel.BaseViewModel;

/**
 * The forecast of one period or day.
 */
public interface WeatherDayDetailsViewModel extends BaseViewModel {
}
