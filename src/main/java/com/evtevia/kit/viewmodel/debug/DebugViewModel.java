package com.evtevia.kit.viewmodel.debug;

import com.evtevia.kit.viewmodel.BaseViewModel;

/**
 * The debug screen.
 */
public interface DebugViewModel extends BaseViewModel {
}
