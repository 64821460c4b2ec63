package com.evtevia.kit.viewmodel;

/**
 * A reader that swipes through a list of pages.
 */
public interface ArticleNavigationViewModel extends BaseViewModel {
}
