package com.evtevia.kit.viewmodel;

/**
 * The caption and credits of a visual, shown on their own screen.
 */
public interface MediaInfoPageViewModel extends BaseViewModel {
}
