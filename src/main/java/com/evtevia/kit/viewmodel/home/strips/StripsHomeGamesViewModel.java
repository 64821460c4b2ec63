package com.evtevia.kit.viewmodel.home.strips;

import com.evtevia.kit.viewmodel.BaseViewModel;

/**
 * The games button of the strips home.
 */
public interface StripsHomeGamesViewModel extends BaseViewModel {
}
