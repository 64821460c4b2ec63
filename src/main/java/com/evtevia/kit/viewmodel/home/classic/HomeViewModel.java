package com.evtevia.kit.viewmodel.home.classic;

import com.evtevia.kit.viewmodel.BaseViewModel;

/**
 * The classic home: the editions list.
 */
public interface HomeViewModel extends BaseViewModel {
}
