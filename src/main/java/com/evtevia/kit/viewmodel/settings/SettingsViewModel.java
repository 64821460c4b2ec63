package com.evtevia.kit.viewmodel.settings;

import com.evtevia.kit.viewmodel.BaseViewModel;

/**
 * The settings screen.
 */
public interface SettingsViewModel extends BaseViewModel {
}
