package com.evtevia.kit.viewmodel.settings;

import com.evtevia.kit.viewmodel.BaseViewModel;

/**
 * Asks the password that opens the debug screen.
 */
public interface DebugViewPasswordScreenViewModel extends BaseViewModel {
}
