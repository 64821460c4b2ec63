package com.evtevia.kit.viewmodel.home.strips;

import com.evtevia.kit.viewmodel.BaseViewModel;

/**
 * The weather button of the strips home: current temperature and place; a tap opens the weather.
 */
public interface StripsHomeCurrentWeatherDetailsViewModel extends BaseViewModel {
}
