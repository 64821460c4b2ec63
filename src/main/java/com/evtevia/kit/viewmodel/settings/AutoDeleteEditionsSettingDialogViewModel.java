package com.evtevia.kit.viewmodel.settings;

import com.evtevia.kit.viewmodel.BaseViewModel;

/**
 * The choice of how many editions are kept.
 */
public interface AutoDeleteEditionsSettingDialogViewModel extends BaseViewModel {
}
