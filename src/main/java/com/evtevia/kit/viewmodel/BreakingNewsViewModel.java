package com.evtevia.kit.viewmodel;

/**
 * A live-news list (breaking news or most popular) with its ads.
 */
public interface BreakingNewsViewModel extends BaseViewModel {
}
