package com.evtevia.kit.viewmodel.editionslist;

import com.evtevia.kit.viewmodel.BaseViewModel;

/**
 * A list of editions (archives, special or integral editions).
 */
public interface EditionsListViewModel extends BaseViewModel {
}
