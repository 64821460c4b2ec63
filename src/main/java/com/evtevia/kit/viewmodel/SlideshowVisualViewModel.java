package com.evtevia.kit.viewmodel;

/**
 * One photo of a slideshow with its caption.
 */
public interface SlideshowVisualViewModel extends BaseViewModel {
}
