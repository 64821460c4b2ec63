package com.evtevia.kit.viewmodel;

/**
 * A navigator over pages that can show one of them by its id.
 */
public interface NavigationViewModel {
    void navigateToPageId(String pageId);
}
