package com.evtevia.kit.viewmodel;

/**
 * The live-news screen: the breaking news and most popular lists.
 */
public interface LiveModeViewModel extends BaseViewModel {
}
