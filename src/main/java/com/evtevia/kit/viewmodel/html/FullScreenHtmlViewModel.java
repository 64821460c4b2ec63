package com.evtevia.kit.viewmodel.html;

import com.evtevia.kit.viewmodel.BaseViewModel;

/**
 * An HTML chapter shown full screen.
 */
public interface FullScreenHtmlViewModel extends BaseViewModel {
}
