package com.evtevia.kit.viewmodel;

/**
 * One image shown full screen with its caption.
 */
public interface ImagePageViewModel extends BaseViewModel {
}
