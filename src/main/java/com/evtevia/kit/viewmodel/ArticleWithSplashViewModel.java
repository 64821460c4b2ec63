package com.evtevia.kit.viewmodel;

/**
 * A page opened from a link: a splash until the page is loaded, then the page.
 */
public interface ArticleWithSplashViewModel extends BaseViewModel {
}
